/*
 * Gson reads the JSON keys "1" and "3" into two nullable Float lists.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.google.gson.annotations.SerializedName

class BloodSuggerTrend {

    @SerializedName("1")
    var key1: ArrayList<Float>? = null

    @SerializedName("3")
    var key3: ArrayList<Float>? = null

}
