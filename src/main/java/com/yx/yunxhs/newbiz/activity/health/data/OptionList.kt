/*
 * One option: a name defaulting to empty, a sort order, a score and an attached answer.
 */
package com.yx.yunxhs.newbiz.activity.health.data

class OptionList {
    var name: String = ""
    var sort: Int? = null
    var score: Float? = null
    var answer: Answer? = null
}
