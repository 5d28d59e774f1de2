/*
 * Serializable. synopsis and suggest are non-null and default to an empty string, while the other
 * fields are nullable and start null.
 */
package com.yx.yunxhs.newbiz.activity.health.data

import java.io.Serializable

/**
 * 健康计划列表项
 */
class HealthPlanListItem : Serializable {
    var id: String? = null
    var title: String? = null
    var synopsis: String = ""
    var suggest: String = ""
    var doctorName: String? = null
    var doctorAvatar: String? = null
    var startTime: String? = null
    var endTime: String? = null
}
