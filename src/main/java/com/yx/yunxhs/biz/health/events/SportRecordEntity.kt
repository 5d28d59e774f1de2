package com.yx.yunxhs.biz.health.events

/**
 * 运动记录
 */
data class SportRecordEntity(val list: List<SportRecordInnerEntity>){

}
