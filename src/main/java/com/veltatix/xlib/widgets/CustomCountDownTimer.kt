/*
 * A pausable countdown driven by a main-thread Handler. Each tick recomputes the time left from an
 * elapsedRealtime deadline, so late ticks do not add drift. start sets the deadline from the
 * remaining time, pause saves what is left, and stop or a finished run restores the full duration.
 */
package com.veltatix.xlib.widgets

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * 可暂停的倒计时：start() 开始(暂停后再 start() 从剩余时间继续)，pause() 暂停，stop() 停止并复位。
 * 回调在主线程。
 */
abstract class CustomCountDownTimer(
    private val millisInFuture: Long,
    private val countDownInterval: Long
) {

    private val handler = Handler(Looper.getMainLooper())

    /** 剩余时间 */
    private var millisLeft = millisInFuture
    /** 结束的时刻(elapsedRealtime) */
    private var stopTimeInFuture = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            val left = stopTimeInFuture - SystemClock.elapsedRealtime()
            if (left <= 0) {
                running = false
                millisLeft = millisInFuture
                onFinish()
            } else {
                millisLeft = left
                onTick(left)
                // The next wait is the interval or the time left, whichever is shorter. Example:
                // 10000 ms in steps of 1000 ms reports about 10000, 9000 and so on; with 400 ms
                // left, the last wait is 400 ms.
                handler.postDelayed(this, minOf(countDownInterval, left))
            }
        }
    }

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()

    @Synchronized
    fun start() {
        if (running) return
        running = true
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisLeft
        // Clears any queued tick first, so a restart never runs two loops.
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    @Synchronized
    fun pause() {
        if (running) {
            millisLeft = maxOf(0L, stopTimeInFuture - SystemClock.elapsedRealtime())
        }
        running = false
        handler.removeCallbacks(tick)
    }

    @Synchronized
    fun stop() {
        running = false
        handler.removeCallbacks(tick)
        millisLeft = millisInFuture
    }
}
