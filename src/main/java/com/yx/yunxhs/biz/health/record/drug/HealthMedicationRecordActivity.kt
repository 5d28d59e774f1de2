/*
 * Declares a screen that inflates activity_health_medication_record through BaseActivity and does
 * no setup of its own; goToPage starts it from any Context with an intent carrying no extras.
 */
package com.yx.yunxhs.biz.health.record.drug

import android.content.Context
import android.content.Intent
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R

class HealthMedicationRecordActivity : BaseActivity() {
    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_medication_record
    }

    override fun initOnCreate() {
    }

    companion object {
        fun goToPage(context: Context) {
            val intent = Intent(context, HealthMedicationRecordActivity::class.java)
            context.startActivity(intent)
        }
    }
}
