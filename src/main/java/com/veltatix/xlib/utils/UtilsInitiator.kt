/*
 * Sets up the shared tools in one call, in this order: Logger adapter, HttpManager, then Paper
 * storage. Constant.DEBUG must be set beforehand, because loggerInit checks it only once. Paper
 * must be initialised before PaperDbUtils is used.
 */
package com.veltatix.xlib.utils

import android.app.Application

import com.veltatix.xlib.net.aplha.HttpManager
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

import io.paperdb.Paper

/**
 * 工具初始化
 */
object UtilsInitiator {

    fun init(application: Application) {
        loggerInit()
        httpInit()
        paperdbInit(application)
    }

    fun httpInit() {
        HttpManager.init()
    }

    fun paperdbInit(application: Application) {
        Paper.init(application)
    }

    fun loggerInit() {
        // With DEBUG false no adapter is added, and turning DEBUG on later still prints nothing.
        if (Constant.DEBUG) {
            val formatStrategy = PrettyFormatStrategy
                .newBuilder()
                .showThreadInfo(false)//（可选）是否显示线程信息
                .methodCount(1)// （可选）要显示的方法行数
                .methodOffset(7) //（可选）设置调用堆栈的函数偏移值
                .logStrategy(CustomLogCatStrategy()) //（可选）更改要打印的日志策略
                .tag("xlib") // （可选）每个日志的全局标记
                .build()

            // Adapters accumulate, so each extra call prints every line once more.
            Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
        }
    }

}
