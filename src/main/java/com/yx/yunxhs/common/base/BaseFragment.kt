/*
 * A base class for fragments. It inflates the layout given by getLayoutId without attaching it to
 * the container, and keeps the root view in mRootView. When a subclass overrides useEventbus to
 * return true, the fragment is also subscribed to the default EventBus from onCreate until
 * onDestroy.
 */
package com.yx.yunxhs.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment() {

    /**
     * lazy caches the first value it reads, so if this is read before the fragment is attached,
     * the null is kept for good.
     */
    protected val mContext: Context? by lazy { context }

    protected var mRootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(getLayoutId(), container, false)
        return mRootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (useEventbus()) {
            // EventBus throws from register when the class declares no @Subscribe methods, so a
            // subclass that returns true needs at least one.
            EventBus.getDefault().register(this);
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This must mirror the register call, so useEventbus has to return the same value in both
        // places.
        if (useEventbus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    abstract fun getLayoutId(): Int

    open fun useEventbus(): Boolean{
        return false
    }

}
