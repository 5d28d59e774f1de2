/*
 * Holds a reminder time string and an optional list of strings.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

class MedicalRemindBean {

    var time: String = ""
    var datalist: ArrayList<String>? = null
}
