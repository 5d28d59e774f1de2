/*
 * One sport item entry; all four fields are nullable with no defaults.
 */
package com.yx.yunxhs.newbiz.activity.card.data

data class SportItemList(
    var id:String?,
    var itemName:String?,
    var equivalent:Float?,
    var imgUrl:String?
)
