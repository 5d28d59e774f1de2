/*
 * Runs a camera QR scanner that binds the scanned text as a patient ID to the community. goToPage
 * checks camera permission before launching, and onCreate checks it again, closing the screen if
 * it is denied. initCameraScan sets up a QR-only analyzer and sends each decoded frame to
 * onScanResultCallback. That callback hands the trimmed text to resolveScanResult, which stops
 * analysis and calls communityAdd, then communitySelect if the add succeeds, and finishes the
 * activity either way.
 */
package com.yx.yunxhs.newbiz.activity.community

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import com.google.zxing.Result
import com.gyf.immersionbar.ImmersionBar
import com.veltatix.xlib.utils.StringUtils
import com.king.zxing.CaptureActivity
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.yanzhenjie.permission.AndPermission
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.qrcode.MineSearchIdActivity
import com.yx.yunxhs.newbiz.activity.community.data.CommunityModel
import com.yx.yunxhs.newbiz.activity.community.data.ComunityHomeReq

//社区扫码绑定自己的患者ID
class CommunityEasyCaptureActivity : CaptureActivity() {
    companion object {
        /**
         * Starts the scanner only after the camera permission is granted; if it is denied, nothing
         * happens and the caller stays on its own screen.
         */
        fun goToPage(context: Activity) {
            AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted {
                    context.startActivity(Intent(context, CommunityEasyCaptureActivity::class.java))
                }
                .onDenied {
                }
                .start()
        }
    }

    private val mActivity by lazy { this@CommunityEasyCaptureActivity }
    val communityModel: CommunityModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndPermission.with(this)
            .runtime()
            .permission(Manifest.permission.CAMERA)
            .onGranted {
            }
            .onDenied {
                // Only the camera is requested, so any denied entry means the scanner cannot work
                // and the page closes.
                if (it.size >= 1) {
                    finish()
                }
            }
            .start()
        ImmersionBar.with(this).statusBarColor(R.color.colors_00ffffff).statusBarDarkFont(true)
            .fitsSystemWindows(false).navigationBarColor(R.color.colors_ffffffff)
            .navigationBarDarkIcon(true).init()
        // Offers a manual ID search as an alternative to scanning.
        findViewById<TextView>(R.id.tvMobileSearch).setOnClickListener {
            MineSearchIdActivity.goToPage(mActivity)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_easy_capture
    }

    override fun initCameraScan() {
        super.initCameraScan()
        // Decodes only QR codes, inside a region of 0.8 of the preview with zero offsets rather
        // than the full frame.
        val analyzer = MultiFormatAnalyzer(DecodeConfig().apply {
            setHints(DecodeFormatManager.QR_CODE_HINTS)//设置为只识别二维码
            setFullAreaScan(false) //设置是否全区域识别
            setAreaRectRatio(0.8f) //设置识别区域比例
            setAreaRectVerticalOffset(0) //设置识别区域垂直方向偏移量
            setAreaRectHorizontalOffset(0) //设置识别区域水平方向偏移量
        })
        with(cameraScan) {
            setPlayBeep(true) //播放音效
            setVibrate(true) //震动
            setNeedAutoZoom(false) //二维码太远自动放大
            setNeedTouchZoom(true) //多指触摸缩放
            setDarkLightLux(45f) //切换到暗光模式的环境光阈值(lux)
            setBrightLightLux(100f) //切换到亮光模式的环境光阈值(lux)
            bindFlashlightView(ivFlashlight) //绑定手电筒
            // Registering this activity as the callback routes every decoded result to
            // onScanResultCallback.
            setOnScanResultCallback(this@CommunityEasyCaptureActivity)
            setAnalyzer(analyzer)
            setAnalyzeImage(true)
            // The camera starts only after the analyzer and callback are attached.
            startCamera()
        }
    }

    override fun onScanResultCallback(result: Result?): Boolean {
        println("onResultCallback:${result ?: ""}")
        // A null result or null text becomes an empty string after trimming, so resolveScanResult
        // always receives a non-null value.
        val resultStr = StringUtils.trimToEmpty(result?.text)
        resolveScanResult(resultStr)
        return true
    }

    private fun resolveScanResult(result: String) {
        // Invalid text returns before analysis is switched off, so scanning continues for the next
        // frame.
        if (StringUtils.isInvalid(result)) {
            return
        }
        //绑定患者ID
        val req = ComunityHomeReq()
        // The trimmed scan text is used as the ID unchanged, so " P123 " is sent as "P123".
        req.patientId = result
        // Scanning stops while the code is bound, so one code is not sent again and again.
        cameraScan.setAnalyzeImage(false)
        communityModel.communityAdd(req) {
            //多绑定一个患者后重新查一次
            if (it) {
                val req = ComunityHomeReq()
                communityModel.communitySelect(req)
            }
            finish()
        }
    }

}
