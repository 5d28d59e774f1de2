/*
 * Step count and distance sent by upsertPatientMonitorStep.
 */
package com.yx.yunxhs.biz.mine.data

data class MonitorStep(   // 运动数据上传
        var steps : Long? = null,
        var distance : Double? = null // 距离
)
