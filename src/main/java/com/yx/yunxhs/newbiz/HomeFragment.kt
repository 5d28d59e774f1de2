/*
 * Renders a scrolling health dashboard. When the view is created it wires click and scroll
 * listeners, sets widget defaults, subscribes to three LiveData streams of HomeNewModel and
 * requests the week trend. Each resume asks the model for detail data again. The patientRelation
 * observer fills the radar and evaluation area, the patientCenterBean observer fills the
 * latest-reading cards and caches check-in flags in isExistBean, and the homeTrendRes observer
 * redraws four trend charts. Period tabs send new trend requests whose answers return through that
 * same observer. Card taps route by the cached flags or open a setup dialog whose right button
 * leads to CardHomeActivity.
 */
package com.yx.yunxhs.newbiz

import android.annotation.SuppressLint
import android.animation.AnimatorInflater
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.solveno.mybluetooths.utils.LogUtils
import com.solveno.mybluetooths.view.DensityUtil
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.HealthECGDetailActivity
import com.yx.yunxhs.biz.health.detail.charts.MyBarChart
import com.yx.yunxhs.biz.health.detail.charts.MyLineChart
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.common.widgets.progress.RadarView
import com.yx.yunxhs.common.widgets.progress.VerticalProgressBar
import com.yx.yunxhs.data.home.HomeCardType
import com.yx.yunxhs.newbiz.activity.card.CardHomeActivity
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.RestingHeartBeforeActivity
import com.yx.yunxhs.newbiz.activity.card.booldAndsugger.BloodFatActivity
import com.yx.yunxhs.newbiz.activity.card.booldAndsugger.BloodRecordActivity
import com.yx.yunxhs.newbiz.activity.card.booldAndsugger.BloodSuggerRecordActivity
import com.yx.yunxhs.newbiz.activity.card.diet.DietActivity
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.RehabilitationBeforeActivity
import com.yx.yunxhs.newbiz.activity.card.sixmin.HealthSixminExperimentActivity
import com.yx.yunxhs.newbiz.activity.card.sport.MyMedicalSportActivity
import com.yx.yunxhs.newbiz.activity.home.ExistBean
import com.yx.yunxhs.newbiz.activity.home.HealthEvaluationActivity
import com.yx.yunxhs.newbiz.activity.home.HomeTrendReq
import com.yx.yunxhs.newbiz.activity.home.HomeTrendRes
import com.yx.yunxhs.newbiz.activity.home.ItemBean
import com.yx.yunxhs.newbiz.activity.home.PatientCenterBean
import com.yx.yunxhs.newbiz.activity.home.PicActivity
import com.yx.yunxhs.newbiz.dialog.HomeNoSettingDialog
import com.yx.yunxhs.newbiz.dialog.HomeSuggestDialog
import com.yx.yunxhs.newbiz.home.data.HomeNewModel
import com.yx.yunxhs.newbiz.utils.BarChartUtils
import com.yx.yunxhs.newbiz.utils.BitmapUtils
import com.yx.yunxhs.newbiz.utils.LineChartUtils
import com.yx.yunxhs.newbiz.utils.TextViewUtil
import com.yx.yunxhs.newbiz.utils.WeakDataHolder
import com.yx.yunxhs.newbiz.widgets.CircleProgressBar
import com.yx.yunxhs.newbiz.widgets.CircleProgressBarStep
import com.yx.yunxhs.newbiz.widgets.VerticalRangProgressBar

/**
 * Implements OnNormalContentDialogListener so that showSettingDialog can register this fragment on
 * HomeNoSettingDialog. Of the four callbacks, only clickRight does anything.
 */
class HomeFragment : BaseFragment(), OnNormalContentDialogListener {


    /**
     * Scoped to this fragment through viewModels, so the same model and its LiveData stay in place
     * while the observers below rebind to each new viewLifecycleOwner.
     */
    val homeNewModel by viewModels<HomeNewModel>()
    /**
     * Stays null until the first patientCenterBean emission. While it is null, taps on the
     * pressure, sugar, step, fat and heart cards do nothing at all.
     */
    var isExistBean: ExistBean? = null
    /**
     * Records which llError animation ran last: true after translationout, false after
     * translationenter. It starts true, so the first scroll event at or under 100 px plays the
     * enter animation once.
     */
    var boolean = true
    /**
     * Holds the last vertical offset reported by the scroll listener, in pixels. gotoPic subtracts
     * it from a card's top. It stays 0 until the first scroll event arrives.
     */
    var scrollY = 0


    /**
     * These are six fixed slots, filled by index from the first result group. That group must hold
     * at most six items, or the indexed writes throw ArrayIndexOutOfBoundsException.
     */
    var titles: Array<String?> = arrayOfNulls(6)
    var suggests: Array<String?> = arrayOfNulls(6)
    /**
     * Copy of the latest suggest text. The tvSuggest click handler reads it to build
     * HomeSuggestDialog.
     */
    var sugget: String? = null

    /**
     * Both lists are cleared and rebuilt on each non-empty patientRelation emission, before they
     * are passed to the radar.
     */
    val datas1: ArrayList<Int> = ArrayList()
    val datas2: ArrayList<Int> = ArrayList()

    /**
     * Starts as "0" so that the llError tap does nothing until patientCenterBean supplies
     * ecgAbnormalCount.
     */
    var errorCount: String? = "0"

    companion object {

        /**
         * Holds one shared instance in a static field, so every call to newInstance after the
         * first returns the same fragment object until it is destroyed.
         */
        var fragment: HomeFragment? = null
        @JvmStatic
        fun newInstance(): HomeFragment {
            if (fragment == null) {
                fragment = HomeFragment()
            }
            return fragment as HomeFragment
        }
    }

    /**
     * initListener and initUI configure the views first. initObserver then binds the LiveData that
     * writes into those views. initData runs last and sends the week request, which matches the
     * week tab that initListener marks as selected. All four steps use requireView, which only
     * works from this callback onward.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initUI()
        initObserver()
        initData()
    }

    // Clearing the cached instance makes the next newInstance call build a new fragment instead of
    // reusing this destroyed one.
    override fun onDestroy() {
        super.onDestroy()
        fragment = null
    }

    /**
     * Runs on every return to this screen, so the detail data is requested again after any
     * activity opened from here is closed.
     */
    override fun onResume() {
        super.onResume()
        homeNewModel.getDetailCenter()
    }

