package com.yx.yunxhs.newbiz.activity.home

/**
 * The flags are Boolean?, so callers must treat null apart from false.
 */
class ExistBean {
    var sugar: Boolean? = null//血糖
    var pressure: Boolean? = null//血压
    var diet: Boolean? = null//饮食
    var sport: Boolean? = null//运动
    var fat: Boolean? = null//体测
    var heart: Boolean? = null//心率
    var recovery: Boolean? = null//康复
    var six: Boolean? = null//六分钟
}
