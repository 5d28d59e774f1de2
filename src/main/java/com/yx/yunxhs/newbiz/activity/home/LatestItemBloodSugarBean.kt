package com.yx.yunxhs.newbiz.activity.home

/**
 * Numeric readings stay null until supplied; date and time default to empty strings.
 */
class LatestItemBloodSugarBean {
    var date:String? ="";//	日期
    var time:String?="";//	时间
    var value:Float?= null;// 数值
    var fasting:Float?= null;// 空腹血糖,血糖数值
    var afterDinner:Float?= null;// 晚餐后血糖
}
