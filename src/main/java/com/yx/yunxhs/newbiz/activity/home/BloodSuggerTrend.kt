/*
 * Gson maps the JSON keys "1" and "3" onto key1 and key3, each a nullable float list.
 */
package com.yx.yunxhs.newbiz.activity.home

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class BloodSuggerTrend {

    @SerializedName("1")
    var key1:ArrayList<Float>? = null

    @SerializedName("3")
    var key3:ArrayList<Float>? = null
}
