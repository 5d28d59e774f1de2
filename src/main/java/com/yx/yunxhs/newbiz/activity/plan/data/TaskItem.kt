/*
 * Serializable so the task, with its nullable id and name, can be put into Intent extras.
 */
package com.yx.yunxhs.newbiz.activity.plan.data

import java.io.Serializable

/**
 * 某天的一个计划任务
 */
class TaskItem : Serializable {
    var id: String? = null
    var name: String? = null
}