    @SuppressLint("SetTextI18n")
    private fun initObserver() {
        homeNewModel.patientRelation.observe(viewLifecycleOwner) {
            var results: List<List<ItemBean>>? = null
            if (it != null) {
                results = it.results
            }
            // The progress is null when the emission itself is null, just like results.
            val evaluationProgress = it?.progress
            // Configures tvSuggest with a three-line limit and the given suffix. This runs before
            // the text is assigned on the next line.
            TextViewUtil.makeTextViewResizable(
                requireContext(),
                requireView().findViewById<TextView>(R.id.tvSuggest),
                3,
                "...更多"
            )

            requireView().findViewById<TextView>(R.id.tvSuggest).text = it?.suggest
            sugget = it?.suggest
            // Only a non-null, non-empty result list shows the radar and hides the default panel.
            // A null or empty list takes the else branch, which shows the default panel and its
            // progress ring.
            if (results != null && results.size > 0) {
                datas1.clear()
                datas2.clear()
                requireView().findViewById<View>(R.id.ClRadar)
                    .visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.ClRadarDefalut)
                    .visibility = View.GONE
                // The first group supplies titles, suggestions and datas1; the others fill datas2
                for (i in results.indices) {
                    if (i == 0) {
                        // Example: results [[A=60,B=70],[A=50,B=65]] gives titles [A,B], datas1
                        // [60,70] and datas2 [50,65]. With a third group, its values would be
                        // appended to datas2 after the second group's.
                        for (j in results[i].indices) {
                            titles[j] = results[i][j].name
                            datas1.add(results[i][j].value)
                            if (results[i][j].suggest != null) {
                                suggests[j] = results[i][j].suggest
                            } else {
                                // A missing suggestion becomes an empty string, so every slot
                                // filled from group 0 passes a non-null entry to setShowToast.
                                suggests[j] = ""
                            }
                        }
                    } else {
                        for (j in results[i].indices) {
                            datas2.add(results[i][j].value)
                        }
                    }

                }
                // datas2, built from the later groups, goes to setGreenData, and datas1, built from
                // group 0, goes to setOrangeData. Keep this pairing if either list changes.
                requireView().findViewById<RadarView>(R.id.radarview)
                    .setTitles(titles)
                requireView().findViewById<RadarView>(R.id.radarview)
                    .setGreenData(datas2)
                requireView().findViewById<RadarView>(R.id.radarview)
                    .setOrangeData(datas1)
                requireView().findViewById<RadarView>(R.id.radarview)
                    .setShowToast(suggests)

                requireView().findViewById<RadarView>(R.id.radarview)
                    .setShowValueText(true)


                // A progress of exactly 0 hides the percentage and sets the repeat-evaluation
                // label on the button. Any other value, for example 40, shows "40%" and the
                // continue label.
                if (evaluationProgress != null && evaluationProgress == 0) {
                    requireView().findViewById<TextView>(R.id.tvReEvaluationProgress)
                        .visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvReEvaluation)
                        .text = "再次测评"
                } else {
                    requireView().findViewById<TextView>(R.id.tvReEvaluationProgress)
                        .visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvReEvaluationProgress)
                        .text = "$evaluationProgress%"
                    requireView().findViewById<TextView>(R.id.tvReEvaluation)
                        .text = "继续测评"
                }
            } else {
                requireView().findViewById<View>(R.id.ClRadar)
                    .visibility = View.GONE
                requireView().findViewById<View>(R.id.ClRadarDefalut)
                    .visibility = View.VISIBLE

                // The ring is updated only when the progress is known. A null progress leaves the
                // ring as it was.
                if (evaluationProgress != null) {
                    requireView().findViewById<CircleProgressBar>(R.id.circleprogressbar)
                        .update(evaluationProgress, 1000)
                }
            }
        }
        // The dialog opens only when the suggestion spans three or more lines, the same count
        // passed to makeTextViewResizable. The handler relies on sugget having been set by the
        // observer above, since it is asserted with !!.
        requireView().findViewById<TextView>(R.id.tvSuggest)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (requireView().findViewById<TextView>(R.id.tvSuggest)
                            .lineCount >= 3
                    ) {
                        HomeSuggestDialog.newInstance(sugget!!)
                            .show(childFragmentManager)
                    }
                }
            })

        homeNewModel.patientCenterBean.observe(viewLifecycleOwner, object : Observer<PatientCenterBean?> {
            @SuppressLint("SetTextI18n")
            override fun onChanged(t: PatientCenterBean?) {
                // Each section below is null-checked on its own. A card with no data falls back to
                // its placeholder while the others still render.
                requireView().findViewById<TextView>(R.id.tvHealthSummaryCenter)
                    .text = t?.healthSummary
                val bloodPressure = t?.latestData?.bloodPressure
                val bloodSugar = t?.latestData?.bloodSugar
                val dietAndExercise = t?.latestData?.dietAndExercise
                val bloodFat = t?.latestData?.bloodFat
                val heartRate = t?.latestData?.heartRate
                val ecgHrv = t?.ecgHrv
                // Cached for the card click handlers in initListener. A null emission sets it back
                // to null, and those handlers go quiet again.
                isExistBean = t?.isExist

                requireView().findViewById<TextView>(R.id.tvAddAccount)
                    .text = "今天您有${t?.ecgAbnormalCount}次心电异常"
                // The llError click handler reads this value. The text just above embeds the same
                // count.
                errorCount = t?.ecgAbnormalCount
                // Both bars use the high value as their maximum, so the high bar is always full
                // and the low bar shows low/high. For example, high 140 and low 90 fill about 64%
                // of the low bar. Both high and low must be non-null here.
                if (bloodPressure != null) {
                    requireView().findViewById<TextView>(R.id.tvNoData)
                        .visibility = View.GONE
                    requireView().findViewById<VerticalProgressBar>(R.id.valueProgressHeight)
                        .setMax(bloodPressure.high!!, true)
                    requireView().findViewById<VerticalProgressBar>(R.id.valueProgressHeight)
                        .setProgress(bloodPressure.high!!)
                    requireView().findViewById<VerticalProgressBar>(R.id.valueProgressHeight)
                        .setColor("#151515", "#00C586")
                    requireView().findViewById<VerticalProgressBar>(R.id.valueProgressLow)
                        .setMax(bloodPressure.high!!, true)
                    requireView().findViewById<VerticalProgressBar>(R.id.valueProgressLow)
                        .setProgress(bloodPressure.low!!)
                    requireView().findViewById<VerticalProgressBar>(R.id.valueProgressLow)
                        .setColor("#151515", "#FFAB61")
                    requireView().findViewById<TextView>(R.id.tvTimePressure)
                        .text = bloodPressure.date + " " + bloodPressure.time
                } else {
                    // With no reading, both bars are filled to 200 of 200 in the same placeholder
                    // color pair, drawing two uniform placeholder bars.
                    requireView().findViewById<TextView>(R.id.tvNoData)
                        .visibility = View.VISIBLE
                    requireView().findViewById<VerticalProgressBar>(R.id.valueProgressLow)
                        .setMax(200f, false)
                    requireView().findViewById<VerticalProgressBar>(R.id.valueProgressLow)
                        .setProgress(200f)
                    requireView().findViewById<VerticalProgressBar>(R.id.valueProgressLow)
                        .setColor("#00000000", "#F6F6F6")
                    requireView().findViewById<VerticalProgressBar>(R.id.valueProgressHeight)
                        .setMax(200f, false)
                    requireView().findViewById<VerticalProgressBar>(R.id.valueProgressHeight)
                        .setProgress(200f)
                    requireView().findViewById<VerticalProgressBar>(R.id.valueProgressHeight)
                        .setColor("#00000000", "#F6F6F6")

                }
                // Each reading goes through makeText, so its unit is drawn at 12 sp in #999999.
                // The text size switches to 16 sp only once a value exists.
                if (bloodSugar != null) {
                    requireView().findViewById<TextView>(R.id.tvTimeBlood)
                        .text = bloodSugar.date + " " + bloodSugar.time
                    // afterDinner and fasting are handled independently. A missing fasting value
                    // leaves tvNoDinnerData exactly as it was.
                    if (bloodSugar.afterDinner != null) {
                        requireView().findViewById<TextView>(R.id.tvAfterDinnerData)
                            .visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvAfterDinner)
                            .visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvAfterDinnerData)
                            .textSize = 16f
                        requireView().findViewById<TextView>(R.id.tvAfterDinnerData)
                            .text = makeText(bloodSugar.afterDinner.toString() + "mmol/L", "mmol/L")
                    }
                    if (bloodSugar.fasting != null) {
                        requireView().findViewById<TextView>(R.id.tvNoDinnerData)
                            .textSize = 16f
                        requireView().findViewById<TextView>(R.id.tvNoDinnerData)
                            .text = makeText(bloodSugar.fasting.toString() + "mmol/L", "mmol/L")
                    }

                } else {
                    requireView().findViewById<TextView>(R.id.tvAfterDinnerData)
                        .visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvAfterDinner)
                        .visibility = View.VISIBLE
                }
                // The intake ring is first reset to 0 of 100. When calorieIntake exists, the ring
                // is rescaled to totalCalorieIntake and updated to the intake, for example 800 of
                // 2000.
                if (dietAndExercise != null) {
                    requireView().findViewById<CircleProgressBarStep>(R.id.circleprogressbarIntake)
                        .setMaxStepNum(100)
                    requireView().findViewById<CircleProgressBarStep>(R.id.circleprogressbarIntake)
                        .setColorProgress("#00C586")
                    requireView().findViewById<CircleProgressBarStep>(R.id.circleprogressbarIntake)
                        .update(0, 1000)
                    requireView().findViewById<CircleProgressBarStep>(R.id.circleprogressbarConsumption)
                        .setColorProgress("#FFAB61")

                    if (dietAndExercise.calorieIntake != null) {
                        requireView().findViewById<TextView>(R.id.tvIntake)
                            .textSize = 16f
                        val text = dietAndExercise.calorieIntake.toString() + "千卡"
                        requireView().findViewById<TextView>(R.id.tvIntake)
                            .text = makeText(text, "千卡")
                        requireView().findViewById<CircleProgressBarStep>(R.id.circleprogressbarIntake)
                            .setMaxStepNum(dietAndExercise.totalCalorieIntake)
                        requireView().findViewById<CircleProgressBarStep>(R.id.circleprogressbarIntake)
                            .update(dietAndExercise.calorieIntake!!, 1000)
                    }
                    requireView().findViewById<TextView>(R.id.tvTimeStep)
                        .text = dietAndExercise.date
                    // The burn ring's maximum is set to the burned amount itself, so any burn
                    // value fills it completely. Without a burn value the ring shows 0 of 100.
                    if (dietAndExercise.burnCalories != null) {
                        requireView().findViewById<TextView>(R.id.Consumption)
                            .textSize = 16f
                        requireView().findViewById<TextView>(R.id.Consumption)
                            .text =
                            makeText(dietAndExercise.burnCalories.toString() + "千卡", "千卡")
                        requireView().findViewById<CircleProgressBarStep>(R.id.circleprogressbarConsumption)
                            .setMaxStepNum(dietAndExercise.burnCalories!!)
                        requireView().findViewById<CircleProgressBarStep>(R.id.circleprogressbarConsumption)
                            .update(dietAndExercise.burnCalories!!, 1000)
                    } else {
                        requireView().findViewById<CircleProgressBarStep>(R.id.circleprogressbarConsumption)
                            .setMaxStepNum(100)
                        requireView().findViewById<CircleProgressBarStep>(R.id.circleprogressbarConsumption)
                            .update(0, 1000)
                    }
                } else {
                    // With no diet data, both rings show 0 of 100 in one shared color, different
                    // from the colors used when data exists.
                    requireView().findViewById<CircleProgressBarStep>(R.id.circleprogressbarIntake)
                        .setMaxStepNum(100)
                    requireView().findViewById<CircleProgressBarStep>(R.id.circleprogressbarIntake)
                        .setColorProgress("#0D9F70")
                    requireView().findViewById<CircleProgressBarStep>(R.id.circleprogressbarIntake)
                        .update(0, 1000)
                    requireView().findViewById<CircleProgressBarStep>(R.id.circleprogressbarConsumption)
                        .setMaxStepNum(100)
                    requireView().findViewById<CircleProgressBarStep>(R.id.circleprogressbarConsumption)
                        .setColorProgress("#0D9F70")
                    requireView().findViewById<CircleProgressBarStep>(R.id.circleprogressbarConsumption)
                        .update(0, 1000)
                }
                // Each lipid value gets the unit suffix and goes through makeText. The view named
                // tvHeightTriglycerideData receives hdlC.
                if (bloodFat != null) {
                    requireView().findViewById<TextView>(R.id.tvTimeFat)
                        .text = bloodFat.date + " " + bloodFat.time
                    val tvCholesterolData: String = bloodFat.tcho.toString() + "mmol/L"
                    requireView().findViewById<TextView>(R.id.tvCholesterolData)
                        .textSize = 16f
                    requireView().findViewById<TextView>(R.id.tvCholesterolData)
                        .text = makeText(tvCholesterolData, "mmol/L")

                    val tvLowCholesterolData: String = bloodFat.ldlC.toString() + "mmol/L"
                    requireView().findViewById<TextView>(R.id.tvLowCholesterolData)
                        .textSize = 16f
                    requireView().findViewById<TextView>(R.id.tvLowCholesterolData)
                        .text = makeText(tvLowCholesterolData, "mmol/L")

                    val tvHeightTriglycerideData: String = bloodFat.hdlC.toString() + "mmol/L"
                    requireView().findViewById<TextView>(R.id.tvHeightTriglycerideData)
                        .textSize = 16f
                    requireView().findViewById<TextView>(R.id.tvHeightTriglycerideData)
                        .text = makeText(tvHeightTriglycerideData, "mmol/L")


                    val tvTriglycerideData: String = bloodFat.tg.toString() + "mmol/L"
                    requireView().findViewById<TextView>(R.id.tvTriglycerideData)
                        .textSize = 16f
                    requireView().findViewById<TextView>(R.id.tvTriglycerideData)
                        .text = makeText(tvTriglycerideData, "mmol/L")
                    // A flag equal to 1 shows an arrow beside its value: tcho, tg and ldlC use the
                    // up drawable, while hdlC uses the down drawable. Any other flag, null
                    // included, hides that arrow.
                    if (bloodFat.tchoFlag != null && bloodFat.tchoFlag == 1) {
                        requireView().findViewById<ImageView>(R.id.imageCholesterol)
                            .visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.imageCholesterol)
                            .setImageResource(R.drawable.up)
                    } else {
                        requireView().findViewById<ImageView>(R.id.imageCholesterol)
                            .visibility = View.GONE
                    }
                    if (bloodFat.tgFlag != null && bloodFat.tgFlag == 1) {
                        requireView().findViewById<ImageView>(R.id.imageTriglycerideData)
                            .visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.imageTriglycerideData)
                            .setImageResource(R.drawable.up)
                    } else {
                        requireView().findViewById<ImageView>(R.id.imageTriglycerideData)
                            .visibility = View.GONE
                    }
                    if (bloodFat.ldlCFlag != null && bloodFat.ldlCFlag == 1) {
                        requireView().findViewById<ImageView>(R.id.imageLowCholesterolData)
                            .visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.imageLowCholesterolData)
                            .setImageResource(R.drawable.up)
                    } else {
                        requireView().findViewById<ImageView>(R.id.imageLowCholesterolData)
                            .visibility = View.GONE
                    }
                    if (bloodFat.hdlCFlag != null && bloodFat.hdlCFlag == 1) {
                        requireView().findViewById<ImageView>(R.id.imageHeightTriglycerideData)
                            .visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.imageHeightTriglycerideData)
                            .setImageResource(R.drawable.down)
                    } else {
                        requireView().findViewById<ImageView>(R.id.imageHeightTriglycerideData)
                            .visibility = View.GONE
                    }
                } else {
                    // Without lipid data, only the four arrows are hidden. The value texts keep
                    // whatever they showed before.
                    requireView().findViewById<ImageView>(R.id.imageCholesterol)
                        .visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.imageTriglycerideData)
                        .visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.imageLowCholesterolData)
                        .visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.imageHeightTriglycerideData)
                        .visibility = View.GONE
                }
                // The heart line image switches between a green and a gray drawable depending on
                // whether a heart rate exists. The value text is only touched in the green case.
                if (heartRate != null) {
                    requireView().findViewById<TextView>(R.id.tvTime)
                        .text = heartRate.date
                    requireView().findViewById<TextView>(R.id.tvHeart)
                        .textSize = 16f
                    val text = heartRate.value.toString() + "bpm"
                    requireView().findViewById<TextView>(R.id.tvHeart)
                        .text = makeText(text, "bpm")
                    requireView().findViewById<ImageView>(R.id.image)
                        .setImageResource(R.drawable.home_heart_line_green)
                } else {
                    requireView().findViewById<ImageView>(R.id.image)
                        .setImageResource(R.drawable.home_heart_line_gray)
                }
                // Index 0 of hrv feeds the spirit bar and index 1 feeds the fatigue bar. The list
                // needs at least two entries with non-null avg, because both are asserted with !!.
                if (ecgHrv != null) {
                    requireView().findViewById<TextView>(R.id.tvTimeHrv)
                        .text = ecgHrv.date.toString()
                    requireView().findViewById<VerticalRangProgressBar>(R.id.VrpSpirit)
                        .setMax(100.0f)
                    requireView().findViewById<VerticalRangProgressBar>(R.id.VrpSpirit)
                        .setProgress(ecgHrv.hrv?.get(0)?.avg!!)
                    requireView().findViewById<VerticalRangProgressBar>(R.id.VrpFatigue)
                        .setMax(100.0f)
                    requireView().findViewById<VerticalRangProgressBar>(R.id.VrpFatigue)
                        .setProgress(ecgHrv.hrv?.get(1)?.avg!!)
                    // The bars receive the raw float average, but the labels use the truncated
                    // int. For example, avg 69.8 fills the bar to 69.8 but is labelled 69, which
                    // falls in the 40 to 69 band.
                    val spiritProgress = ecgHrv.hrv?.get(0)?.avg!!.toInt()
                    val fatigueProgress = ecgHrv.hrv?.get(1)?.avg!!.toInt()
                    // The bands on the int value are 20 to 39, 40 to 69 and 70 to 100, each with
                    // its own label. Anything else, such as 19, 0 or 101, falls to the else label.
                    val tvSpirit: String = when {
                        spiritProgress > 19 && spiritProgress < 40 -> {

                            "标准"
                        }
                        spiritProgress > 39 && spiritProgress < 70 -> {

                            "中等"
                        }
                        spiritProgress > 69 && spiritProgress <= 100 -> {

                            "偏高"
                        }
                        else -> {

                            "放松"
                        }
                    }
                    val tvFatigue: String = when {
                        fatigueProgress > 19 && fatigueProgress < 40 -> {
                            "标准"
                        }
                        fatigueProgress > 39 && fatigueProgress < 70 -> {
                            "中等"
                        }
                        fatigueProgress > 69 && fatigueProgress <= 100 -> {
                            "偏高"
                        }
                        else -> {
                            "放松"
                        }
                    }
                    requireView().findViewById<TextView>(R.id.tvSpiritData)
                        .textSize = 16f
                    requireView().findViewById<TextView>(R.id.tvFatigueData)
                        .textSize = 16f
                    // The slash and label are passed as the suffix, so makeText restyles only that
                    // part. The number itself stays at 16 sp.
                    requireView().findViewById<TextView>(R.id.tvSpiritData)
                        .text = makeText("$spiritProgress/$tvSpirit", "/$tvSpirit")
                    requireView().findViewById<TextView>(R.id.tvFatigueData)
                        .text = makeText("$fatigueProgress/$tvFatigue", "/$tvFatigue")
                }
            }
            
        })
        // homeTrendRes is typed non-null here, but each of its four sections may be absent. With
        // data, a chart is initialized and then given its series. Without data, it is cleared,
        // initialized and given the no-data text, which drops the previous period's series.
        homeNewModel.homeTrendRes.observe(
            viewLifecycleOwner
        ) { res: HomeTrendRes ->
            val abnormal = res.abnormal
            val bloodSugar = res.bloodSugar
            val bloodPressure = res.bloodPressure
            val hrv = res.hrv
            if (abnormal != null) {
                // count and x are asserted non-null whenever abnormal is present.
                BarChartUtils.initBarChart(requireView().findViewById<MyBarChart>(R.id.ErrorBarWeekChart))
                BarChartUtils.setData(
                    requireView().findViewById<MyBarChart>(R.id.ErrorBarWeekChart),
                    abnormal.count!!, abnormal.x!!
                )
            } else {
                requireView().findViewById<MyBarChart>(R.id.ErrorBarWeekChart)
                    .clear()
                BarChartUtils.initBarChart(requireView().findViewById<MyBarChart>(R.id.ErrorBarWeekChart))
                requireView().findViewById<MyBarChart>(R.id.ErrorBarWeekChart)
                    .setNoDataText("暂无数据")
            }
            if (bloodSugar != null) {
                // Only trend key1 and key3 are plotted, in the two given colors, against the
                // shared x labels.
                LineChartUtils.initChart(requireView().findViewById<MyLineChart>(R.id.BloodSuggerTrendLineChart))
                LineChartUtils.setDataHomeTwo(
                    requireView().findViewById<MyLineChart>(R.id.BloodSuggerTrendLineChart),
                    bloodSugar.x!!,
                    bloodSugar.trend?.key1!!, bloodSugar.trend?.key3!!,
                    true, true, "#00C586", "#FFB16D", true
                )
                requireView().findViewById<TextView>(R.id.tvBloodSugarBriefSummary)
                    .text = bloodSugar.briefSummary
            } else {
                requireView().findViewById<MyLineChart>(R.id.BloodSuggerTrendLineChart)
                    .clear()
                LineChartUtils.initChart(requireView().findViewById<MyLineChart>(R.id.BloodSuggerTrendLineChart))
                requireView().findViewById<MyLineChart>(R.id.BloodSuggerTrendLineChart)
                    .setNoDataText("暂无数据")
            }
            if (hrv != null) {
                LineChartUtils.initChart(requireView().findViewById<MyLineChart>(R.id.HrvTrendLineChart))
                LineChartUtils.setDataHomeHrvTwo(
                    requireView().findViewById<MyLineChart>(R.id.HrvTrendLineChart), hrv.x!!,
                    hrv.lfHfAvgScore!!, hrv.pnn50AvgScore!!, true, true, "#00C586", "#FFB16D"
                )
                requireView().findViewById<TextView>(R.id.tvHrvBriefSummary)
                    .text = hrv.briefSummary
            } else {
                requireView().findViewById<MyLineChart>(R.id.HrvTrendLineChart).clear()
                LineChartUtils.initChart(requireView().findViewById<MyLineChart>(R.id.HrvTrendLineChart))
                requireView().findViewById<MyLineChart>(R.id.HrvTrendLineChart)
                    .setNoDataText("暂无数据")
            }
            // The pressure chart is a two-series bar chart built from high and low against the
            // shared x labels. All three are asserted non-null.
            if (bloodPressure != null) {
                BarChartUtils.initTowBarChart(requireView().findViewById<MyBarChart>(R.id.PressureTrendBarWeekChart))
                BarChartUtils.setTwoHomeBarChartData(
                    requireView().findViewById<MyBarChart>(R.id.PressureTrendBarWeekChart),
                    bloodPressure.high!!, bloodPressure.low!!, bloodPressure.x!!
                )
                LineChartUtils.initChart(requireView().findViewById<MyLineChart>(R.id.HrvTrendLineChart))
                requireView().findViewById<TextView>(R.id.tvBloodPressureBriefSummary)
                    .text = bloodPressure.briefSummary
            } else {
                requireView().findViewById<MyBarChart>(R.id.PressureTrendBarWeekChart)
                    .clear()
                BarChartUtils.initTowBarChart(requireView().findViewById<MyBarChart>(R.id.PressureTrendBarWeekChart))
                requireView().findViewById<MyBarChart>(R.id.PressureTrendBarWeekChart)
                    .setNoDataText("暂无数据")
            }
        }
    }

    /**
     * Restyles the first occurrence of index inside text with a normal-weight, 12 sp, #999999
     * appearance. Example: text "5.6mmol/L" with index "mmol/L" gives start 3 and end 9, so only
     * the unit changes. Every caller builds text by appending index, so indexOf finds it.
     * SPAN_EXCLUSIVE_INCLUSIVE lets text added at the span's end take on the same style.
     */
    fun makeText(text: String, index: String): SpannableStringBuilder {
        val mStringColorStateList = ColorStateList.valueOf(Color.parseColor("#999999"))

        val style =
            SpannableStringBuilder(text)
        style.setSpan(
            TextAppearanceSpan(
                null, Typeface.NORMAL,
                DensityUtil.sp2px(context, 12f), mStringColorStateList, null
            ), text.indexOf(index),
            text.indexOf(index) + index.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        return style
    }

    /**
     * Gives VrpSpirit type 0 and VrpFatigue type 1, both with a maximum of 100, the same scale the
     * HRV observer sets again. The empty listener still makes ClRadarDefalut clickable, so taps on
     * it are handled there.
     */
    private fun initUI() {
        requireView().findViewById<View>(R.id.ClRadarDefalut)
            .setOnClickListener { view: View? -> }

        requireView().findViewById<VerticalRangProgressBar>(R.id.VrpSpirit)
            .setType(0)
        requireView().findViewById<VerticalRangProgressBar>(R.id.VrpSpirit)
            .setMax(100.0f)
        requireView().findViewById<VerticalRangProgressBar>(R.id.VrpFatigue)
            .setType(1)
        requireView().findViewById<VerticalRangProgressBar>(R.id.VrpFatigue)
            .setMax(100.0f)
    }

    /**
     * chartTitle and location are locals captured by the scroll lambda, so they persist across
     * scroll events for this view's lifetime. getLocationOnScreen refills location on every event.
     */
    private fun initListener() {
        var chartTitle = true
        val location = IntArray(2)
        LogUtils.i(">>>>>>>>>>" + location[1])


        // Posted so that the scroll runs after the view has been laid out. It flings with a
        // velocity of 300 dp converted to pixels, then smooth-scrolls to a 300 dp offset.
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
            .post(object : Runnable {
                override fun run() {
                    requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
                        .fling(com.veltatix.xlib.utils.DensityUtil.dip2px(context, 300f))
                    requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).smoothScrollTo(
                        0, com.veltatix.xlib.utils.DensityUtil.dip2px(
                            context, 300f
                        )
                    )
                }
            })

        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
            .setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                this.scrollY = scrollY
                requireView().findViewById<RadarView>(R.id.radarview).ScrollY(scrollY)

                // The flag makes each crossing fire once. Rising above 100 px plays the out
                // animation once, and dropping back to 100 or below plays the enter animation
                // once, instead of restarting an animation on every event.
                if (scrollY > 100) {
                    if (!boolean) {
                        boolean = true
                        translationout()
                    }
                } else {
                    if (boolean) {
                        boolean = false
                        translationenter()
                    }
                }
                requireView().findViewById<LinearLayout>(R.id.llChartBottom)
                    .getLocationOnScreen(location)

                // When llChartBottom's top reaches within dp_30 of the screen top, it is hidden
                // and rlTitle takes its place. Moving back below swaps them again. chartTitle
                // makes each swap happen once per crossing.
                if (location[1] <= resources.getDimensionPixelSize(R.dimen.dp_30)) {
                    if (chartTitle) {
                        chartTitle = false
                        requireView().findViewById<LinearLayout>(R.id.llChartBottom).visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.rlTitle).visibility = View.VISIBLE
                    }
                } else {
                    if (!chartTitle) {
                        chartTitle = true
                        requireView().findViewById<LinearLayout>(R.id.llChartBottom).visibility = View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.rlTitle).visibility = View.GONE
                    }
                }
                // The test is strictly greater than 300 dp, so an offset of exactly 300 dp, the
                // posted scroll's target, still shows the logo.
                if (scrollY > com.veltatix.xlib.utils.DensityUtil.dip2px(context, 300f)) {
                    requireView().findViewById<ImageView>(R.id.homeLogo).visibility = View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.homeLogo).visibility = View.VISIBLE
                }
            }


        // Each period has two tab views, the plain id and its B twin. Every handler below sets
        // both, so each pair always agrees. Week starts selected, matching the type "0" request
        // sent by initData.
        requireView().findViewById<TextView>(R.id.tvChartWeek).isSelected = true
        requireView().findViewById<TextView>(R.id.tvChartWeekB).isSelected =
            true
        requireView().findViewById<TextView>(R.id.tvChartMonth).isSelected =
            false
        requireView().findViewById<TextView>(R.id.tvChartMonthB).isSelected =
            false
        requireView().findViewById<TextView>(R.id.tvChartThreeMonth).isSelected =
            false
        requireView().findViewById<TextView>(R.id.tvChartThreeMonthB).isSelected =
            false
        requireView().findViewById<TextView>(R.id.tvChartWeek)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    requireView().findViewById<TextView>(R.id.tvChartWeek).isSelected = true
                    requireView().findViewById<TextView>(R.id.tvChartWeekB).isSelected =
                        true
                    requireView().findViewById<TextView>(R.id.tvChartMonth).isSelected =
                        false
                    requireView().findViewById<TextView>(R.id.tvChartMonthB).isSelected =
                        false
                    requireView().findViewById<TextView>(R.id.tvChartThreeMonth).isSelected =
                        false
                    requireView().findViewById<TextView>(R.id.tvChartThreeMonthB).isSelected =
                        false
                    // Type "0" goes with the week pair, "1" with the month pair and "2" with the
                    // three-month pair. Each click sends a fresh request with the current user's
                    // id, and the answer redraws the charts through homeTrendRes.
                    val req = HomeTrendReq()

                    req.patientId = UserInfoUtil.get().userInfo?.id
                    req.type = "0"
                    homeNewModel.getHomeTrend(req)
                }
            })
        requireView().findViewById<TextView>(R.id.tvChartWeekB)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    requireView().findViewById<TextView>(R.id.tvChartWeek).isSelected = true
                    requireView().findViewById<TextView>(R.id.tvChartWeekB).isSelected =
                        true
                    requireView().findViewById<TextView>(R.id.tvChartMonth).isSelected =
                        false
                    requireView().findViewById<TextView>(R.id.tvChartMonthB).isSelected =
                        false
                    requireView().findViewById<TextView>(R.id.tvChartThreeMonth).isSelected =
                        false
                    requireView().findViewById<TextView>(R.id.tvChartThreeMonthB).isSelected =
                        false
                    val req = HomeTrendReq()
                    req.patientId = UserInfoUtil.get().userInfo?.id
                    req.type = "0"
                    homeNewModel.getHomeTrend(req)
                }
            })
        requireView().findViewById<TextView>(R.id.tvChartMonth).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                requireView().findViewById<TextView>(R.id.tvChartWeek).isSelected = false
                requireView().findViewById<TextView>(R.id.tvChartWeekB).isSelected =
                    false
                requireView().findViewById<TextView>(R.id.tvChartMonth).isSelected =
                    true
                requireView().findViewById<TextView>(R.id.tvChartMonthB).isSelected =
                    true
                requireView().findViewById<TextView>(R.id.tvChartThreeMonth).isSelected =
                    false
                requireView().findViewById<TextView>(R.id.tvChartThreeMonthB).isSelected =
                    false
                val req = HomeTrendReq()
                req.patientId = UserInfoUtil.get().userInfo?.id
                req.type = "1"
                homeNewModel.getHomeTrend(req)
            }
        })
        requireView().findViewById<TextView>(R.id.tvChartMonthB).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                requireView().findViewById<TextView>(R.id.tvChartWeek).isSelected = false
                requireView().findViewById<TextView>(R.id.tvChartWeekB).isSelected =
                    false
                requireView().findViewById<TextView>(R.id.tvChartMonth).isSelected =
                    true
                requireView().findViewById<TextView>(R.id.tvChartMonthB).isSelected =
                    true
                requireView().findViewById<TextView>(R.id.tvChartThreeMonth).isSelected =
                    false
                requireView().findViewById<TextView>(R.id.tvChartThreeMonthB).isSelected =
                    false
                val req = HomeTrendReq()

                req.patientId = UserInfoUtil.get().userInfo?.id
                req.type = "1"
                homeNewModel.getHomeTrend(req)
            }
        })
        requireView().findViewById<TextView>(R.id.tvChartThreeMonth)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    requireView().findViewById<TextView>(R.id.tvChartWeek).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvChartWeekB).isSelected =
                        false
                    requireView().findViewById<TextView>(R.id.tvChartMonth).isSelected =
                        false
                    requireView().findViewById<TextView>(R.id.tvChartMonthB).isSelected =
                        false
                    requireView().findViewById<TextView>(R.id.tvChartThreeMonth).isSelected =
                        true
                    requireView().findViewById<TextView>(R.id.tvChartThreeMonthB).isSelected =
                        true
                    val req = HomeTrendReq()
                    req.patientId = UserInfoUtil.get().userInfo?.id
                    req.type = "2"
                    homeNewModel.getHomeTrend(req)
                }
            })

        requireView().findViewById<TextView>(R.id.tvChartThreeMonthB)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    requireView().findViewById<TextView>(R.id.tvChartWeek).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvChartWeekB).isSelected =
                        false
                    requireView().findViewById<TextView>(R.id.tvChartMonth).isSelected =
                        false
                    requireView().findViewById<TextView>(R.id.tvChartMonthB).isSelected =
                        false
                    requireView().findViewById<TextView>(R.id.tvChartThreeMonth).isSelected =
                        true
                    requireView().findViewById<TextView>(R.id.tvChartThreeMonthB).isSelected =
                        true
                    val req = HomeTrendReq()

                    req.patientId = UserInfoUtil.get().userInfo?.id
                    req.type = "2"
                    homeNewModel.getHomeTrend(req)
                }
            })

        // Shares the boolean flag with the scroll listener. A tap reverses whichever animation ran
        // last, and the next scroll crossing starts from the same state.
        requireView().findViewById<ImageView>(R.id.ivMakeNote).setOnClickListener {
            if (boolean) {
                boolean = false
                translationenter()
            } else {
                boolean = true
                translationout()
            }
        }
        // Only the exact string "0" blocks navigation. Any other count opens the ECG detail page
        // for the error card type, and so does null, because Kotlin's nullable String equals
        // returns false for a null receiver.
        requireView().findViewById<LinearLayout>(R.id.llError).setOnClickListener {
            if (!errorCount.equals("0")) {
                HealthECGDetailActivity.goToPage(requireContext(), HomeCardType.ERROR)
            }
        }


        // The pressure, sugar, step and heart cards all send long presses to gotoPic. The blood
        // fat and HRV cards have no long-press handler.
        requireView().findViewById<ConstraintLayout>(R.id.ClPressure).setOnLongClickListener {
            gotoPic(requireView().findViewById<ConstraintLayout>(R.id.ClPressure))
            true
        }
        // A true pressure flag opens the pressure records with the user's id. A false or null flag
        // shows the setup dialog instead.
        requireView().findViewById<ConstraintLayout>(R.id.ClPressure).setOnClickListener {
            if (isExistBean != null) {
                if (isExistBean?.pressure != null
                    && isExistBean?.pressure!!
                ) {
                    startActivity(
                        Intent(context, BloodRecordActivity::class.java).putExtra(
                            "patientId",
                            UserInfoUtil.get().userInfo?.id
                        )
                    )
                } else {
                    showSettingDialog("您尚未设置【血压】打卡，是否去设置？")
                }
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.ClBoold).setOnClickListener {
            if (isExistBean != null) {
                if (isExistBean?.sugar != null
                    && isExistBean?.sugar!!
                ) {
                    startActivity(
                        Intent(
                            context,
                            BloodSuggerRecordActivity::class.java
                        ).putExtra("patientId", UserInfoUtil.get().userInfo?.id)
                    )
                } else {
                    showSettingDialog("您尚未设置【血糖】打卡，是否去设置？")
                }
            }
        }
        // diet takes priority: sport is checked only when diet is false or null. The sport page
        // also receives the position extra TASK-002.
        requireView().findViewById<ConstraintLayout>(R.id.ClStep).setOnClickListener {
            if (isExistBean != null) {
                if (isExistBean?.diet != null
                    && isExistBean?.diet!!
                ) {
                    startActivity(
                        Intent(
                            context,
                            DietActivity::class.java
                        ).putExtra("patientId", UserInfoUtil.get().userInfo?.id)
                    )
                } else if (isExistBean?.sport != null
                    && isExistBean?.sport!!
                ) {
                    startActivity(
                        Intent(
                            context,
                            MyMedicalSportActivity::class.java
                        )
                            .putExtra("position", "TASK-002")
                            .putExtra("patientId", UserInfoUtil.get().userInfo?.id)
                    )
                } else {
                    showSettingDialog("您尚未设置【饮食&运动】相关的打卡，是否去设置？")
                }
            }
        }
        // A true fat flag opens the blood fat page. Otherwise the setup dialog names the missing
        // lipid check-in.
        requireView().findViewById<ConstraintLayout>(R.id.ClBloodFat).setOnClickListener {
            if (isExistBean != null) {
                if (isExistBean?.fat != null
                    && isExistBean?.fat!!
                ) {
                    startActivity(
                        Intent(
                            context,
                            BloodFatActivity::class.java
                        ).putExtra("patientId", UserInfoUtil.get().userInfo?.id)
                    )
                } else {
                    showSettingDialog("您尚未设置【血脂】打卡，是否去设置？")
                }
            }
        }
        // The flags are checked in the order heart, recovery, six, and the first true one picks
        // the page. When none is true, the setup dialog opens.
        requireView().findViewById<ConstraintLayout>(R.id.ClHeart).setOnClickListener {
            if (isExistBean != null) {
                if (isExistBean?.heart != null
                    && isExistBean?.heart!!
                ) {
                    startActivity(
                        Intent(
                            context,
                            RestingHeartBeforeActivity::class.java
                        ).putExtra("patientId", UserInfoUtil.get().userInfo?.id)
                    )
                } else if (isExistBean?.recovery != null
                    && isExistBean?.recovery!!
                ) {
                    startActivity(
                        Intent(
                            context,
                            RehabilitationBeforeActivity::class.java
                        ).putExtra("patientId", UserInfoUtil.get().userInfo?.id)
                    )
                } else if (isExistBean?.six != null
                    && isExistBean?.six!!
                ) {
                    startActivity(
                        Intent(
                            context,
                            HealthSixminExperimentActivity::class.java
                        ).putExtra("patientId", UserInfoUtil.get().userInfo?.id)
                    )
                } else {
                    showSettingDialog("您尚未设置【心电】相关的打卡，是否去设置？")
                }
            }
        }
        // Unlike the other cards, this one ignores isExistBean and decides by the user's snNo. The
        // else branch shows a toast instead of navigating.
        requireView().findViewById<ConstraintLayout>(R.id.ClHRV).setOnClickListener {
            if (!UserInfoUtil.get().userInfo?.snNo.equals("")) {
                HealthECGDetailActivity.goToPage(requireContext(), HomeCardType.HRV)
            } else {
                ToastNewUtils.showToast("未绑定心电仪，请绑定设备后重试")
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.ClBoold).setOnLongClickListener {
            gotoPic(requireView().findViewById<ConstraintLayout>(R.id.ClBoold))
            true
        }
        requireView().findViewById<ConstraintLayout>(R.id.ClStep).setOnLongClickListener {
            gotoPic(requireView().findViewById<ConstraintLayout>(R.id.ClStep))
            true
        }
        requireView().findViewById<ConstraintLayout>(R.id.ClHeart).setOnLongClickListener {
            gotoPic(requireView().findViewById<ConstraintLayout>(R.id.ClHeart))
            true
        }


        // The radar starts on its green view. The two legend rows switch it between green and
        // orange.
        requireView().findViewById<RadarView>(R.id.radarview).showGreen()
        requireView().findViewById<LinearLayout>(R.id.llRadarGreen).setOnClickListener {
            requireView().findViewById<RadarView>(R.id.radarview).showGreen()
        }
        requireView().findViewById<LinearLayout>(R.id.llRadarOrange).setOnClickListener {
            requireView().findViewById<RadarView>(R.id.radarview).showOrgane()
        }
        // Both entries use request code 1, the code that onActivityResult reacts to.
        requireView().findViewById<TextView>(R.id.tvReEvaluation).setOnClickListener {
            startActivityForResult(Intent(requireContext(), HealthEvaluationActivity::class.java), 1)
        }
        requireView().findViewById<RelativeLayout>(R.id.RlCenter).setOnClickListener {
            startActivityForResult(Intent(requireContext(), HealthEvaluationActivity::class.java), 1)
        }
    }

    /**
     * Registers this fragment as the dialog listener before showing the dialog, so the
     * right-button callback reaches clickRight.
     */
    fun showSettingDialog(title: String) {
        val sugetstDialog = HomeNoSettingDialog.newInstance(title)
        sugetstDialog.onNormalDialogListener = this
        sugetstDialog.show(childFragmentManager)
    }

    /**
     * resultCode and data are ignored. Returning from HealthEvaluationActivity refreshes the
     * patient relation whether or not an evaluation was completed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {

            homeNewModel.upsertPatientRelation()
        }
    }
    /**
     * Swaps the card to a no-card background and captures it as a bitmap. It stores the bitmap in
     * WeakDataHolder under "bitmap" and passes the card's left and scroll-adjusted top to
     * PicActivity. Example: top 900 px with scrollY 300 gives viewY 600. The normal background is
     * restored right after startActivity returns, so the capture always sees the swapped
     * background.
     */
    fun gotoPic(constraintLayout: ConstraintLayout) {
        constraintLayout.setBackgroundResource(R.drawable.shape_white_nocard)
        val bitmap = BitmapUtils.getViewBitmap(constraintLayout)
        WeakDataHolder.getInstance().saveData("bitmap", bitmap)
        startActivity(
            Intent(
                context,
                PicActivity::class.java
            ).putExtra("viewX", constraintLayout.left)
                .putExtra("viewY", constraintLayout.top - scrollY)
        )
        constraintLayout.setBackgroundResource(R.drawable.shape_white)
    }

    /**
     * Loads a fresh animator on every call and targets llError. Callers keep the boolean flag in
     * step with which of the two animations ran.
     */
    fun translationout() {
        val animator = AnimatorInflater.loadAnimator(
            requireContext(),
            R.anim.animator_translation_out
        )
        animator.setTarget(requireView().findViewById<LinearLayout>(R.id.llError))
        animator.start()
    }

    /**
     * Mirrors translationout with the enter animator resource, on the same llError target.
     */
    fun translationenter() {
        val animator = AnimatorInflater.loadAnimator(
            requireContext(),
            R.anim.animator_translation_enter
        )
        animator.setTarget(requireView().findViewById<LinearLayout>(R.id.llError))
        animator.start()
    }

    /**
     * Sets the no-data text on all four charts before any trend answer arrives. It then requests
     * the week trend, type "0", for the current user.
     */
    private fun initData() {
        requireView().findViewById<MyBarChart>(R.id.ErrorBarWeekChart)
            .setNoDataText("暂无数据")
        requireView().findViewById<MyBarChart>(R.id.PressureTrendBarWeekChart)
            .setNoDataText("暂无数据")
        requireView().findViewById<MyLineChart>(R.id.HrvTrendLineChart)
            .setNoDataText("暂无数据")
        requireView().findViewById<MyLineChart>(R.id.BloodSuggerTrendLineChart)
            .setNoDataText("暂无数据")
        // These empty listeners only make the two texts clickable.
        requireView().findViewById<TextView>(R.id.tvYaliHome).setOnClickListener {
        }
        requireView().findViewById<TextView>(R.id.tvPiLaoHome).setOnClickListener {
        }

        val req = HomeTrendReq()
        req.patientId = UserInfoUtil.get().userInfo?.id
        req.type = "0"

        homeNewModel.getHomeTrend(req)
    }

    /**
     * Returns the layout that holds every view id looked up in this fragment.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_new_home
    }

    /**
     * Dismiss, left-button and cancel callbacks from the setup dialog are empty, so those actions
     * trigger nothing in this fragment.
     */
    override fun onDismiss() {

    }

    override fun clickLeft() {
    }

    /**
     * The content argument is ignored. The right button always opens CardHomeActivity with the
     * user's id and the extra from=home.
     */
    override fun clickRight(content: String) {
        startActivity(
            Intent(context, CardHomeActivity::class.java)
                .putExtra("patientId", UserInfoUtil.get().userInfo?.id)
                .putExtra("from", "home")
        )
    }

    override fun onCancle() {
    }
}
