package com.yx.yunxhs.biz.mine.data

import java.io.Serializable

/**
 * @des 血糖数据
 */
class BloodSugar : Serializable {
    //类型
    var type: Float? = null
    //检测值
    var value: Float? = null
    //达标建议
    var suggest: String? = null
    //特别建议
    var share: String = ""
    //达标分数
    var rate: Int? = null
    //与上次差值
    var diff: Float? = null
}
