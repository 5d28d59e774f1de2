/*
 * Shows the user's health archive and lets them edit its parts. On creation, click listeners are
 * wired first, then the view model's entity LiveData is observed, and only then is the load
 * requested, so the result always reaches dealHealthDocment. That method fills the meal times, the
 * completion labels and dictionary-mapped habit text. It also keeps the meat and flavor
 * preferences in fields for the diet page. Each card hands its currently displayed text to a
 * picker or page as the preselection. The sleep dialog reports back through timeSelected, which
 * saves only the two sleep times.
 */
package com.yx.yunxhs.biz.health.doc

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.cardview.widget.CardView

import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthDocmentEntity
import com.yx.yunxhs.biz.health.data.HealthDocmentViewModel
import com.yx.yunxhs.common.widgets.dialog.HealthDocmentSleepTimesDialog
import com.yx.yunxhs.common.widgets.dialog.HealthSleepTimeCallBack
import com.yx.yunxhs.common.widgets.dialog.NormalBottomSingleSelectDialog
import com.yx.yunxhs.common.widgets.dialog.adapter.HealthDataUtils
import com.yx.yunxhs.common.widgets.doc.MineDocDietItem
import com.yx.yunxhs.newbiz.utils.AppDictInfo

/**
 * 健康档案页面
 */
class HealthDocmentActivity : BaseActivity(), HealthSleepTimeCallBack {

