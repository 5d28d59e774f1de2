/*
 * Details of a plan task: dateId is the only numeric field, and the other fields are nullable
 * strings.
 */
package com.yx.yunxhs.newbiz.activity.plan.data

/**
 * 计划任务详情
 */
class MyPlanDetail {
    var planTaskTypeId: String? = null
    var taskCode: String? = null
    var dateId: Int? = null
    var dateName: String? = null
    var startDate: String? = null
    var endDate: String? = null
}
