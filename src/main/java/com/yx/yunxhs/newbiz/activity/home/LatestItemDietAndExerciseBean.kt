/*
 * Holds one date's calorie intake and calories burned, with a total intake defaulting to 100.
 */
package com.yx.yunxhs.newbiz.activity.home

class LatestItemDietAndExerciseBean {
    var date:String?="";//	日期
    var calorieIntake:Int?= null;// 热量摄入
    var burnCalories:Int?= null;// 燃烧热量
    var totalCalorieIntake = 100;// 总热量摄入
}
