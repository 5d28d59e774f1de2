/*
 * Paged query body for GetHealthPlan: plan type, page number and page size.
 */
package com.yx.yunxhs.newbiz.activity.health.data

class HealthPlanList(
        var type: Int? = null,
        var pageNum: Int? = null,
        var pageSize: Int? = null
)
