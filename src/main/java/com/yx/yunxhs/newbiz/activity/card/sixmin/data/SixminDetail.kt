/*
 * Mutable holder for one test record: blood pressure at start and end, before and after scores
 * with display names, distances, step count, summary stats and profile fields. Every field is
 * nullable and starts as null, so anything unset stays null.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

class SixminDetail {
    var systolicPressureStart:Int?=null
    var systolicPressureEnd:Int?=null
    var diastolicPressureStart:Int?=null
    var diastolicPressureEnd:Int?=null
    /**
     * Each score is a String value paired with a separate Name string, so value and label are set
     * independently.
     */
    var rpeBefore:String?=null
    var rpeBeforeName:String?=null
    var rpeAfter:String?=null
    var rpeAfterName:String?=null
    var borgBefore:String?=null
    var borgBeforeName:String?=null
    var borgAfter:String?=null
    var borgAfterName:String?=null
    var mets:Float?=null
    var forecastDistance:Float?=null
    var walkDistance:Int?=null
    var stepNum:Int?=null
    var walkGrade:String?=null
    var startTime:String?=null
    var min:Int?=null
    var max:Int?=null
    var avg:Int?=null
    var data:String?=null
    //姓名
    var name:String?=null
    //性别
    var sex:Int?=null
    //年龄
    var age:Int?=null
    var height:Int?=null
    var weight: Float?=null
}
