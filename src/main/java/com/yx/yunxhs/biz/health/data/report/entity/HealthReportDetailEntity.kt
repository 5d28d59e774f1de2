package com.yx.yunxhs.biz.health.data.report.entity

/**
 * Timestamps and score are strings, so parse them before comparing or doing arithmetic, as string
 * order differs from numeric order.
 */
data class HealthReportDetailEntity(
    //体检报告开始时间戳
    val beginTime: String,
    //体检报告开始时间
    val beginTimeStr: String,
    //危急值评估
    val danger: Danger,
    //健康中心编号
    val deptNo: String,
    //体检报告结束时间戳
    val endTime: String,
    //体检报告结束时间
    val endTimeStr: String,
    //id
    val id: String,
    //结论
    val conclusions: List<Conclusion>,
    //风险评估
    val risks: List<Risk>,
    //健康分
    val score: String,
    //指标概要
    val sketch: Sketch,
    //更新时间戳
    val updateTime: String,
    //用户id
    val userId: String
)
