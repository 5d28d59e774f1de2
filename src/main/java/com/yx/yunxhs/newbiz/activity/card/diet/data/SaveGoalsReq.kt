package com.yx.yunxhs.newbiz.activity.card.diet.data

/**
 * Both bounds are nullable Kcal values. Nothing here enforces minCalorie <= maxCalorie.
 */
class SaveGoalsReq {
    //最小摄入目标值(单位：Kcal)
    var minCalorie:Int?=null
    //最大摄入目标值(单位：Kcal)
    var maxCalorie:Int?=null
}
