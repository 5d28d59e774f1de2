/*
 * Application base that initializes the toast library and publishes itself as instance; reading
 * instance before onCreate throws IllegalStateException.
 */
package com.veltatix.xlib.base

import com.hjq.toast.ToastUtils
import kotlin.properties.Delegates
import org.litepal.LitePalApplication

abstract class BaseApplication : LitePalApplication() {
    companion object {
        var instance: BaseApplication by Delegates.notNull()
    }

    override fun onCreate() {
        super.onCreate()
        ToastUtils.init(this)
        instance = this
    }
}
