/*
 * Start and end time strings with a nullable list of HealthPlanNewDetailItem.
 */
package com.yx.yunxhs.newbiz.activity.health.data

/**
 * 当前健康方案
 */
class HealthPlanNewDetail {
    var startTime: String? = null
    var endTime: String? = null
    var list: List<HealthPlanNewDetailItem>? = null
}
