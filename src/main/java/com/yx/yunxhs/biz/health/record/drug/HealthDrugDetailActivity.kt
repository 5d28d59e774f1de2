/*
 * Shows one drug record read-only: name, use time, use type and quantity. goToPage passes the
 * record under the extra "drugDetail" and starts this screen for a result with request code 1.
 * initOnCreate must read that extra before initData fills the text views. Back and submit only
 * finish the screen. Delete shows a toast and sets result code 10000.
 */
package com.yx.yunxhs.biz.health.record.drug

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.DrugRecord
import com.yx.yunxhs.biz.health.events.RecordAddDetailVpAdapter
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.data.home.RecordAddType

import kotlinx.android.synthetic.main.activity_health_drug_detail.*

class HealthDrugDetailActivity : BaseActivity() {

    val cardType = RecordAddType.LATEST

    private val mRecordAddVpAdapter by lazy {
        RecordAddDetailVpAdapter(getMActivity() as FragmentActivity, 0)
    }
    companion object {
        const val addType = 0
        fun goToPage(context: Activity,drugDetailBean:DrugRecord) {
            var intent=Intent(context, HealthDrugDetailActivity::class.java)
            intent.putExtra("drugDetail",drugDetailBean)
            context.startActivityForResult(intent,1)


        }
    }
    lateinit var drugDetailBean:DrugRecord
    override fun getLayoutId(): Int {
        return R.layout.activity_health_drug_detail
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(statusBarDarkFont = true)
    }
    override fun initOnCreate() {

        // This assignment fills the lateinit field. The cast throws if the extra is missing or is
        // not a DrugRecord, so this screen is only opened through goToPage.
        drugDetailBean=intent.getSerializableExtra("drugDetail") as DrugRecord
        initData()
        initListener()
    }

    private fun initData() {
        // The name fills both the title bar and the body field.
        textDrugTitleName.text=drugDetailBean.name
        textDrugName.text=drugDetailBean.name
        // recordTime is formatted by TimeUtil before it is shown.
        textUseTime.text=TimeUtil.getYYYYMMDDHHMMByData(drugDetailBean.recordTime)
        textUseType.text=drugDetailBean.useType
        textDrugUseNumber.text=drugDetailBean.useQuantity
        }

    private fun initListener() {
        layoutBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }

        })
        textSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()

            }

        })
        imageDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                ToastNewUtils.showToast("删除点击")
                // Only the result code is set, with no intent; the caller receives it when this
                // screen later finishes through back or submit.
                setResult(10000)
            }

        })

    }
    }
