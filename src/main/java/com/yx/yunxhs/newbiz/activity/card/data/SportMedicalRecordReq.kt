/*
 * Holds a single type value, which defaults to 0, not null.
 */
package com.yx.yunxhs.newbiz.activity.card.data

data class SportMedicalRecordReq(
    /**
     * 类型
     */
    var type:Int? = 0
)
