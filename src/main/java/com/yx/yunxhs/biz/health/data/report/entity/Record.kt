/*
 * Describes one health report with its time span, score, danger, conclusions, risks and sketch;
 * because it is Serializable, its nested types must also be serializable when it is written.
 */
package com.yx.yunxhs.biz.health.data.report.entity

import java.io.Serializable

data class Record(
    val beginTime: String,
    val beginTimeStr: String,
    val danger: Danger,
    val deptNo: String,
    val endTime: String,
    val endTimeStr: String,
    val id: String,
    val conclusions: List<Conclusion>,
    val risks: List<Risk>,
    val score: String,
    val sketch: Sketch,
    val updateTime: String,
    val userId: String
):Serializable
