/*
 * Holds nullable avg, max and min integers with a tip text.
 */
package com.yx.yunxhs.newbiz.activity.home

class HrvItemBean {
    var avg: Int? = null
    var max: Int? = null
    var min: Int? = null
    var tip: String? = null
}
