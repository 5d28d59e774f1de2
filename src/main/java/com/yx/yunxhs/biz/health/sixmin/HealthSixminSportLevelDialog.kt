/*
 * Shows a full-height dialog where the user picks one tiredness level and one breathlessness level
 * from two lists, then passes both picks to a confirm callback. The caller builds it with
 * newInstance, sets the listener and calls show. initData wires each list to its own adapter, and
 * a tap marks the selection in that adapter. The Next button reads both selections and reports
 * them only when both are valid. The back key dismisses the dialog and reports a cancel instead.
 */
package com.yx.yunxhs.biz.health.sixmin

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnBorgDialogConfirmCallback
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthViewModel

class HealthSixminSportLevelDialog : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): HealthSixminSportLevelDialog {
            val fragment = HealthSixminSportLevelDialog()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var onDialogConfirmListener: OnBorgDialogConfirmCallback? = null

    override var mGravity = Gravity.CENTER

    override var mHeight: Int = ViewGroup.LayoutParams.MATCH_PARENT

    override val layoutId: Int = R.layout.dialog_health_sixmin_sports_level

    override var animationStyle = R.style.xlibNoAnimation

    override var hasAnimation: Boolean = true

    /**
     * Each list has its own adapter instance, so each list keeps its own selection. Both are
     * created lazily, on first use in initList.
     */
    private val mAdapterTired: HealthSixminBorgAdapter by lazy { HealthSixminBorgAdapter() }
    private val mAdapterAnhelous: HealthSixminBorgAdapter by lazy { HealthSixminBorgAdapter() }

    private val healthViewModel: HealthViewModel by viewModels()

    /**
     * Returns early while already visible, so a second call does not add a duplicate. Any
     * exception thrown by the fragment transaction is printed rather than crashing the caller.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }

        try {
            show(manager, HealthSixminSportLevelDialog::class.java.simpleName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

     /**
      * When no listener is set, confirm and back still dismiss the dialog but report nothing.
      */
     fun setOnDialogConfirmListener(onDialogConfirmListener: OnBorgDialogConfirmCallback?) {
        this.onDialogConfirmListener = onDialogConfirmListener
    }

    fun getOnDialogConfirmListener() : OnBorgDialogConfirmCallback? {
        return onDialogConfirmListener
    }

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    private fun initView(rootView: View?) {
        if (rootView == null) {
            return
        }

        try {
            // Status bar styling is best-effort: a failure is printed and the dialog still opens.
            ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.colors_ffffffff).fitsSystemWindows(false).init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        super.initData()
        // With isCancelable false, neither an outside touch nor the default back handling closes
        // the dialog, so the only ways out are the Next button and the key listener below.
        isCancelable = false
        initList()
    }

    private fun initList() {
        // requireView throws if the view is not created yet, so this must run after the layout is
        // inflated.
        requireView().findViewById<RecyclerView>(R.id.rvBorg).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapterTired
        }
        mAdapterTired.setOnItemClickListener { _, _, position ->
            mAdapterTired.notifyItemSelected(position)
        }
        requireView().findViewById<RecyclerView>(R.id.rvBorg).apply {
            // A change duration of 0 makes rows refreshed by notifyItemSelected redraw at once,
            // without the change cross-fade.
            if (null != this.itemAnimator) {
                this.itemAnimator!!.changeDuration = 0
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvBorgAnhelous).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapterAnhelous
        }
        mAdapterAnhelous.setOnItemClickListener { _, _, position ->
            mAdapterAnhelous.notifyItemSelected(position)
        }

        requireView().findViewById<RecyclerView>(R.id.rvBorgAnhelous).apply {
            if (null != this.itemAnimator) {
                this.itemAnimator!!.changeDuration = 0
            }
        }

        requireView().findViewById<TextView>(R.id.tvBtnNext).setOnClickListener {
            // If the trimmed selection fails StringUtils.isInvalid, a toast asks for a pick from
            // this list and the dialog stays open.
            val borgTired = StringUtils.trimToEmpty(mAdapterTired.getCurrentSelectPosition())
            if (StringUtils.isInvalid(borgTired)) {
                ToastNewUtils.showToast("请选中劳累程度一项")
                return@setOnClickListener
            }
            val borgAnhelous = StringUtils.trimToEmpty(mAdapterAnhelous.getCurrentSelectPosition())
            if (StringUtils.isInvalid(borgAnhelous)) {
                ToastNewUtils.showToast("请选中气促程度一项")
                return@setOnClickListener
            }
            // The tiredness value is passed first and the breathlessness value second; the
            // callback runs before the dialog is dismissed.
            onDialogConfirmListener?.onConfirm(borgTired, borgAnhelous)
            dismiss()
        }
        // Back key closes the dialog and reports a cancel
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                // Only ACTION_DOWN of the back key is consumed, so the cancel fires once per
                // press; all other keys fall through.
                dismiss()
                onDialogConfirmListener?.onCancle()
                true
            }else false
        }
    }
}
