/*
 * Acts as the checkpoint screen before a rehabilitation session, reached with a "patientId" extra
 * that decides whether the goal-settings area is shown. initOnCreate sets titles and visibility,
 * then initListener wires navigation and observes rehabilitationModel's goals. The start button
 * reads the current ECG connection and wearing state from ecgDevicesViewModel and opens
 * RehabilitationActivity only when both checks pass. Goals are requested again on every onResume
 * and reach the screen through that observer.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.entity.ConnectModel
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationGoalsRes
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationModel
import com.yx.yunxhs.newbiz.ecg.CurrentEcg

class RehabilitationBeforeActivity : BaseActivity() {
    private val rehabilitationModel: RehabilitationModel by viewModels()
    private val ecgDevicesViewModel: EcgDevicesViewModel by viewModels()
    override fun getLayoutId(): Int {

        return R.layout.activity_rehabilitation_before
    }

    override fun initOnCreate() {
        val patientId: String? = intent.getStringExtra("patientId")
        //判断 userId是不是这个patientId，如果是则是真正的手机主人，显示隐藏的入口，反之则不显示入口。
        val isOwner: Boolean = patientId?.equals(UserInfoUtil.get().getUserInfo()?.id)!!
        if (!isOwner) {
            findViewById<ConstraintLayout>(R.id.ClSetting).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.ClSetting).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvTitle).setText("准备工作")
        findViewById<TextView>(R.id.tvRightTitle).setText("记录分析")
        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(View.OnClickListener { finish() })
        findViewById<TextView>(R.id.tvGotoNext).setOnClickListener(View.OnClickListener {
            // Taps that Utils.isFastClick flags return here, before any device check or
            // navigation.
            if (Utils.isFastClick()) {
                return@OnClickListener
            }
            // Both values are one-time snapshots of LiveData, not observed, so a null connect
            // model counts as not connected and a null currentEcg gives isLose false; either case
            // blocks navigation.
            val connect: ConnectModel? = ecgDevicesViewModel.connectModel.getValue()
            val connectStatus: Int? = if (connect != null) connect.connectStatus else null
            val currentEcg: CurrentEcg? = ecgDevicesViewModel.currentEcg.getValue()
            val lose: Boolean = if (currentEcg != null) currentEcg.isLose else false
            // 2: device connected
            if (connectStatus == null || connectStatus != 2) {
                ToastNewUtils.showToast("请先连接心电仪")
                return@OnClickListener
            }
            // Navigation needs isLose to be true; with status 2 but isLose false, the wearing
            // prompt shows and the screen stays.
            if (!lose) {
                ToastNewUtils.showToast("请正确佩戴心电仪")
                return@OnClickListener
            }
            startActivity(Intent(this@RehabilitationBeforeActivity, RehabilitationActivity::class.java))
        })
        findViewById<TextView>(R.id.tvRightTitle).setOnClickListener(View.OnClickListener {
            startActivity(Intent(this@RehabilitationBeforeActivity, AnalysisRecordActivity::class.java))
        })
        findViewById<TextView>(R.id.tvGotoSetting).setOnClickListener(View.OnClickListener {
            startActivity(Intent(this@RehabilitationBeforeActivity, RehabilitationGoalsActivity::class.java))
        })

        // tvSetting changes only when existTarget is true; a null response, a null flag or false
        // leaves its previous text. For example, target 30 shows "康复目标：30分钟，".
        rehabilitationModel.rehabilitationGoalsRes.observe(this, Observer { res: RehabilitationGoalsRes? ->
            if (res == null) {
                return@Observer
            }
            if (res.getExistTarget() == null) {
                return@Observer
            }
            if (res.getExistTarget()!!) {
                findViewById<TextView>(R.id.tvSetting).setText(
                    "康复目标：" + res.getTarget() + "分钟，"
                )
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // A fresh goals request is made on each resume, including after returning from
        // RehabilitationGoalsActivity; the result reaches tvSetting through the observer
        // registered in initListener.
        rehabilitationModel.getRehabilitationGoals()

    }
}
