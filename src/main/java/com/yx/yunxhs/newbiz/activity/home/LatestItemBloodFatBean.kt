/*
 * Holds four blood fat values, each with its own Int flag, plus date and time strings that start
 * empty rather than null.
 */
package com.yx.yunxhs.newbiz.activity.home

class LatestItemBloodFatBean {
    var hdlC: Float? = null
    var hdlCFlag: Int? = null
    var ldlC: Float? = null
    var ldlCFlag: Int? = null
    var tcho: Float? = null
    var tchoFlag: Int? = null
    var tg: Float? = null
    var tgFlag: Int? = null
    var date: String? = ""
    var time: String? = ""
}
