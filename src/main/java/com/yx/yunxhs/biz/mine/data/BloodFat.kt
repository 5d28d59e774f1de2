package com.yx.yunxhs.biz.mine.data

import java.io.Serializable

/**
 * @des 血脂数据
 */
class BloodFat : Serializable {

    //总胆固醇
    var tcho: Float? = null
    //甘油三酯
    var tg: Float? = null
    //低密度脂蛋白
    var ldlC: Float? = null
    //高密度脂蛋白
    var hdlC: Float? = null
    //总胆固醇 判断值
    var tchoFlag: Int? = null

    //甘油判断值
    var tgFlag: Int? = null
    //低密度判断值
    var ldlCFlag: Int? = null
    //高密度判断值
    var hdlCFlag: Int? = null
    //达标建议
    var suggest: String? = null
    //特别提示
    var share: String = ""
}
