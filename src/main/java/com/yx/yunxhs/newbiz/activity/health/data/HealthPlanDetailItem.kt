/*
 * Task name and logo strings plus a nullable Int needCount.
 */
package com.yx.yunxhs.newbiz.activity.health.data

/**
 * 健康计划里的一项任务
 */
class HealthPlanDetailItem {
    var taskName: String? = null
    var logo: String? = null
    var needCount: Int? = null
}
