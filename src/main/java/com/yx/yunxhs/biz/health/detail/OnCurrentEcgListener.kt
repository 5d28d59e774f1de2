/*
 * Callback receiving the isLose flag, an ECG value and heart rate.
 */
package com.yx.yunxhs.biz.health.detail

interface OnCurrentEcgListener {

    fun onEcg(isLose: Boolean, ecg: Int, hr:Int)
}
