/*
 * Gate screen shown before the resting heart-rate test. The "next" button reads the current values
 * of the ECG device view model's connection status and wear flag. It opens RestingHeartActivity
 * only when both checks pass. The right-hand title opens RestingHeartHistoryActivity, and the back
 * icon closes the screen.
 */
package com.yx.yunxhs.newbiz.activity.card.RestingHeart

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel

/**
 * 静息心率检测前置页
 */
class RestingHeartBeforeActivity : BaseActivity(){
    /**
     * Scoped to this activity through viewModels(). Nothing here observes or loads it, so whatever
     * connectModel and currentEcg hold at the moment of the click decides the outcome.
     */
    private val ecgDevicesViewModel: EcgDevicesViewModel by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.activity_restingheart_before
    }


    override fun initOnCreate() {
        findViewById<TextView>(R.id.tvTitle).text = "静息心率检测"
        findViewById<TextView>(R.id.tvRightTitle).text = "心率趋势"
        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tvGotoNext).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                //判断当前设备的连接状态
                val soconnectstate = ecgDevicesViewModel.connectModel.value?.connectStatus
                // A null currentEcg or a null isLose counts as false, which stops the flow at the
                // wearing toast below.
                val soLoseState = ecgDevicesViewModel.currentEcg.value?.isLose ?: false

                // 2 = 已连接
                if(soconnectstate == null || soconnectstate != 2){
                    ToastNewUtils.showToast("请先连接心电仪")
                    return
                }

                // Navigation needs status 2 and isLose true. The connection is checked first, and
                // each failing check shows one toast and returns without starting anything.
                if(!soLoseState){
                    ToastNewUtils.showToast("请正确佩戴心电仪")
                    return
                }

                var intentmain = Intent(this@RestingHeartBeforeActivity, RestingHeartActivity::class.java)
                startActivity(intentmain)
            }

        })

        findViewById<TextView>(R.id.tvRightTitle).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                startActivity(Intent(this@RestingHeartBeforeActivity,RestingHeartHistoryActivity::class.java))
            }

        })
    }
}
