/*
 * Serializable; id, name, avatar and remark are all nullable strings.
 */
package com.yx.yunxhs.newbiz.activity.health.data

import java.io.Serializable

/**
 * 扫码查到的用户
 */
class HealthBeanRes : Serializable {
    var id: String? = null
    var name: String? = null
    var avatar: String? = null
    var remark: String? = null
}
