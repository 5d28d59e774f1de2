/*
 * Holds two nullable lists of AbnormalNoteBean, one for notes and one for types.
 */
package com.yx.yunxhs.newbiz.activity.home

class AbnormalTrendType {

    var ECG_ABNORMAL_NOTE: List<AbnormalNoteBean>? = null

    var ECG_ABNORMAL_TYPE: List<AbnormalNoteBean>? = null
}
