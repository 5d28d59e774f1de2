/*
 * Pairs nullable String labels with a nullable nested BloodSuggerTrend.
 */
package com.yx.yunxhs.newbiz.activity.card.data

class BloodSuggerTrendRes {
    var x: List<String>? = null
    var trend: BloodSuggerTrend? = null
}
