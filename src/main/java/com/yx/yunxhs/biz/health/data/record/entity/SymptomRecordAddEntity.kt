/*
 * Pairs a symptomId with a Long reportTime, both reassignable vars.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class SymptomRecordAddEntity (

    var symptomId:String,
    var reportTime: Long
)
