/*
 * Holds a weight, its record time and an existHeight flag, all nullable.
 */
package com.yx.yunxhs.newbiz.activity.card.data

class WeightRecordBean{
    var weight: Float? = null
    var recordTime: String? = null
    var existHeight:Boolean? = null
}
