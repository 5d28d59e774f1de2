/*
 * Holds one nullable answer string, null until something assigns it.
 */
package com.yx.yunxhs.newbiz.activity.health.data

class Answer {
    var answer: String? = null
}
