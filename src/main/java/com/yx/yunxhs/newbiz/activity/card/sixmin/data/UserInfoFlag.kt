package com.yx.yunxhs.newbiz.activity.card.sixmin.data

/**
 * Flags start at 0 rather than null, though the type still allows null.
 */
class UserInfoFlag {
    //性别
    var sexFlag:Int?=0
    //出生日期
    var birthdayFlag:Int?=0
    //身高
    var heightFlag:Int?=0
    //体重
    var weightFlag:Int?=0
}
