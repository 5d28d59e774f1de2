package com.yx.yunxhs.newbiz.activity.plan.data

import java.util.ArrayList
import java.util.HashMap

/**
 * @Describe:计划任务集合
 */
class PlanTaskRes {
    /**
     * 日期
     * key:2019-06-23
     * key:2019-06-24
     */
    var dates: ArrayList<String>? = null
    /**
     * 计划任务列表
     * value:任务名2,用药3,运动4
     * value:任务名3,任务名2,用药3,运动4
     */
    var taskMap: HashMap<String, ArrayList<TaskItem>>? = null
}
