/*
 * Has the same fields as MyPlanDetail except dateName, and adds an optional id.
 */
package com.yx.yunxhs.newbiz.activity.plan.data

/**
 * 保存计划任务；有 id 时为修改
 */
class SaveTask {
    var id: String? = null
    var planTaskTypeId: String? = null
    var taskCode: String? = null
    var dateId: Int? = null
    var startDate: String? = null
    var endDate: String? = null
}
