/*
 * Edits a user's diet habits: three meal times, one meat preference and a set of flavor
 * preferences. goToPage packs the current values into intent extras, and the lazy fields read and
 * trim them. initShow then fills the three meal lines and preselects the matching list items.
 * Tapping a meal line stores it in nowTime and opens the one shared time picker, whose callback
 * writes the chosen time back into that line. confirmDiet checks every field, builds a
 * HealthDocmentEntity and passes it to the view model, closing the screen in its callback.
 */
package com.yx.yunxhs.biz.health.doc

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthDocmentEntity
import com.yx.yunxhs.biz.health.data.HealthDocmentViewModel
import com.yx.yunxhs.biz.health.doc.adapter.HealthHabitSelectAdapter
import com.yx.yunxhs.biz.health.doc.adapter.HealthHabitSingleSelectAdapter
import com.yx.yunxhs.biz.mine.completion.TimeDataUtils
import com.yx.yunxhs.common.widgets.dialog.adapter.HealthDataUtils
import com.yx.yunxhs.common.widgets.health.HealthDietHabitInputLine
import java.util.Date

class HealthDietHabitActivity : BaseActivity() {
    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false,
            R.color.colors_ffffffff,
            R.color.colors_ffffffff,
            true,
            true
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_health_diet_habit

    companion object {
        private const val KEY_BREAKFAST = "breakfast"
        private const val KEY_LUNCH = "lunch"
        private const val KEY_DINNER = "dinner"
        private const val KEY_PREFERENCE = "nowPreference"
        private const val KEY_FLAVOR = "nowFlavor"

        /**
         * Any argument may be null; the lazy fields below pass each extra through
         * StringUtils.trimToEmpty before use.
         */
        fun goToPage(
            context: Context,
            breakfast: String?,
            lunch: String?,
            dinner: String?,
            nowPreference: String?,
            nowFlavor: String?
        ) {
            val intent = Intent(context, HealthDietHabitActivity::class.java)
            intent.putExtra(KEY_BREAKFAST, breakfast)
            intent.putExtra(KEY_LUNCH, lunch)
            intent.putExtra(KEY_DINNER, dinner)
            intent.putExtra(KEY_PREFERENCE, nowPreference)
            intent.putExtra(KEY_FLAVOR, nowFlavor)
            context.startActivity(intent)
        }
    }

    /**
     * These are read only on first access inside initShow, when the launching intent is available;
     * mFlavor is treated as a comma-separated list and mPreference as a single item value.
     */
    private val mBreakfast : String by lazy {
        StringUtils.trimToEmpty(intent?.getStringExtra(KEY_BREAKFAST))
    }
    private val mLunch : String by lazy {
        StringUtils.trimToEmpty(intent?.getStringExtra(KEY_LUNCH))
    }
    private val mDinner : String by lazy {
        StringUtils.trimToEmpty(intent?.getStringExtra(KEY_DINNER))
    }
    private val mPreference : String by lazy {
        StringUtils.trimToEmpty(intent?.getStringExtra(KEY_PREFERENCE))
    }
    private val mFlavor : String by lazy {
        StringUtils.trimToEmpty(intent?.getStringExtra(KEY_FLAVOR))
    }

    private val healthMeatLoveAdapter by lazy { HealthHabitSingleSelectAdapter() }
    private val healtTasterLoveAdapter by lazy { HealthHabitSelectAdapter() }

    /**
     * The meal line the picker currently writes to; it stays null until a meal line is tapped, so
     * refreshSelectedTime changes nothing before then.
     */
    private var nowTime: HealthDietHabitInputLine? = null

    private val healthDocmentViewModel: HealthDocmentViewModel by viewModels()
    /**
     * Listeners are attached first; pvTime is only built on the first tap of a meal line.
     */
    override fun initOnCreate() {
        initListener()
        initShow()
    }

    private fun initShow() {
        findViewById<RecyclerView>(R.id.rvMeatLove).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.rvTasterLove).layoutManager = LinearLayoutManager(mActivity)

        findViewById<RecyclerView>(R.id.rvMeatLove).adapter = healthMeatLoveAdapter
        findViewById<RecyclerView>(R.id.rvTasterLove).adapter = healtTasterLoveAdapter

        // Items must be added before the preselection loops below, because those loops walk
        // adapter.data.
        healthMeatLoveAdapter.addData(HealthDataUtils.getMeatLove())
        healtTasterLoveAdapter.addData(HealthDataUtils.getTasterLove())

        healthMeatLoveAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                healthMeatLoveAdapter.notifyItemSelected(i)
            }
        })
        healtTasterLoveAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                healtTasterLoveAdapter.seleteItem(i)
            }
        })

        // setInput only changes the shown text; the timestamp that confirmDiet checks is set
        // separately further down.
        findViewById<HealthDietHabitInputLine>(R.id.nilBreakfast)?.setInput(mBreakfast)
        findViewById<HealthDietHabitInputLine>(R.id.nilLunch)?.setInput(mLunch)
        findViewById<HealthDietHabitInputLine>(R.id.nilDinner)?.setInput(mDinner)

        // For example, mFlavor "a,b" gives the list ["a","b"], and every item whose value is in it
        // gets isSelect set directly; notifyDataSetChanged is needed because the flags change
        // without going through the adapter.
        try {
            val asList = mFlavor.split(",")
            for (item in healtTasterLoveAdapter.data) {
                if (asList.contains(item.value)) {
                    item.isSelect = true
                }
            }
            healtTasterLoveAdapter.notifyDataSetChanged()
        } catch (e : Exception){
            e.printStackTrace()
        }
        try {
            // The item whose value equals mPreference is selected by its index through
            // notifyItemSelected, the same call a tap makes.
            for (item in healthMeatLoveAdapter.data) {
                if (mPreference == item.value) {
                    healthMeatLoveAdapter.notifyItemSelected(healthMeatLoveAdapter.data.indexOf(item))
                }
            }
            healthMeatLoveAdapter.notifyDataSetChanged()
        } catch (e : Exception){
            e.printStackTrace()
        }

        // Copying the passed-in times into timestamp lets an untouched meal line pass
        // confirmDiet's check; a line with no passed-in time still stops submission.
        try {
            findViewById<HealthDietHabitInputLine>(R.id.nilBreakfast).timestamp = mBreakfast
            findViewById<HealthDietHabitInputLine>(R.id.nilLunch).timestamp = mLunch
            findViewById<HealthDietHabitInputLine>(R.id.nilDinner).timestamp = mDinner
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        // All three lines share pvTime, so its callback always writes to whichever line was tapped
        // last.
        findViewById<HealthDietHabitInputLine>(R.id.nilBreakfast).setOnClickListener {
            nowTime = findViewById(R.id.nilBreakfast)
            pvTime.show()
        }
        findViewById<HealthDietHabitInputLine>(R.id.nilLunch).setOnClickListener {
            nowTime = findViewById(R.id.nilLunch)
            pvTime.show()
        }
        findViewById<HealthDietHabitInputLine>(R.id.nilDinner).setOnClickListener {
            nowTime = findViewById(R.id.nilDinner)
            pvTime.show()
        }

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            confirmDiet()
        }
    }

    /**
     * One HH:mm string goes into both timestamp and the shown text, so what is saved matches what
     * is displayed.
     */
    fun refreshSelectedTime(time: Long) {
        nowTime?.timestamp = TimeDataUtils.getHHMM(time)
        nowTime?.setInput(TimeDataUtils.getHHMM(time))
    }

    // Picker showing only hour and minute
    private val pvTime : TimePickerView by lazy {
        // The callback receives the chosen Date; its second parameter is ignored.
        TimePickerBuilder(
            mActivity
        ) { time: Date, _ ->
            refreshSelectedTime(time.time)
        }.setType(booleanArrayOf(false, false, false, true, true, false))
            .build()
    }

    /**
     * Checks run in the order breakfast, lunch, dinner, meat preference, flavor preference; the
     * first one that fails shows a toast and returns, so nothing is sent. The meal checks compare
     * timestamp with the empty string exactly.
     */
    private fun confirmDiet() {
        val item = HealthDocmentEntity()
        if (findViewById<HealthDietHabitInputLine>(R.id.nilBreakfast).timestamp == "") {
            ToastNewUtils.showToast("请选择早餐时间")
            return
        }
        if (findViewById<HealthDietHabitInputLine>(R.id.nilLunch).timestamp == "") {
            ToastNewUtils.showToast("请选择午餐时间")
            return
        }
        if (findViewById<HealthDietHabitInputLine>(R.id.nilDinner).timestamp == "") {
            ToastNewUtils.showToast("请选择晚餐时间")
            return
        }
        // Whatever getCurrentSelectPosition returns, once trimmed, is stored unchanged as
        // meatPreference.
        val currentSelectPosition = StringUtils.trimToEmpty(healthMeatLoveAdapter.getCurrentSelectPosition())
        if (StringUtils.isInvalid(currentSelectPosition)) {
            ToastNewUtils.showToast("请选择荤素偏好")
            return
        }
        // The flavor result from getselectedItems is stored as flavorPreference after the same
        // trim-and-isInvalid check.
        val selectedItems = StringUtils.trimToEmpty(healtTasterLoveAdapter.getselectedItems())
        if (StringUtils.isInvalid(selectedItems)) {
            ToastNewUtils.showToast("请选择口味偏好")
            return
        }
        item.breakfastTime = findViewById<HealthDietHabitInputLine>(R.id.nilBreakfast).timestamp
        item.lunchTime = findViewById<HealthDietHabitInputLine>(R.id.nilLunch).timestamp
        item.dinnerTime = findViewById<HealthDietHabitInputLine>(R.id.nilDinner).timestamp
        item.flavorPreference = selectedItems
        item.meatPreference = currentSelectPosition

        // The screen closes only inside the callback; if the view model never calls it, the screen
        // stays open with its inputs.
        healthDocmentViewModel.habitDietUpsert(
            item
        ) {
            finish()
        }
    }
}
