/*
 * Holds an optional step count that is null when not set.
 */
package com.yx.yunxhs.biz.mine.data

data class MonitorNewStep(
    var steps: Long? = null
)
