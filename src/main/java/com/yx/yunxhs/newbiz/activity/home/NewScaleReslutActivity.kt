/*
 * Shows the risk percentage passed in the launching intent both on a FiveDegreeLayout gauge and in
 * the title sentence. The back icon only closes the screen. The submit button first posts a
 * CloseNewScale event on the default EventBus for any subscriber, then closes.
 */
package com.yx.yunxhs.newbiz.activity.home

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.common.eventbus.CloseNewScale
import com.yx.yunxhs.newbiz.widgets.FiveDegreeLayout

import org.greenrobot.eventbus.EventBus

class NewScaleReslutActivity : BaseActivity() {
    override fun initOnCreate() {
        initListener()
        initData()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.tvSubmit).setOnClickListener {
            EventBus.getDefault().post(CloseNewScale())
            finish()
        }

    }

    fun initData() {
        // A missing "progress" extra reads as 0, so the gauge and the title then show 0%.
        val progress = intent.getFloatExtra("progress",0F)
        findViewById<FiveDegreeLayout>(R.id.pressureDegreeView).setProgress(progress.toFloat())
        findViewById<TextView>(R.id.tvTopTitle).setText("您未来10年缺血性心血管疾病发病风险为${progress}%")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_newscale_reslut
    }
}
