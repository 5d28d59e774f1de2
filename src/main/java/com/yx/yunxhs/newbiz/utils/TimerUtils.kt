/*
 * Runs a listener callback again and again on a java.util.Timer background thread. Each start
 * method cancels any running timer and task, then creates fresh ones, since a cancelled Timer
 * cannot be scheduled again. The listener is read on every tick, so it can be set before or after
 * starting; with none set, ticks do nothing.
 */
package com.yx.yunxhs.newbiz.utils

import java.util.Timer
import java.util.TimerTask

class TimerUtils {
    var task: TimerTask? = null
    var timer: Timer? = null

    fun startTimer(period: Long) {
        if (timer != null) {
            task?.cancel()
            timer!!.cancel()
        }
        task = MyTimerTask()
        timer = Timer()
        // Runs the first tick at once, then with a fixed delay of period ms between ticks; period
        // must be positive.
        timer!!.schedule(task, 0, period)
    }

    fun startTimerDelay(period: Long, delay: Long) {
        if (timer != null) {
            task?.cancel()
            timer!!.cancel()
        }
        task = MyTimerTask()
        timer = Timer()
        timer!!.schedule(task, delay, period)
    }



    fun stopTimer() {
        try {
            if (timer != null) {
                timer!!.cancel()
                timer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var timerTaskListener: MyTimerTaskListener? = null

    fun setTimerTaskListener(timerTaskListener: MyTimerTaskListener) {
        this.timerTaskListener = timerTaskListener
    }




    interface MyTimerTaskListener {
        fun run()
    }


    inner class MyTimerTask : TimerTask() {

        override fun run() {
            timerTaskListener?.run()
        }
    }



}
