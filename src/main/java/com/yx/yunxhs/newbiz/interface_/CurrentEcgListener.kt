package com.yx.yunxhs.newbiz.interface_

/**
 * One callback carries the loss flag, the ECG value and the heart rate together.
 */
interface CurrentEcgListener {
    /**
     * 游离 or 心率  心电数值
     */
    fun onEcg(isLose: Boolean, ecg: Int, hr: Int)
}
