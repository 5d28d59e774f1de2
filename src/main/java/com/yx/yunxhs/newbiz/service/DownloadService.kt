/*
 * Binding starts the whole job. onBind reads the URL and starts a plain thread that downloads the
 * file, records its path and opens the installer, and the returned binder lets the client reach
 * the service to register its listener. Every listener call and toast is posted to the main
 * looper, so the listener runs on the UI thread while the work runs on the background thread. Only
 * one listener is held, and setting another replaces it.
 */
package com.yx.yunxhs.newbiz.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.content.FileProvider
import com.veltatix.xlib.utils.SPUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.newbiz.utils.LogUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

/**
 * 应用更新下载服务: 绑定时传入 "download_url", 下载安装包并通过 OnProgressListener 报告进度
 * (0~1), 下载完成报告 2.0f, 安装包路径存入 "download.path" 后打开安装界面; 失败时提示并同样报告 2.0f
 */
class DownloadService : Service() {

    interface OnProgressListener {
        fun onProgress(f: Float)
    }

    inner class DownloadBinder : Binder() {
        fun getService(): DownloadService = this@DownloadService
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var onProgressListener: OnProgressListener? = null

    fun setOnProgressListener(listener: OnProgressListener) {
        onProgressListener = listener
    }

    override fun onBind(intent: Intent?): IBinder {
        val url = intent?.getStringExtra("download_url") ?: ""
        // The thread starts before the client holds the binder, so progress posted before a
        // listener is set is dropped.
        Thread { download(url) }.start()
        return DownloadBinder()
    }

    private fun download(url: String) {
        try {
            // Falls back to internal storage when the external app folder is unavailable.
            val dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: filesDir
            // The name is the last path segment without its query, e.g. a/b/app.apk?x=1 gives
            // app.apk; an empty result becomes update.apk.
            val apk = File(dir, url.substringAfterLast('/').substringBefore('?').ifEmpty { "update.apk" })
            val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
            if (!response.isSuccessful) {
                response.close()
                LogUtils.i("download failed: " + response.code())
                failed()
                return
            }
            // A missing body returns here without calling failed, so no 2.0f is reported in that
            // case.
            val body = response.body() ?: return
            val total = body.contentLength()
            var done = 0L
            body.byteStream().use { input ->
                FileOutputStream(apk).use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        // The fraction runs from 0 to 1, e.g. 3 MB of 12 MB gives 0.25; when the
                        // length is unknown (-1), nothing is reported until the final 2.0f.
                        if (total > 0) progress(done.toFloat() / total)
                    }
                }
            }
            // The path is saved before the 2.0f signal and the installer launch.
            SPUtils.put("download.path", apk.absolutePath)
            progress(2.0f)
            install(apk)
        } catch (e: Exception) {
            LogUtils.i("download failed: " + e.message)
            failed()
        }
    }

    /** A failed update is told to the user, and 2.0f closes the dialog that waits for it. */
    private fun failed() {
        mainHandler.post { ToastNewUtils.showToast("更新失败") }
        progress(2.0f)
    }

    private fun progress(f: Float) {
        // Posting keeps listener calls on the main thread; with no listener set, the value is
        // dropped.
        mainHandler.post { onProgressListener?.onProgress(f) }
    }

    private fun install(apk: File) {
        // The authority must match a FileProvider declared as packageName.fileprovider; otherwise
        // getUriForFile throws, and the catch in download reports the failure.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", apk)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }
}
