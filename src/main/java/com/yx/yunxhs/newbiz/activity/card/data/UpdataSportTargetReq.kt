/*
 * Holds a single nullable target, sent as a String rather than an Int.
 */
package com.yx.yunxhs.newbiz.activity.card.data

/**
 * 保存或修改运动目标
 */
class UpdataSportTargetReq {
    var target: String? = null
}
