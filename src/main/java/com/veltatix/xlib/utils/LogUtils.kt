/*
 * Wraps the orhanobut Logger so that output happens only while Constant.DEBUG is true, and every
 * method otherwise returns without logging. String messages pass through StringUtils.trimToEmpty
 * before printing. Both Throwable overloads log at error level, using the throwable's message or
 * an empty string. The adapter that prints is added by UtilsInitiator.loggerInit.
 */
package com.veltatix.xlib.utils

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

/**
 * 日志
 */
object LogUtils {

    /**
     * Read on every call, so changing Constant.DEBUG at runtime takes effect on the next log line.
     */
    private val logEnable: Boolean
        get() = Constant.DEBUG

    private fun initLogger() {
        // Builds the same format as UtilsInitiator.loggerInit, but tags lines "mc" instead of
        // "xlib".
        val formatStrategy = PrettyFormatStrategy
            .newBuilder()
            .showThreadInfo(false)//（可选）是否显示线程信息
            .methodCount(1)// （可选）要显示的方法行数
            .methodOffset(7) //（可选）设置调用堆栈的函数偏移值
            .logStrategy(CustomLogCatStrategy()) //（可选）更改要打印的日志策略
            .tag("mc") // （可选）每个日志的全局标记
            .build()

        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))

    }


    /**
     * 输出调试信息
     *
     * @param msg
     */
    fun d(msg: String?) {
        // A null message is handed to trimToEmpty rather than to Logger directly.
        if (logEnable) {
            Logger.d(
                StringUtils.trimToEmpty(msg)
            )
        }
    }


    fun v(msg: String?) {
        if (logEnable) {
            Logger.v(
                StringUtils.trimToEmpty(msg)
            )
        }
    }

    /**
     * 输出正常信息
     *
     * @param msg
     */
    fun i(msg: String?) {
        if (logEnable) {
            Logger.i(
                StringUtils.trimToEmpty(msg)
            )
        }
    }

    /**
     * 输出错误信息
     *
     * @param msg
     */
    fun e(msg: String?) {
        if (logEnable) {
            Logger.e(
                StringUtils.trimToEmpty(msg)
            )
        }
    }

    /**
     * The throwable itself goes to Logger even when its message is null; only the text falls back
     * to "".
     */
    fun e(throwable: Throwable?) {
        if (logEnable) {
            val msg = throwable?.message ?: ""
            Logger.e(throwable, msg)
        }
    }

    /**
     * 输出警告信息
     *
     * @param msg
     */
    fun w(msg: String?) {
        if (logEnable) {
            Logger.w(
                StringUtils.trimToEmpty(msg)
            )
        }
    }

    /**
     * 以错误级别输出异常信息
     *
     * @param throwable
     */
    fun d(throwable: Throwable?) {
        // Same body as e(Throwable), so d and e behave identically for exceptions.
        if (logEnable) {
            val msg = throwable?.message ?: ""
            Logger.e(throwable, msg)
        }
    }

    fun json(jsonStr: String?) {
        if (logEnable) {
            // Unlike the other methods, the text is passed through untrimmed.
            Logger.json(jsonStr)
        }
    }

}
