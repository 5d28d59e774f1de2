/*
 * Shows a patient's ECG wearing-time target and lets the user open the ECG history screen once a
 * device is connected and data has been counted. initOnCreate decides whether the settings row is
 * visible, then initListener wires the clicks and observes two view-model LiveData streams before
 * asking for the target. The @Subscribe handlers fill startTime and TotalCount, which are checked
 * and then passed as extras to HistoryActivity. Storage access differs by API level, and the
 * all-files settings screen reports back through onActivityResult with REQUEST_CODE. clickRight
 * receives the value picked in RulerIntDialog and saves it as the new target.
 */
package com.yx.yunxhs.newbiz.activity.card.ecg

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.solveno.mybluetooths.InitBluetooth
import com.solveno.mybluetooths.utils.LogUtils
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yanzhenjie.permission.AndPermission
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.common.eventbus.SearchReslut
import com.yx.yunxhs.common.eventbus.SearchTime
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.activity.card.data.CardModel
import com.yx.yunxhs.newbiz.activity.card.data.SaveEcgTarget
import com.yx.yunxhs.newbiz.activity.health.HistoryActivity
import com.yx.yunxhs.newbiz.dialog.DocIssueDialog
import com.yx.yunxhs.newbiz.dialog.RulerIntDialog
import org.greenrobot.eventbus.Subscribe

class EcgActivity : BaseActivity(), OnNormalContentDialogListener {

    private val cardModel by viewModels<CardModel>()
    private val ecgDevicesViewModel by viewModels<EcgDevicesViewModel>()
    var currentPatientId: String? = null
    var startTime: Long = 0
    /**
     * Filled by the SearchReslut event. While it stays 0, the history button only shows a toast.
     */
    var TotalCount: Long = 0
    /**
     * Used for the all-files-access settings screen and matched again in onActivityResult.
     */
    val REQUEST_CODE = 23
    var initBluetooth: InitBluetooth? = null
    /**
     * Target in minutes, defaulting to 60. It is replaced by the server value or by a saved dialog
     * value, and it seeds both target dialogs.
     */
    var target = 60
    var connectStatus: Int? = null//2已连接
    var origin: Int? = null //来源 1是云心后台
    override fun getLayoutId(): Int {
        return R.layout.activity_card_ecg
    }

