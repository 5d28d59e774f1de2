/*
 * Base class for dialog fragments: a subclass supplies layoutId and initViewWithRoot, and
 * onCreateView inflates that layout once and caches it in rootView. In onActivityCreated the
 * window is set up first, then outSize runs, then initData. Subclasses tune the window by
 * overriding mHeight, mGravity, hasAnimation and animationStyle. show ignores repeat calls while a
 * fragment with the same tag is added.
 */
package com.veltatix.xlib.widgets.dialog

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ScreenUtils
import com.veltatix.xlib.R

/**
 * @desc:  弹窗Fragment基类
 */
@SuppressLint("NewApi")
abstract class BaseDialogFragment : AppCompatDialogFragment() {
    protected var rootView: View? = null
    /**
     * Keeps whatever context exists at the first read, null included, for the life of the
     * instance.
     */
    protected val mContext by lazy { context }
    protected open var mHeight = ScreenUtils.getScreenHeight()
    protected open var mGravity = Gravity.TOP
    protected open var animationStyle = R.style.BottomDialogAnimation
    protected open var hasAnimation = false

    protected abstract val layoutId: Int

    protected abstract fun initViewWithRoot(rootView: View?)

    protected open fun initData(){

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(layoutId, container, false)
            initViewWithRoot(rootView!!)
        }
        // A cached view still attached to an old parent must be detached first, or returning it
        // throws.
        val parent = rootView?.parent as ViewGroup?
        parent?.removeView(rootView)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        resetWindow()
        outSize()
        initData()
    }

    private fun resetWindow() {
        try {
            // With no dialog the !! throws, and the catch leaves the window unconfigured.
            val win = dialog!!.window
            if (win != null) {
                win.setBackgroundDrawable(ColorDrawable(0))
                val params = win.attributes
                params.gravity = mGravity
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = mHeight
                win.attributes = params
                if (hasAnimation) {
                    win.setWindowAnimations(animationStyle)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun outSize() {
        // By default the dialog cannot be cancelled; override outSize to allow dismissal by back
        // press or outside tap.
        isCancelable = false
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Skips when already visible or when the tag is already added; any failure is only
            // printed.
            if (isVisible) return
            val fragment = manager.findFragmentByTag(tag)
            if (fragment == null || !fragment.isAdded) {
                super.show(manager, tag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
