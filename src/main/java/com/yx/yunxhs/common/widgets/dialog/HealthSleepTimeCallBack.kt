/*
 * Callback through which the sleep-time dialog delivers bedtime and wake-up strings.
 */
package com.yx.yunxhs.common.widgets.dialog

interface HealthSleepTimeCallBack {
    fun timeSelected(sleepTime: String, wakeUpTime: String)
}
