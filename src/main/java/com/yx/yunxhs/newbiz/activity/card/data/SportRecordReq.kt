/*
 * Sport record request fields, all nullable and null by default, so unset ones stay
 * distinguishable from zero.
 */
package com.yx.yunxhs.newbiz.activity.card.data

class SportRecordReq {
    //消耗时间
    var duration: Int? =null
    //运动量
    var coefficient: Float? = null
    //等效量
    var equivalent: Float? = null
    //体重
    var weight: String? = null
    var dataSportIntensityId: String? = null
    var dataSportCalorieId: String? = null
    //家属ID
    var patientId: String? = null

}
