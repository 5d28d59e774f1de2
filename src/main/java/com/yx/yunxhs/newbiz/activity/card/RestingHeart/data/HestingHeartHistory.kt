/*
 * Trend response for resting heart rate: a list of x labels and a list of float heartRate values.
 */
package com.yx.yunxhs.newbiz.activity.card.RestingHeart.data

class HestingHeartHistory {
    var x:List<String>?=null
    var heartRate:List<Float>?=null
}
