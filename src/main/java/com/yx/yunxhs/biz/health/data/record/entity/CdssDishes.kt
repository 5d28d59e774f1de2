/*
 * Holds one dish record: integer nutrition figures, disease-fit and contraindication text, a
 * picture string, a status, and who created or last updated it and when.
 */
package com.yx.yunxhs.biz.health.data.record.entity

/**
 * Every constructor parameter is non-null with no default, so building one takes all twenty
 * values.
 */
data class CdssDishes(
    val adaptationDisease: String, // 适应病症
    val calorie: Int, // 热量
    val carbohydrateContent: Int, // 碳水化合物含量
    val contraindication: String, // 禁忌症
    val createDate: String,
    val createUserId: String,
    val createUserName: String,
    val dishes: String, // 菜品
    val dishesType: String, // 菜品类型
    val fatContent: Int, // 脂肪含量
    val foodClassification: String, // 食物分类
    val id: String,
    val proteinContent: Int, // 蛋白质含量
    val referenceSource: String, // 参考引用
    val remark: String,
    val sketchPic: String, // 图片
    val status: String,
    val updateDate: String,
    val updateUserId: String,
    val updateUserName: String
)
