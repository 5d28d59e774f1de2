/*
 * Step totals and an average alongside a list of detail records; distance nullable.
 */
package com.yx.yunxhs.biz.services.step

data class StepInfoEntity(
    val calorie: Int,
    val distance: Int?,
    val list: List<StepDetailEntity>,
    val stepNumber: Int,
    val stepNumberAvg: Int
)
