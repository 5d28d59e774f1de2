/*
 * Pairs the sport item list with the intensity list; both are non-null.
 */
package com.yx.yunxhs.newbiz.activity.card.data

data class SportTypeRes(
    //运动项目列表
    var sportItemList: List<SportItemList>,
    //运动强度列表
    var intensityList: List<IntensityItemList>
)
