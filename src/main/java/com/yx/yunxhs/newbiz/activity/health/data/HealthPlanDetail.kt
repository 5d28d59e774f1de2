/*
 * Holds a plan's nullable status code and its list of detail items.
 */
package com.yx.yunxhs.newbiz.activity.health.data

class HealthPlanDetail {
    var status: Int? = null
    var items: List<HealthPlanDetailItem>? = null
}
