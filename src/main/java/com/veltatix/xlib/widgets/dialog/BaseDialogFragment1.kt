/*
 * Abstract dialog-fragment base that behaves the same as BaseDialogFragment: the subclass's
 * layoutId is inflated once into rootView and handed to initViewWithRoot, and later onCreateView
 * calls return that cached view. After the activity is created, the window gets a transparent
 * background, full width, mHeight as height, mGravity and optionally animationStyle. Then outSize
 * and initData run, in that order.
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

@SuppressLint("NewApi")
abstract class BaseDialogFragment1 : AppCompatDialogFragment() {
    protected var rootView: View? = null
    protected val mContext by lazy { context }
    /**
     * Screen height is read at construction; subclasses override it to size the window.
     */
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
        // Reusing rootView requires removing it from any earlier parent first.
        val parent = rootView?.parent as ViewGroup?
        parent?.removeView(rootView)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Window setup runs before outSize and initData, so both see the configured window.
        resetWindow()
        outSize()
        initData()
    }

    private fun resetWindow() {
        try {
            val win = dialog!!.window
            if (win != null) {
                // Colour 0 is fully transparent, so only the layout's own background shows.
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
        // By default back presses and outside taps do not dismiss the dialog.
        isCancelable = false
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            if (isVisible) return
            val fragment = manager.findFragmentByTag(tag)
            // Adds the dialog only when no fragment with this tag is already attached.
            if (fragment == null || !fragment.isAdded) {
                super.show(manager, tag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
