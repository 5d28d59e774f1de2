/*
 * One page of plan items plus a count that defaults to zero.
 */
package com.yx.yunxhs.newbiz.activity.health.data

class HealthPlanListRes {

    var count: Int = 0
    var data: List<HealthPlanListItem>? = null
}
