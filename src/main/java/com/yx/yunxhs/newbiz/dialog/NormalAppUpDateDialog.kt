/*
 * Shows a non-cancelable centered dialog that downloads an app update from the URL given to
 * newInstance and shows its progress. When the view is set up, it deletes any earlier APK whose
 * path is stored under the "download.path" preference. A button click then hides the button and
 * binds DownloadService, passing the URL as the "download_url" extra. Once connected, the
 * service's progress listener drives the progress bar and percentage text, and a reported value of
 * 2.0 closes the dialog. isBindService is shared by binding, the progress callback and onDismiss,
 * so unbinding happens only after a successful bind.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.service.DownloadService
import com.veltatix.xlib.utils.SPUtils
import java.io.File

/**
 *
 *    desc   :  应用更新dialog
 *
 */
class NormalAppUpDateDialog : BaseDialogFragment() {

    companion object {

        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_BLUETOOTHNAME = "bluetoothName"
        private const val NORMAL_DIALOG_CONFIG_BLUETOOTHADDRESS = "bluetoothAddress"
        private const val NORMAL_DIALOG_CONFIG_URL = "url"


        /**
         * 获得实例
         */
        @JvmStatic
        fun newInstance(
            downloadUrl: String
        ): NormalAppUpDateDialog {
            return NormalAppUpDateDialog()
                .apply {
                    arguments = Bundle().apply {
                        putString(NORMAL_DIALOG_CONFIG_URL, downloadUrl)
                    }
                }
        }

    }

    override val layoutId: Int = R.layout.dialog_app_updata


    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }
        try {
            super.show(manager, "NormalCenterTwoLineDialog")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    override fun outSize() {
        // Back presses and outside touches cannot close the dialog, so it stays open until the
        // download reports completion or dismiss is called in code.
        isCancelable = false
    }

    override var mGravity: Int = Gravity.CENTER

    override var mHeight: Int = WindowManager.LayoutParams.WRAP_CONTENT

    var onNormalDialogListener: OnNormalDialogListener? = null
    /**
     * True only between a successful bindService call and the next dismissal; it guards both the
     * unbind and the dismiss triggered by progress.
     */
    private var isBindService = false
    var tvPercentage: TextView? =null
    var progress: ProgressBar?=null
    /**
     * On connect, gets the service through its binder and installs a progress listener; a
     * disconnection is ignored.
     */
    private val conn = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
        }

        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder) {
            val downloadBinder: DownloadService.DownloadBinder =
                iBinder as DownloadService.DownloadBinder
            val downloadService = downloadBinder.getService()
            downloadService.setOnProgressListener(object : DownloadService.OnProgressListener {
                override fun onProgress(f: Float) {
                    if (progress!= null){
                        // Progress is read as a fraction: 0.37 becomes bar value 37 and text
                        // "37%", while the value 2.0 writes 200 and "200%" before the dismiss
                        // below.
                        progress?.progress=(f *100).toInt()
                        tvPercentage?.text = (f * 100).toInt().toString() + "%"
                    }
                    // This is an exact float comparison, so only a value of precisely 2.0 ends the
                    // dialog, and only while the service is still bound.
                    if (f==2.0f){
                        if (isBindService) {
                            dismiss()
                        }
                    }
                }
            })
        }

    }

    /**
     * 初始化dialog view
     * @param rootView
     */
    private fun initView(rootView: View?) {
        if (rootView == null) {
            return
        }
        try {
            //初始化控件
            val tvBtnBottom = rootView.findViewById<TextView>(R.id.BtnBottom)
            progress= rootView.findViewById(R.id.progress)
            tvPercentage= rootView.findViewById(R.id.tvPercentage)
            // Runs on every view creation, before any new download starts.
            removeOldApk()
            var url = ""
            // A missing URL becomes an empty string, which is still passed to the service on
            // click.
            url = arguments?.getString(NORMAL_DIALOG_CONFIG_URL) ?: ""
            //点击事件
            tvBtnBottom.setOnClickListener { view ->
                if (Utils.isFastClick()) {
                    return@setOnClickListener
                }
                LogUtils.i(url)
                bindService(url)
                tvBtnBottom.visibility = View.GONE

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onNormalDialogListener?.onDismiss()
        // Unbinds only when the bind succeeded, then clears the flag so a later dismissal does not
        // unbind twice.
        if (isBindService) {
            mContext?.unbindService(conn)
        }
        isBindService = false
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }


    /**
     * 绑定下载服务
     * @param apkUrl
     */
    fun bindService(apkUrl: String) {
        val intent = Intent(mContext, DownloadService::class.java)
        intent.putExtra("download_url", apkUrl)
        // bindService returns whether binding started; a null mContext skips the call and records
        // false.
        isBindService = mContext?.bindService(intent, conn, Context.BIND_AUTO_CREATE) ?: false
    }


    /**
     * 删除老的APK
     */
    private fun removeOldApk(){
        val oldApk = File(SPUtils.getString("download.path", ""))
        LogUtils.i("老APK的存储路径 ="+SPUtils.getString("download.path", ""))
        //若原有的APK文件存在则删除
        if (oldApk.exists() && oldApk.isFile) {
            oldApk.delete()
            LogUtils.i("存储器内存在老APK，进行删除操作")
        }
    }
}
