/*
 * Nullable response holder that pairs x labels and a summary text with a BloodSuggerTrend.
 */
package com.yx.yunxhs.newbiz.activity.home

class BloodSuggerTrendRes {

    var x:List<String>? = null

    var trend:BloodSuggerTrend? = null

    var briefSummary:String? = null
}
