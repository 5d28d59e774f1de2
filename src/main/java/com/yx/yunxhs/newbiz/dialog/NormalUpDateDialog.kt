/*
 * Downloads a firmware file from a URL passed in the dialog's arguments, hands it to the Bluetooth
 * upgrade routine and shows that upgrade's progress. newInstance packs the title, URL, device
 * address and device name into a bundle. initView reads them back, registers this dialog as the
 * upgrade callback and starts the download. When the download finishes, the file path goes to
 * initBluetooth.upgrade, and the dfu callbacks then drive the progress bar. Completion or any
 * error dismisses the dialog, and dismiss and cancel are forwarded to the optional listener.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.veltatix.xlib.net.aplha.HttpManager
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.solveno.mybluetooths.InitBluetooth
import com.solveno.mybluetooths.ifc.upgrade
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.library.DownloadListener
import com.yx.yunxhs.newbiz.library.DownloadUtil
import com.yx.yunxhs.newbiz.library.InputParameter
import java.io.File

class NormalUpDateDialog :
    BaseDialogFragment(), upgrade {
    override var mGravity = Gravity.CENTER
    override var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    override val layoutId = R.layout.dialog_normal_updata
    /**
     * The downloaded file is saved at this external-storage root path plus the file name cut from
     * the URL.
     */
    var sdCardPath = Environment.getExternalStorageDirectory().path + "/"
    /**
     * Assigned in the init block from InitBluetooth.getInstance with the current activity; it both
     * receives this dialog as callback and runs the upgrade.
     */
    var initBluetooth: InitBluetooth
    /**
     * dialog 关闭与取消的回调
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalDialogListener?) {
        onNormalDialogListener = listener
    }

    /**
     * 设置 dialog 显示
     */
    fun show(manager: FragmentManager) {
        // A visible dialog is not shown twice; any exception from show is printed instead of
        // thrown.
        if (isVisible) {
            return
        }
        try {
            show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }


    /**
     * Set in initView and written by dfuProgress; a callback arriving while these are still null
     * changes nothing.
     */
    var tvPercentage: TextView? = null
    var progressBar: ProgressBar? = null

    private fun initView(rootView: View?) {
        if (rootView == null) {
            return
        }
        try {
            val tvTitle = rootView.findViewById<TextView>(com.veltatix.xlib.R.id.tvTitle)
            tvPercentage = rootView.findViewById<TextView>(R.id.tv_percentage)
            progressBar = rootView.findViewById<ProgressBar>(R.id.progress1)
            val titleText = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) ?: ""
            val url = arguments?.getString(NORMAL_DIALOG_CONFIG_URL) ?: ""
            val bluetoothAddress = arguments?.getString(NORMAL_DIALOG_CONFIG_BLUETOOTHADDRESS) ?: ""
            val bluetoothName = arguments?.getString(NORMAL_DIALOG_CONFIG_BLUETOOTHNAME) ?: ""
            tvTitle.text = titleText
            // Registered before the download starts, so that every later dfu callback reaches this
            // dialog.
            initBluetooth.setUpgrade(this)
            // 下载路径：从 nowUrl 出现的位置之后截取
            val relativeStart = url.indexOf(HttpManager.nowUrl) + HttpManager.nowUrl.length
            val relativeUrl = url.substring(relativeStart)
            // 本地文件名取 url 最后一个 "/" 之后的部分
            val lastSlashIndex = url.lastIndexOf("/")
            val fileName = url.substring(lastSlashIndex+1)
            LogUtils.i( "固件连接$url")
            // The builder gets the base URL, the relative path and the full local target path, and
            // asks for callbacks on the UI thread, where dismiss and upgrade are called.
            DownloadUtil.getInstance().downloadFile(InputParameter.Builder(HttpManager.nowUrl, relativeUrl ,sdCardPath+fileName)
                .setCallbackOnUiThread(true)
                .build(),object : DownloadListener {
                override fun onFinish(file: File) {
                    LogUtils.i( "下载完成")
                    initBluetooth.upgrade(context,file.path,bluetoothAddress,bluetoothName)
                }

                // Download progress is only logged; the bar reflects upgrade progress only.
                override fun onProgress(progress: Int, downloadedLengthKb: Long, totalLengthKb: Long) {
                    LogUtils.i( "下载进度$progress")
                }

                // A failed download closes the dialog, which also notifies the listener through
                // onDismiss.
                override fun onFailed(errMsg: String?) {
                    LogUtils.i( "下载失败$errMsg")
                    dismiss()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With cancelable off, back press and outside touches do not close the dialog; it closes
     * through the dismiss calls in the callbacks.
     */
    override fun outSize() {
        isCancelable = false
    }

    /**
     * The listener runs after the fragment's own dismiss handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (onNormalDialogListener != null) {
            onNormalDialogListener!!.onDismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (onNormalDialogListener != null) {
            onNormalDialogListener!!.onCancle()
        }
    }

    companion object {
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_URL = "url"
        private const val NORMAL_DIALOG_CONFIG_BLUETOOTHADDRESS = "bluetoothAddress"
        private const val NORMAL_DIALOG_CONFIG_BLUETOOTHNAME = "bluetoothName"

        /**
         * 创建 Dialog 对象
         *
         * @param title   标题
         * @return Dialog 对象
         */
        @JvmStatic
        fun newInstance(

            title: String,
            downloadUrl: String,
            bluetoothAddress: String,
            bluetoothName: String): NormalUpDateDialog {
            // Arguments go in a bundle and are read back in initView, with an empty string for any
            // missing key.
            val fragment = NormalUpDateDialog()
            val bundle = Bundle()
            bundle.putString(NORMAL_DIALOG_CONFIG_TITLE, title)
            bundle.putString(NORMAL_DIALOG_CONFIG_URL, downloadUrl)
            bundle.putString(NORMAL_DIALOG_CONFIG_BLUETOOTHADDRESS, bluetoothAddress)
            bundle.putString(NORMAL_DIALOG_CONFIG_BLUETOOTHNAME, bluetoothName)
            fragment.arguments = bundle
            return fragment
        }
    }

    init {
        initBluetooth = InitBluetooth.getInstance(activity)
    }
    /**
     * The value sets the bar and the label, so 42 shows as 42%.
     */
    override fun dfuProgress(progress: Int) {
        progressBar?.setProgress(progress)
        tvPercentage?.setText("$progress%")
    }

    override fun dfuStarting() {
    }

    /**
     * Scanning restarts before the dialog closes after a successful upgrade.
     */
    override fun dfuComplete() {
        initBluetooth.scanLeDevice(true)
        dismiss()
    }

    override fun dfuError(errMsg: String?) {
        LogUtils.i( "升级失败$errMsg")
        dismiss()
    }
}
