/*
 * Callback with the same signature: isLose flag, ECG value, heart rate.
 */
package com.yx.yunxhs.biz.health.detail

interface OnPorCurrentEcgListener {

    fun onEcg(isLose: Boolean, ecg: Int, hr:Int)
}
