/*
 * Base for app screens. onCreate sets the layout from getLayoutId, optionally registers with the
 * default EventBus, styles the system bars from getActivityConfig, runs the subclass's
 * initOnCreate, and records the activity in AppManager. onDestroy undoes the registration and the
 * AppManager entry. Subclasses customize through the open hooks.
 */
package com.veltatix.xlib.base

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.veltatix.xlib.utils.AppManager
import com.veltatix.xlib.utils.ToastNewUtils
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Exposed to Java as mActivity(), while getMActivity below gives the bean-style getter.
     */
    @get:JvmName("mActivity")
    val mActivity: AppCompatActivity by lazy { this }
    fun getMActivity(): AppCompatActivity = mActivity
    private var toast: Toast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        //初始化eventbus
        if (useEventbus()) {
            EventBus.getDefault().register(this)
        }
        initBaseConfig()
        initOnCreate()
        AppManager.getAppManager().addActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // useEventbus must return the same value here as in onCreate so that register and
        // unregister stay paired.
        if (useEventbus()) {
            EventBus.getDefault().unregister(this)
        }
        AppManager.getAppManager().finishActivity(this)
    }

    fun initBaseConfig() {
        // Failures in bar styling are printed and swallowed, so onCreate still reaches
        // initOnCreate.
        try {

            val config = getActivityConfig()

            ImmersionBar.with(this)
                .statusBarColor(config.statusBarColor)
                .statusBarDarkFont(config.statusBarDarkFont)
                .fitsSystemWindows(config.fitSystemWindow)
                .navigationBarColor(config.navigationBarColor)
                .navigationBarDarkIcon(config.navigationBarDarkFont)
                .init()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun getActivityConfig(): ActivityConfig {
        return ActivityConfig()
    }

    open fun useEventbus(): Boolean {
        return false
    }

    /**
     * 初始化布局
     * @return Int 布局id
     */
    abstract fun getLayoutId(): Int

    /**
     * 在initBaseConfig（）之后调用
     */
    abstract fun initOnCreate()

    /**
     * Returns the trimmed text, or returns null after showing message when the text is blank; for
     * example, "  " gives null.
     */
    fun checkBlank(textView: TextView, message: String): String? {
        val value = textView.text.toString().trim()
        return if (value.isBlank()) {
            ToastNewUtils.showToast(message)
            null
        } else {
            value
        }
    }

    open fun showToast(content: String) {
        // One Toast is reused, so a new message replaces the text of the one showing instead of
        // queueing behind it.
        if (toast == null) {
            toast = Toast.makeText(this, content, Toast.LENGTH_SHORT)
        } else {
            toast?.setText(content)
        }
        toast?.show()
    }
}
