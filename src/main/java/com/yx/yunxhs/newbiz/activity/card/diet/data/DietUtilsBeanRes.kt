package com.yx.yunxhs.newbiz.activity.card.diet.data

import java.io.Serializable

/**
 * Describe: 饮食工具计算结果
 */
class DietUtilsBeanRes : Serializable {

    /**
     * 碳水
     */
    var carbohydrate: String?=null

    /**
     * 蛋白质
     */
    var protein: String?=null

    /**
     * 脂肪
     */
    var fat: String?=null

    /**
     * 建议
     */
    var suggest: String?=null

    /**
     * 推荐摄入食物(单位:Kcal)
     */
    var calorie: Int?=null
}
