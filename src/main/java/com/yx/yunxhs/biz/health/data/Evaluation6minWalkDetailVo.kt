package com.yx.yunxhs.biz.health.data

import java.io.Serializable

/**
 * 6分钟步行检测数据信息表
 */
data class Evaluation6minWalkDetailVo(
    var createDate: String? = null,
    var createUserId: String? = null,
    var createUserName: String? = null,
    var heartRate: String? = null,
    var id: String? = null,
    var updateDate: String? = null,
    var updateUserId: String? = null,
    var updateUserName: String? = null,
    var userId: String? = null,
    var walkId: String? = null,
    var minute: String? = null,
    var distance: Int? = null,
    var mets: Int? = null,
    var oxygenSaturationBlood: String? = null,
    var status: String? = null,
    var remark: String? = null
): Serializable