    /**
     * No extras are passed because the page loads its own archive data (the dictionaries come with
     * the Mine tab, where this page is opened).
     */
    companion object {
        /**
         * Opens the page with a plain intent; nothing is put in the extras, so the page depends
         * entirely on its own load.
         */
        fun goToPage(context: Context) {
            val intent = Intent(context, HealthDocmentActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Scoped to this activity by viewModels(), so it and its LiveData survive configuration
     * changes.
     */
    private val healthDocmentViewModel: HealthDocmentViewModel by viewModels()

    /**
     * Starts as "" so that opening the diet page before any data arrives passes empty strings;
     * after a load it holds entity.meatPreference, which may be null.
     */
    private var nowPreference: String? = ""

    /**
     * Same lifecycle as nowPreference, holding entity.flavorPreference.
     */
    private var nowFlavor: String? = ""

    override fun getLayoutId() = R.layout.activity_health_docment

    override fun getActivityConfig() = ActivityConfig(
        false, R.color.colors_ffffffff, R.color.colors_ffffffff, true, true
    )

    override fun initOnCreate() {
        initListener()
        initObserver()
        initShow()
    }

    private fun initObserver() {
        healthDocmentViewModel.healthDocmentEntity.observe(this) { entity ->
            dealHealthDocment(entity)
        }
    }

    /**
     * A null entity leaves every view as it was. An exception partway through is only printed, so
     * views after the failing line keep their previous text.
     */
    private fun dealHealthDocment(entity: HealthDocmentEntity?) {
        if (entity == null) return
        try {
            findViewById<MineDocDietItem>(R.id.mddiBreakfast).setTimeByStamp(entity.breakfastTime)
            findViewById<MineDocDietItem>(R.id.mddiLunch).setTimeByStamp(entity.lunchTime)
            findViewById<MineDocDietItem>(R.id.mddiDinner).setTimeByStamp(entity.dinnerTime)
            // Smoking is marked complete when smokeValue is set (the app's Gson reads an unset
            // string as ""), while the other statuses use their own boolean flags.
            if (StringUtils.isValid(entity.smokeValue)) {
                findViewById<TextView>(R.id.tvSmokeStatus).text = "已完善"
            } else {
                findViewById<TextView>(R.id.tvSmokeStatus).text = "未完善"
            }
            // A null flag is treated as false, so an unset status shows 未完善 rather than throwing.
            findViewById<TextView>(R.id.tvDrinkStatus).text = getStatusText(entity.wineStatus ?: false)
            findViewById<TextView>(R.id.tvSportStatus).text = getStatusText(entity.sportStatus ?: false)
            findViewById<TextView>(R.id.tvSleepStatus).text = getStatusText(entity.sleepStatus ?: false)
            findViewById<TextView>(R.id.tvDietStatus).text = getStatusText(entity.dietStatus ?: false)
            findViewById<TextView>(R.id.tvDefecateStatus).text = getStatusText(entity.defecateStatus ?: false)
            findViewById<TextView>(R.id.tvLaborStatus).text = getStatusText(entity.laborStatus ?: false)
            // Shown verbatim, and the sleep dialog later reads these two views back as its
            // starting values.
            findViewById<TextView>(R.id.tvNight).text = entity.sleepTime
            findViewById<TextView>(R.id.tvMorning).text = entity.wakeUpTime
            // An invalid code shows "- -"; otherwise the trimmed code is looked up in the
            // drink-habit dictionary.
            val displayText = if (StringUtils.isInvalid(entity.drink)) {
                "- -"
            } else {
                AppDictInfo.searchDictValue(AppDictInfo.DIC_DRINK_HABIT, StringUtils.trimToEmpty(entity.drink))
            }
            //拼接
            val drinkText = HealthDataUtils.buildDrinkType(
                displayText,
                StringUtils.trimToEmpty(entity.drink)
            )
            //值为1时显示为不饮酒
            val finalDrinkDisplayText = if (entity.drink == "1") {
                "不饮酒"
            } else {
                drinkText
            }
            findViewById<TextView>(R.id.tvDrinkTime).text = finalDrinkDisplayText
            //是否吸烟
            val smokeDisplayText = if (StringUtils.isInvalid(entity.smoke)) {
                "- -"
            } else {
                AppDictInfo.searchDictValue(AppDictInfo.SMOKING_HABIT, StringUtils.trimToEmpty(entity.smoke))
            }
            findViewById<TextView>(R.id.tvSmokeTime).text = smokeDisplayText

            //运动频率
            val sportDisplayText = if (StringUtils.isInvalid(entity.movement)) {
                "- -"
            } else {
                AppDictInfo.searchDictValue(AppDictInfo.EXERCISE_HABITS, StringUtils.trimToEmpty(entity.movement))
            }
            findViewById<TextView>(R.id.tvSportTime).text = sportDisplayText

            //排便习惯
            val defecateDisplayText = if (StringUtils.isInvalid(entity.defecation)) {
                "- -"
            } else {
                AppDictInfo.searchDictValue(
                    AppDictInfo.DIC_DEFECATION_TIMES,
                    StringUtils.trimToEmpty(entity.defecation)
                )
            }
            findViewById<TextView>(R.id.tvDefecateTime).text = defecateDisplayText
            //劳动强度
            val laborDisplayText = if (StringUtils.isInvalid(entity.laborIntensity)) {
                "- -"
            } else {
                AppDictInfo.searchDictValue(
                    AppDictInfo.DIC_LABOUR_STRENGTH,
                    StringUtils.trimToEmpty(entity.laborIntensity)
                )
            }
            findViewById<TextView>(R.id.tvLaborTime).text = laborDisplayText
            //口味偏好
            var pfContent = HealthDataUtils.buildMeatTasteContent(
                entity.meatPreference,
                entity.flavorPreference
            )
            findViewById<TextView>(R.id.tvLightAlert).text = pfContent
            //饮食偏好
            nowPreference = entity.meatPreference
            nowFlavor = entity.flavorPreference
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun initShow() {
        //档案数据
        healthDocmentViewModel.habitDietSelect()

    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<CardView>(R.id.cardDietHabit).setOnClickListener {
            turnDietHabitPage()
        }
        findViewById<CardView>(R.id.cardSleepHabit).setOnClickListener {
            showSleepTimeDialog()
        }
        findViewById<CardView>(R.id.cardSport).setOnClickListener {
            // The preselection is the displayed text, not a code. When movement was unset this is
            // "- -", which is passed as is.
            val selectItem = StringUtils.trimToEmpty(findViewById<TextView>(R.id.tvSportTime).text.toString())
            val dialog = NormalBottomSingleSelectDialog.newInstance(AppDictInfo.EXERCISE_HABITS, "运动频率(单选)",selectItem)
            dialog.show(supportFragmentManager)
        }
        findViewById<CardView>(R.id.cardDrink).setOnClickListener {
            // Passes the drink text exactly as shown, which may be the combined buildDrinkType
            // string or 不饮酒 rather than a single dictionary label.
            var selectItem = StringUtils.trimToEmpty(findViewById<TextView>(R.id.tvDrinkTime).text.toString())
            HealthDrinkHabitSelectActivity.goToPage(getMActivity(),selectItem)
        }
        findViewById<CardView>(R.id.cardSmoke).setOnClickListener {
            val selectItem = StringUtils.trimToEmpty(findViewById<TextView>(R.id.tvSmokeTime).text.toString())
            val dialog = NormalBottomSingleSelectDialog.newInstance(AppDictInfo.SMOKING_HABIT, "吸烟习惯(单选)",selectItem)
            dialog.show(supportFragmentManager)
        }
        //劳动强度
        findViewById<CardView>(R.id.cardLabor).setOnClickListener {
            // The labor-intensity picker follows the same preselect-by-displayed-text pattern as
            // the sport and smoke cards.
            val selectItem = StringUtils.trimToEmpty(findViewById<TextView>(R.id.tvLaborTime).text.toString())
            val dialog = NormalBottomSingleSelectDialog.newInstance(AppDictInfo.DIC_LABOUR_STRENGTH, "劳动强度(单选)",selectItem)
            dialog.show(supportFragmentManager)
        }
        //排便习惯
        findViewById<CardView>(R.id.cardDefecate).setOnClickListener {
            // The defecation picker uses the dictionary that dealHealthDocment used to produce the
            // shown text.
            val selectItem = StringUtils.trimToEmpty(findViewById<TextView>(R.id.tvDefecateTime).text.toString())
            val dialog = NormalBottomSingleSelectDialog.newInstance(AppDictInfo.DIC_DEFECATION_TIMES, "排便习惯(单选)",selectItem)
            dialog.show(supportFragmentManager)
        }
    }

    /**
     * 跳转饮食习惯页面
     */
    private fun turnDietHabitPage() {
        // Meal timestamps come from the MineDocDietItem views filled by setTimeByStamp, plus the
        // two stored preferences; before a load these are whatever the views and fields start
        // with.
        HealthDietHabitActivity.goToPage(
            getMActivity(), findViewById<MineDocDietItem>(
                R.id.mddiBreakfast
            ).timeStamp, findViewById<MineDocDietItem>(R.id.mddiLunch).timeStamp,
            findViewById<MineDocDietItem>(R.id.mddiDinner).timeStamp,
            nowPreference, nowFlavor
        )
    }

    /**
     * 显示睡眠时间Dialog
     */
    private fun showSleepTimeDialog() {
        // Uses the currently displayed times as the dialog's initial values, so they come from the
        // last loaded entity or from the layout's defaults.
        val startTime = findViewById<TextView>(R.id.tvNight).text.toString()
        val endTime = findViewById<TextView>(R.id.tvMorning).text.toString()
        val dialog = HealthDocmentSleepTimesDialog.newInstance(startTime,endTime)
        // The activity receives the choice through timeSelected once the user confirms.
        dialog.healthSleepTimeCallBack = this
        dialog.show(supportFragmentManager)
    }

    override fun timeSelected(sleepTime: String, wakeUpTime: String) {
        // A fresh entity carries only the sleep and wake times; every other field keeps its
        // default from HealthDocmentEntity().
        val healthDocmentEntity = HealthDocmentEntity()
        healthDocmentEntity.sleepTime = sleepTime.toString()
        healthDocmentEntity.wakeUpTime = wakeUpTime.toString()
        // The completion callback is empty, so this method does not update tvNight or tvMorning
        // itself.
        healthDocmentViewModel.habitDietUpsert(healthDocmentEntity) {
        }
    }

    /**
     * Maps a completion flag to the label used by every status row except smoking, which is
     * decided from smokeValue instead.
     */
    private fun getStatusText(status: Boolean): String {
        return if (status) "已完善" else "未完善"
    }
}
