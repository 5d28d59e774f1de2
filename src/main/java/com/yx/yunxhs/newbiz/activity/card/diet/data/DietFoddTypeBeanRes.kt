/*
 * Food category with a nullable id and display name.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

/**
 * 食物分类
 */
class DietFoddTypeBeanRes {
    var id: String? = null
    var name: String? = null
}
