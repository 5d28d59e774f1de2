/*
 * Maps each visual category of a health plan list row to four drawable resources: the left icon,
 * the left strip background, the right background and the right icon.
 */
package com.yx.yunxhs.biz.home.home.planlist

import com.yx.yunxhs.R

/**
 * The adapter loads iconRes, rightBgRes and rightIconRes through Glide and sets colorBg as the
 * left strip's background resource; all three constants share the same right icon.
 */
enum class HealthPlanItemEnum(
    var iconRes: Int,
    val colorBg: Int,
    val rightBgRes: Int,
    val rightIconRes: Int,
){

    SPORT(
        R.drawable.yx_home_health_plan_sport_logo,
        R.drawable.shape_health_plan_item_left_solid_sport_bg,
        R.drawable.yx_home_health_plan_sport_background,
        R.drawable.home_home_health_plan_right_icon,
    ),

    DIET(
        R.drawable.yx_home_health_plan_diet_logo,
        R.drawable.shape_health_plan_item_left_solid_diet_bg,
        R.drawable.yx_home_health_plan_diet_background,
        R.drawable.home_home_health_plan_right_icon,
    ),

    RECORD(
        R.drawable.yx_home_health_plan_diet_signs,
        R.drawable.shape_health_plan_item_left_solid_sign_bg,
        R.drawable.yx_home_health_plan_signs_background,
        R.drawable.home_home_health_plan_right_icon,
    ),

 ;
}
