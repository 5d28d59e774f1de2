/*
 * Gson's SerializedName maps the JSON keys "1" and "3" onto two float lists.
 */
package com.yx.yunxhs.biz.mine.data

import com.google.gson.annotations.SerializedName

/**
 * @desc 按检测类型(1、3)分组的趋势数据
 */
class BloodSuggerTrend {
    @SerializedName("1")
    var key1: ArrayList<Float>? = null

    @SerializedName("3")
    var key3: ArrayList<Float>? = null
}
