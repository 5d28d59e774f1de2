/*
 * Both fields are nullable, and target is an Int, unlike UpdataSportTargetReq's String.
 */
package com.yx.yunxhs.newbiz.activity.card.data

/**
 * 保存或修改运动、踏板计划：目标和计划ID
 */
class UpdataSportReq {
    var id: String? = null
    var target: Int? = null
}
