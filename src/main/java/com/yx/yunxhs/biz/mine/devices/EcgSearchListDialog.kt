/*
 * Holds the list of nearby ECG devices that the add-device screen finds while scanning and reports
 * the one the user taps. Each device comes in through updateAdapterData. The adapter is created
 * lazily, so it can gather devices before the view exists, and initView attaches it to the
 * RecyclerView once the view is created. Tapping a row passes that device to
 * onEcgDeviceConnectListener. Tapping the outer container dismisses the dialog.
 */
package com.yx.yunxhs.biz.mine.devices

import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnEcgDeviceConnectListener
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.devices.adapter.EcgSearchedDeviceAdapter
import kotlin.jvm.JvmStatic

class EcgSearchListDialog : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): EcgSearchListDialog {
            // The arguments Bundle is left empty, because the dialog needs no arguments.
            val args = Bundle()
            val fragment = EcgSearchListDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViewWithRoot(rootView: View?) {

    }

    override val layoutId: Int = R.layout.xlib_common_dialog_ecg_search_list

    /**
     * Calling this while the dialog is already visible does nothing.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }
        // Any exception thrown by show is printed and swallowed, so the dialog just stays hidden.
        try {
            show(manager, "EcgSearchListDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * In the Android SDK, 17 equals Gravity.CENTER and -2 equals
     * ViewGroup.LayoutParams.WRAP_CONTENT.
     */
    override var mGravity: Int = 17
    override var mHeight: Int = -2


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun outSize() {
        setCancelable(true)
    }

    /**
     * Can be called before the view is created, since the lazy adapter keeps the data until
     * initView attaches it.
     */
    fun updateAdapterData(newItem: BluetoothDevice) {
        val list = mAdapter.data
        // Devices are told apart by name only, compared after StringUtils.trimToEmpty. An entry
        // with a null or empty name never counts as a match, and a second device with the same
        // name as one in the list is dropped.
        val isHave = list.any {
            !it.name.isNullOrEmpty() && StringUtils.trimToEmpty(it.name) == StringUtils.trimToEmpty(newItem.name)
        }
        if (!isHave) {
            mAdapter.addData(newItem)
        }
    }

    /**
     * 初始化view
     */
    private fun initView() {
        try {
            if (rootView == null) return
            requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
                LinearLayoutManager(mContext)
            requireView().findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
            requireView().findViewById<FrameLayout>(R.id.llContainer)
                .setOnClickListener {
                    dismiss()
                }
            // If no listener is set, a tap does nothing and the dialog stays open.
            mAdapter.setOnItemClickListener { adapter, view, position ->
                val device = mAdapter.getItem(position)
                onEcgDeviceConnectListener?.onEcgConnect(device)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this@EcgSearchListDialog.setCancelable(true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    /**
     * One adapter serves the whole life of the fragment, so updateAdapterData and initView share
     * the same data.
     */
    private val mAdapter: EcgSearchedDeviceAdapter by lazy {
        EcgSearchedDeviceAdapter()
    }

    /**
     * 设备连接监听
     */
    var onEcgDeviceConnectListener: OnEcgDeviceConnectListener? = null

}
