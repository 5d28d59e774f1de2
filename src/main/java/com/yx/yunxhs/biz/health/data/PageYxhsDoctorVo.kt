package com.yx.yunxhs.biz.health.data

/**
 * 医生对象
 */
data class PageYxhsDoctorVo(
    var avatar: String? = null,
    var remark: String? = null,
    var id: String? = null,
    var name: String? = null,
    var sex: Int? = null,
    var mobile: String? = null
)
