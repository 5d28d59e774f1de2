/*
 * Nullable response holder for a trend: x labels, float counts and a summary text.
 */
package com.yx.yunxhs.newbiz.activity.home

class AbnormalTrendRes {

    var x:List<String>? = null

    var count:List<Float>? = null

    var briefSummary:String? = null
}
