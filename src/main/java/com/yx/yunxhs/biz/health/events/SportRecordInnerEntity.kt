package com.yx.yunxhs.biz.health.events

/**
 * @param totalCalories 总卡路里
 */
data class SportRecordInnerEntity(val title: String, val totalCalories: String){

}
