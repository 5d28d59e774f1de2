/*
 * Describes one abnormal ECG category in a report, with its severity and count.
 */
package com.yx.yunxhs.biz.home.home.data

data class EcgExceptionVo(
        var abnormal: String? = null,//异常类型
        var level: Int? = null,//严重程度
        var name: String? = null,//名称
        var num: Int? = null //异常次数
)
