package com.yx.yunxhs.newbiz.activity.home

/**
 * One dictionary entry of an abnormal ECG note or type: its value code, name and title.
 */
class AbnormalNoteBean {
    var title: String? = null
    var name: String? = null
    var value: String? = null
}