    override fun initOnCreate() {
        currentPatientId = intent.getStringExtra("patientId")
        // The settings row is shown only when the opened patient id equals the logged-in user's
        // id.
        if (currentPatientId?.equals(UserInfoUtil.get().userInfo?.id)!!) {
            findViewById<ConstraintLayout>(R.id.ClSetting).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.ClSetting).visibility = View.GONE
        }
        initListener()
        initData()
    }

    /**
     * EventBus picks the handler by parameter type, so these two overloads with the same name
     * receive different events.
     */
    @Subscribe
    fun subStartSearch(time: SearchTime) {
        this.startTime = time.startTime
    }

    @Subscribe
    fun subStartSearch(time: SearchReslut) {
        this.TotalCount = time.time
    }

    private fun initListener() {
        // Kept in a field so the connection observer can call search() when the status becomes 2.
        initBluetooth = InitBluetooth.getInstance(this)
        findViewById<TextView>(R.id.tvTitle).text = "心电数据上传"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvGotoHistory).setOnClickListener {
            LogUtils.i(">>>>>>>" + NowTimeUtils.getFormat(startTime) + " " + TotalCount)
            // The guards run in order: connection status, then the fast-click filter, then a
            // non-zero count. A rejected tap never reaches the permission logic.
            if (connectStatus != 2) {
                ToastNewUtils.showToast("请先连接心电仪")
                return@setOnClickListener
            }
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            if (TotalCount == 0L) {
                ToastNewUtils.showToast("数据量太少，请稍后上传数据")
                return@setOnClickListener
            }
            // On API 30 and above, history opens directly only with all-files access. Otherwise
            // the system settings page for this package opens, and onActivityResult checks the
            // access again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    startActivity(
                        Intent(this@EcgActivity, HistoryActivity::class.java)
                            .putExtra("startTime", startTime).putExtra("TotalCount", TotalCount)
                    )
                } else {
                    //Android 11 及以上需申请所有文件访问权限
                    val intent = Intent().apply {
                        setAction(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                        setData(Uri.parse("package:${InnerAPI.context.packageName}"))
                    }
                    startActivityForResult(intent, REQUEST_CODE);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AndPermission.with(this).runtime()
                    .permission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .onGranted {
                        System.out.println(" onGranted")
                        startActivity(
                            Intent(this@EcgActivity, HistoryActivity::class.java)
                                .putExtra("startTime", startTime).putExtra("TotalCount", TotalCount)
                        )
                    }.onDenied {
                        System.out.println(" onDenied")
                    }.start()
            } else {
                startActivity(
                    Intent(this@EcgActivity, HistoryActivity::class.java)
                        .putExtra("startTime", startTime).putExtra("TotalCount", TotalCount)
                )

            }
        }
        findViewById<TextView>(R.id.tvSetting).text = "尚未设置心电目标？"
        findViewById<TextView>(R.id.tvGotoSetting).text = "去设置"
        findViewById<TextView>(R.id.tvGotoSetting).setOnClickListener {
            // When the target came from origin 1, only a read-only dialog shows the current
            // target. Otherwise a ruler dialog starting at target lets the user pick a new value,
            // which reaches clickRight.
            if (origin != null && origin == 1) {
                val dialog = DocIssueDialog.newInstance(
                    NormalTwoLineDialogConfig(
                        "心电目标",
                        "",
                        "",
                        "知道了"
                    ), target.toString(), "分钟"
                )
                dialog.show(supportFragmentManager)
                //弹框
            } else {
                val dialog = RulerIntDialog.newInstance(
                    NormalTwoLineDialogConfig(
                        "心电目标",
                        "",
                        "取消",
                        "确定"
                    ), target.toFloat(), "分钟", 3000f, 0f
                )
                dialog.setOnNormalDialogListener(this)
                dialog.show(supportFragmentManager)
            }
        }
        // A status of 2 starts a Bluetooth search and turns the history button green. Any other
        // status turns it gray, and the click guard then blocks it.
        ecgDevicesViewModel.connectModel.observe(this) {
            if (it == null) {
                return@observe
            }
            System.out.println("DetailEcgFragment it:" + JsonUtils.toJsonString(it))
            connectStatus = it.connectStatus
            if (it.connectStatus != 2) {
                findViewById<TextView>(R.id.tvGotoHistory).setBackgroundResource(R.drawable.shape_gray_circle_corner)
            } else {
                initBluetooth?.search()
                findViewById<TextView>(R.id.tvGotoHistory).setBackgroundResource(R.drawable.shape_circle_green)
            }
        }
        // A null or false existTarget keeps the "not set" texts.
        cardModel.ecgTargetBean.observe(this) {
            if (it == null) {
                return@observe
            }
            if (it.existTarget == null || !it.existTarget!!) {
                findViewById<TextView>(R.id.tvSetting).text = "尚未设置心电目标？"
                findViewById<TextView>(R.id.tvGotoSetting).text = "去设置"
            } else {
                // origin is stored before its null check. A null origin therefore clears any
                // earlier origin, skips the target update and leaves the texts unchanged.
                origin = it.origin
                if (it.origin == null) {
                    return@observe
                }
                if (it.target != null) {
                    target = it.target!!
                }
                // The two branches differ only in the trailing full-width comma after the minutes.
                if (it.origin == 1) {
                    //原始的是云心后台
                    findViewById<TextView>(R.id.tvSetting).text =
                        "心电仪佩戴时长目标：${it.target}分钟"
                    findViewById<TextView>(R.id.tvGotoSetting).text = "去修改"
                } else {
                    findViewById<TextView>(R.id.tvSetting).text =
                        "心电仪佩戴时长目标：${it.target}分钟，"
                    findViewById<TextView>(R.id.tvGotoSetting).text = "去修改"
                }
            }


        }
        // This request feeds the ecgTargetBean observer registered just above, which updates the
        // texts.
        cardModel.getEcgTargetDisplay()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This branch for request 1 and result 2 does nothing.
        if (requestCode == 1 && resultCode == 2) {
        } else if (requestCode == REQUEST_CODE) {
            // Returning from the settings page, access is checked again. Granted access opens
            // history with the current startTime and TotalCount, and anything else shows a failure
            // toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        startActivity(
                            Intent(this@EcgActivity, HistoryActivity::class.java)
                                .putExtra("startTime", startTime).putExtra("TotalCount", TotalCount)
                        )
                    } else {
                        ToastNewUtils.showToast("存储权限获取失败")
                    }
                }
            }
        }
    }

    /**
     * Cancelling the dialog leaves target and the texts unchanged.
     */
    override fun onCancle() {
    }

    /**
     * The chosen text is parsed with toInt(), so a non-numeric string throws before anything is
     * saved. Target and the texts change only inside the save callback, for example 90 becomes
     * target 90 with the text showing "90分钟，".
     */
    override fun clickRight(content: String) {
        val bean = SaveEcgTarget()
        bean.setValue(content.toInt())
        bean.setId(currentPatientId)
        cardModel.saveEcgTargetDisplay(bean) {
            target = content.toInt()
            findViewById<TextView>(R.id.tvSetting).text = "心电仪佩戴时长目标：${content}分钟，"
            findViewById<TextView>(R.id.tvGotoSetting).text = "去修改"
        }

    }

    override fun useEventbus(): Boolean {
        return true
    }

    /**
     * Dismissing the dialog needs no handling here.
     */
    override fun onDismiss() {
    }

    /**
     * The left button needs no handling here, because clickRight alone performs the save.
     */
    override fun clickLeft() {
    }

    private fun initData() {
    }
}
