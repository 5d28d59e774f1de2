/*
 * Lets the user add one habit record. Tapping the time field opens HabitRecordSelectDialog. Its
 * callback stores the chosen time code, shows the content and unit label, and marks the field
 * selected. Submit requires that selected flag and a non-empty value. It then passes the value,
 * detectionTime and a timestamp to healthHabitAdd, and closes the page in the callback.
 */
package com.yx.yunxhs.biz.health.record.habit

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.activity.viewModels
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.HealthRecordViewModel
import com.yx.yunxhs.common.widgets.dialog.HabitRecordSelectDialog
import kotlinx.android.synthetic.main.activity_health_habit_add.*

class HealthHabitAddActivity : BaseActivity() {

    private val healthRecordModel: HealthRecordViewModel by viewModels()

    // Starts as "1" and is replaced by the dialog callback; submit cannot send this default
    // because it requires the selected flag.
    var detectionTime:String="1"

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_habit_add
    }

    override fun initOnCreate() {
        initData()
        initClick()
    }

    private fun initClick() {
        imageBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun initData() {
        // Captured once when the page is set up, so every submission carries the page-open time,
        // not the tap time.
        val timestamp=System.currentTimeMillis()

        textSignTime.setOnClickListener {
            var dialog=HabitRecordSelectDialog.newInstance()
            dialog.setClickListener { content, time, value ->
                detectionTime=time
                textSignTime.text=content
                textSignName.text="单位($value)"
                // isSelected doubles as the habit-chosen flag that the submit check reads.
                textSignTime.isSelected=true
            }
            dialog.show(supportFragmentManager)
        }

        // Submits only after a habit has been picked and a value entered
        textSubmit.setOnClickListener {
            if (textSignTime.isSelected&&!TextUtils.isEmpty(textSignValue.text.toString())){
                healthRecordModel.healthHabitAdd(textSignValue.text.toString(),detectionTime,timestamp){
                    finish()
                }
            }
        }
    }

    companion object{
        fun goToPage(context: Context?) {
            val intent=Intent(context,HealthHabitAddActivity::class.java)
            context?.startActivity(intent)
        }
    }

}
