/*
 * Body for saveOrUpdateTarget; the fields can only be set, and unset ones stay null.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

class SaveGoalsReq {
    //最小摄入目标值(单位：Kcal)
    private var minCalorie:Int?=null
    fun setMinCalorie(minCalorie: Int?) { this.minCalorie = minCalorie }
    //最大摄入目标值(单位：Kcal)
    private var maxCalorie:Int?=null
    fun setMaxCalorie(maxCalorie: Int?) { this.maxCalorie = maxCalorie }
}
