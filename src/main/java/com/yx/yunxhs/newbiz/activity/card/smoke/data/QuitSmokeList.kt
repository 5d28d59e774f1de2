/*
 * One record: a nullable Int value and its createTime string.
 */
package com.yx.yunxhs.newbiz.activity.card.smoke.data

/**
 * 一条戒烟记录
 */
class QuitSmokeList {
    var value: Int? = null
    var createTime: String? = null
}
