package com.yx.yunxhs.newbiz.activity.card.RestingHeart.data

/**
 * 静息心率参考范围：名称和数值
 */
class HestingHeartHistoryBottomBean(
    var name: String?,
    var value: String?
)
