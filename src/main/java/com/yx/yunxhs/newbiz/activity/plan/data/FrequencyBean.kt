/*
 * A repeat option for a task: a name and a value, both nullable.
 */
package com.yx.yunxhs.newbiz.activity.plan.data

/**
 * 任务的重复方式
 */
class FrequencyBean {
    var name: String? = null
    var value: String? = null
}
