package com.yx.yunxhs.biz.mine.data

/**
 * Every field defaults to null, so callers must handle any missing value.
 */
class HealthHomeBean {
    var signStatus: Int? = null //打卡签到1 、未开启 2、开启打卡
    var punchCardTotal: Int? = null//本周已打卡次数
    var waitPunchCardTotal: Int? = null // 本周需打卡次数
    var subscriptionService: String? = null //订制服务
    var healthyLife: String? = null //健康生活提醒
}
