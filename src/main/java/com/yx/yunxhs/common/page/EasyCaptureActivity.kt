/*
 * QR scan screen built on the library's CaptureActivity. After the base class prepares the camera,
 * initCameraScan sets up a centered, QR-only decode area and starts the preview, and each decoded
 * result comes back to onScanResultCallback. Trimmed text that passes StringUtils.isInvalid goes
 * to MineRelativesViewModel.selectDocuser, whose callback opens MineCaptureResultActivity with its
 * value and closes this screen. The tvMobileSearch button opens MineSearchIdActivity instead.
 */
package com.yx.yunxhs.common.page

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
import com.yx.yunxhs.biz.mine.data.MineRelativesViewModel
import com.yx.yunxhs.biz.mine.qrcode.MineSearchIdActivity
import com.yx.yunxhs.newbiz.activity.health.MineCaptureResultActivity

/**
 * @description: 扫描页面
 */
class EasyCaptureActivity : CaptureActivity() {

    private val mActivity by lazy { this }
    private val mineRelativesViewModel: MineRelativesViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndPermission.with(this)
            .runtime()
            .permission(Manifest.permission.CAMERA)
            .onGranted {
            }
            .onDenied {
                // Closes the screen when the denied list holds at least one permission, so it does
                // not stay open without camera access.
                if (it.size >= 1) {
                    finish()
                }
            }
            .start()
        ImmersionBar.with(this)
            .statusBarColor(R.color.colors_00ffffff)
            .statusBarDarkFont(true)
            .fitsSystemWindows(false)
            .navigationBarColor(R.color.colors_ffffffff)
            .navigationBarDarkIcon(true)
            .init()
        findViewById<TextView>(R.id.tvMobileSearch).setOnClickListener {
            MineSearchIdActivity.goToPage(mActivity)
        }
    }

    override fun initCameraScan() {
        super.initCameraScan()
        // 初始化解码配置
        val decodeConfig = DecodeConfig()
        // Decodes QR codes only, inside a rectangle 0.8 the size of the preview and centered with
        // zero offsets, not the full frame.
        decodeConfig.setHints(DecodeFormatManager.QR_CODE_HINTS)    //如果只有识别二维码的需求，这样设置效率会更高，不设置默认为DecodeFormatManager.DEFAULT_HINTS
            .setFullAreaScan(false)    //设置是否全区域识别，默认false
            .setAreaRectRatio(0.8f)     //设置识别区域比例，默认0.8，设置的比例最终会在预览区域裁剪基于此比例的一个矩形进行扫码识别
            .setAreaRectVerticalOffset(0)   //设置识别区域垂直方向偏移量，默认为0，为相对于中心点的offset
            .setAreaRectHorizontalOffset(0)   //设置识别区域水平方向偏移量，默认为0，为相对于中心点的offset

        // startCamera stays last in the chain so the analyzer, the result callback and the
        // flashlight view are all set before preview and analysis begin.
        cameraScan.setPlayBeep(true)    //设置是否播放音效，默认为false
            .setVibrate(true)   //设置是否震动，默认false
            .setNeedAutoZoom(false)  //二维码太小时可自动缩放
            .setNeedTouchZoom(true) //多指触摸缩放
            .setDarkLightLux(45f)    //设置光线强弱阈值（参考：45f）
            .setBrightLightLux(100f)   //设置光线强弱阈值（参考：100f）
            .bindFlashlightView(ivFlashlight) //绑定手电筒
            .setOnScanResultCallback(this) //设置扫码回调
            .setAnalyzer(MultiFormatAnalyzer(decodeConfig))
            .setAnalyzeImage(true) //设置启动识别二维码
            .startCamera()  //启动预览并开始扫描识别
    }

    /**
     * Returns true only when the trimmed text is invalid per StringUtils.isInvalid. A null result
     * is turned into empty text first.
     */
    override fun onScanResultCallback(result: Result?): Boolean {
        println("onResultCallback:${result ?: ""}")
        val scanResult = StringUtils.trimToEmpty(result?.text)
        resolveScanResult(scanResult)
        return StringUtils.isInvalid(scanResult)
    }

    /**
     * Invalid text is ignored. The screen finishes only inside selectDocuser's callback, so if the
     * lookup never calls back, the scanner stays open.
     */
    private fun resolveScanResult(result: String) {
        if (StringUtils.isInvalid(result)) {
            return
        }
        val urlString = StringUtils.trimToEmpty(result)
        mineRelativesViewModel.selectDocuser(urlString) {
            MineCaptureResultActivity.goToPage(mActivity, it)
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_easy_capture
    }

    companion object {
        /**
         * Asks for camera permission first and starts the scanner only if it is granted. A denial
         * does nothing.
         */
        fun goToPage(context: Activity) {
            AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted {
                    context.startActivity(
                        Intent(
                            context,
                            EasyCaptureActivity::class.java
                        )
                    )
                }
                .onDenied {
                }
                .start()
        }
    }
}
