/*
 * A serializable task type with nullable id, code, name and frequency text, all starting null.
 */
package com.yx.yunxhs.newbiz.activity.plan.data

import java.io.Serializable

/**
 * 任务类型；frequency 是转义过的重复方式 JSON 列表
 */
class TaskNameBean : Serializable {
    var id: String? = null
    var code: String? = null
    var name: String? = null
    var frequency: String? = null
}
