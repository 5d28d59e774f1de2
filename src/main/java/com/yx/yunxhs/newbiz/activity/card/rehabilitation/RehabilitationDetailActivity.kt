/*
 * Shows the heart-rate results of one rehabilitation exercise session, read from a Serializable
 * intent extra chosen by the "flag" extra: 1 reads an AddRehabilitation, 2 reads a
 * RehabilitationHistoryItem, and any other value leaves both charts on their placeholder.
 * initOnCreate reads the flag first, and initListener then does all the work: it fills the
 * average, max, min and duration texts and draws a heart line chart. When the record has explicit
 * target limits, it also builds a three-slice pie of time below, within and above the target
 * range, with matching percentage texts. Both branches write the same target fields and the
 * parallel pieDatas/Colors lists. The x labels are built from the start time plus one minute per
 * point for live data, and are taken from the record's own x list for history.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.charts.MyLineChart
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.AddRehabilitation
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationHistoryItem
import com.yx.yunxhs.newbiz.utils.ChartsUtils
import com.yx.yunxhs.newbiz.utils.LineChartUtils
import com.yx.yunxhs.newbiz.utils.LogUtils
import java.text.DecimalFormat

/**
 * @description: 运动康复详情（flag=1 实时数据，flag=2 历史数据）
 */
class RehabilitationDetailActivity : BaseActivity() {

    /**
     * Set only from a record's explicit minTarget/maxTarget, so together they decide whether the
     * target-range section, the pie and the limit lines are shown.
     */
    var mmTarget: Int? = null
    var maTarget: Int? = null
    /**
     * Limits passed to the line chart; filled from explicit targets or, failing that, from the
     * record's measured min/max.
     */
    var minTarget: Int? = null
    var maxTarget: Int? = null
    /**
     * Read from the intent in initOnCreate; initListener branches on it, so it must be set before
     * that call.
     */
    var flag: Int? = null
    /**
     * Slice colours, kept index-for-index parallel to pieDatas; the n-th colour paints the n-th
     * slice.
     */
    var Colors = arrayListOf<Int>()
    /**
     * Up to three slices, always added in the order below target, within target, above target.
     */
    val pieDatas = ArrayList<PieEntry>()

    //历史数据展示
    var rehabilitationHistoryItem: RehabilitationHistoryItem? = null

    //实时数据展示
    var addRehabilitation: AddRehabilitation? = null
    var df = DecimalFormat("0.00")
    override fun getLayoutId(): Int {
        return R.layout.activity_rehabilitation_detail
    }

    /**
     * A missing "flag" extra gives 0, which hits the empty else branch, so nothing but the no-data
     * placeholders is shown.
     */
    override fun initOnCreate() {
        flag = intent.getIntExtra("flag", 0)
        initListener()
        initData()
    }

    private fun initListener() {
        // Set before any data arrives, so a chart that never gets data shows this placeholder
        // text.
        findViewById<MyLineChart>(R.id.HeartLineChart).setNoDataText("暂无数据")
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<PieChart>(R.id.pieChart).setNoDataText("暂无数据")
        when (flag) {
            1 -> {
                // Each flag reads its own extra key, so callers must pair flag 1 with
                // "addRehabilitation" and flag 2 with "rehabilitationHistoryItem".
                addRehabilitation = intent.getSerializableExtra("addRehabilitation") as AddRehabilitation
                LogUtils.i("实时运动康复:" + Gson().toJson(addRehabilitation))
                if (addRehabilitation != null) {
                    findViewById<TextView>(R.id.tvAvg).text = "${addRehabilitation!!.avg}"
                    findViewById<TextView>(R.id.tvMax).text =
                        "其中本次运动的最大心率：${addRehabilitation!!.max}次/分钟,"
                    findViewById<TextView>(R.id.tvMin).text =
                        "最小心率：${addRehabilitation!!.min}次/分钟,"
                    findViewById<TextView>(R.id.tvSportTime).text =
                        "${addRehabilitation!!.motionTime}"
                    //折线图
                    var heartXs = arrayListOf<String>() // 底部文字内容
                    var startTime = addRehabilitation!!.startTime
                    // Used as a millisecond base, since one-minute offsets of 60,000 ms are added
                    // to it for each point.
                    var start = TimeUtil.getTimeByYYYYMMDDHHMMSS(startTime)
                    // Data is comma separated and every token must parse as a Float. Empty
                    // tokens are dropped, so an empty string yields no points and the
                    // no-data placeholder stays.
                    val heartDatas = addRehabilitation!!.data!!.split(",").filter { it.isNotBlank() }
                    val heart = arrayListOf<Float>()
                    // 每个数据点间隔一分钟
                    for (i in heartDatas.indices) {
                        // Point i is labelled with start + i minutes, for example point 5 gets
                        // start + 300,000 ms, five minutes after the start; heart and heartXs
                        // therefore always have equal length.
                        heart.add(heartDatas[i].toFloat())
                        var heartMinutes =
                            TimeUtil.getHHmmByTime(start + 1000 * 60 * i)
                        // getHHmmByTime must return a label here; a null result throws.
                        heartXs.add(heartMinutes!!)
                    }
                    // Explicit targets fill both pairs of fields, which turns on the target
                    // section below.
                    if (addRehabilitation!!.minTarget != null && addRehabilitation!!
                            .maxTarget != null
                    ) {
                        minTarget = addRehabilitation!!.minTarget
                        mmTarget = addRehabilitation!!.minTarget
                        maxTarget = addRehabilitation!!.maxTarget
                        maTarget = addRehabilitation!!.maxTarget
                    } else if (addRehabilitation!!.min != null && addRehabilitation!!.max != null) {
                        minTarget = addRehabilitation!!.min
                        maxTarget = addRehabilitation!!.max
                    }
                    // Colors is emptied before the three slice colours are added so it stays
                    // aligned with pieDatas.
                    if (mmTarget != null && maTarget != null) {
                        Colors!!.clear()
                        // The pie and percentage texts need lowerTime and upperTime; standardTime
                        // and motionTime are also dereferenced with !! and must be non-null.
                        if (addRehabilitation!!.lowerTime != null && addRehabilitation!!
                                .upperTime != null
                        ) {
                            // toFloat comes first so the division is done in floating point: with
                            // motionTime 40, standardTime 30, upperTime 6 and lowerTime 4 the
                            // shares are 75.00, 15.00 and 10.00. They sum to 100 only when the
                            // three times add up to motionTime. A zero motionTime gives a
                            // non-finite value rather than an exception.
                            val standardPercent =
                                addRehabilitation!!.standardTime!!.toFloat() / addRehabilitation!!.motionTime!! * 100
                            val upperPercent =
                                addRehabilitation!!.upperTime!!.toFloat() / addRehabilitation!!.motionTime!! * 100
                            val lowerPercent =
                                addRehabilitation!!.lowerTime!!.toFloat() / addRehabilitation!!.motionTime!! * 100

                            // String.format uses the default locale, so the decimal separator
                            // follows the device settings.
                            findViewById<TextView>(R.id.tvDesc).text =
                                "其中有${addRehabilitation!!.standardTime}分钟在目标心率范围内，达标率是${
                                    String.format(
                                        "%.2f",
                                        standardPercent
                                    )
                                }%；" + '有' + "${addRehabilitation!!.upperTime}分钟超过目标心率上限，占${
                                    String.format(
                                        "%.2f",
                                        upperPercent
                                    )
                                }%;" + '有' + "${addRehabilitation!!.lowerTime}分钟低于目标心率下限，占${
                                    String.format(
                                        "%.2f",
                                        lowerPercent
                                    )
                                }%。"
                            findViewById<TextView>(R.id.textLowPercent).text =
                                "${String.format("%.2f", lowerPercent)}%"
                            findViewById<TextView>(R.id.textStandardPercent).text =
                                "${String.format("%.2f", standardPercent)}%"
                            findViewById<TextView>(R.id.textHighPercent).text =
                                "${String.format("%.2f", upperPercent)}%"

                            // Slice labels are empty; the percentages are shown in the separate
                            // text views instead.
                            pieDatas.add(PieEntry(lowerPercent, ""))
                            Colors!!.add(Color.parseColor("#FF9D50"))
                            pieDatas.add(PieEntry(standardPercent, ""))
                            Colors!!.add(Color.parseColor("#5774FB"))
                            pieDatas.add(PieEntry(upperPercent, ""))
                            Colors!!.add(Color.parseColor("#00BF77"))

                            // The centre text is the duration followed by a line break and the
                            // minute unit.
                            ChartsUtils.setPieChartRehabilitation(mActivity, findViewById<PieChart>(R.id.pieChart), pieDatas, "", false, "${addRehabilitation!!.motionTime}\n分钟", Colors!!)
                        }
                        // Shown whenever explicit targets exist, even if the pie was skipped
                        // because lowerTime or upperTime was missing.
                        findViewById<ConstraintLayout>(R.id.ClBottom).visibility = View.VISIBLE
                        LineChartUtils.initChartHeartLimit(findViewById<MyLineChart>(R.id.HeartLineChart), minTarget!!.toFloat(), maxTarget!!.toFloat())
                    } else {
                        // With no explicit targets the limits are passed as 0 and the bottom
                        // section is hidden.
                        LineChartUtils.initChartHeartLimit(findViewById<MyLineChart>(R.id.HeartLineChart), 0f, 0f)
                        findViewById<ConstraintLayout>(R.id.ClBottom).visibility = View.GONE
                    }
                    // The line chart gets data only when at least one point was parsed.
                    if (heartXs.size > 0) {
                        LineChartUtils.setDataOne(findViewById<MyLineChart>(R.id.HeartLineChart), heart, heartXs, "#00c586", false)
                    }

                }
            }

            2 -> {
                // History records bring their own x labels, so no start-time arithmetic is done
                // here.
                rehabilitationHistoryItem = intent.getSerializableExtra("rehabilitationHistoryItem") as RehabilitationHistoryItem
                findViewById<TextView>(R.id.tvAvg).text = "${rehabilitationHistoryItem!!.avg}"
                findViewById<TextView>(R.id.tvMax).text =
                    "其中本次运动的最大心率：${rehabilitationHistoryItem!!.max}次/分钟,"
                findViewById<TextView>(R.id.tvMin).text =
                    "最小心率：${rehabilitationHistoryItem!!.min}次/分钟"
                findViewById<TextView>(R.id.tvSportTime).text =
                    "${rehabilitationHistoryItem!!.motionTime}"
                // The whole chart and target section is skipped when x is empty; x itself must be
                // non-null.
                if (rehabilitationHistoryItem!!.x!!.size > 0) {
                    var bloodOxygens =
                        rehabilitationHistoryItem!!.data!!.split(",")

                    val oxygens = arrayListOf<Float>()
                    for (i in bloodOxygens.indices) {
                        oxygens.add(bloodOxygens[i].toFloat())
                    }

                    // Same target selection as the live branch: only explicit targets set mmTarget
                    // and maTarget.
                    if (rehabilitationHistoryItem!!.minTarget != null && rehabilitationHistoryItem!!
                            .maxTarget != null
                    ) {
                        minTarget = rehabilitationHistoryItem!!.minTarget
                        mmTarget = rehabilitationHistoryItem!!.minTarget
                        maxTarget = rehabilitationHistoryItem!!.maxTarget
                        maTarget = rehabilitationHistoryItem!!.maxTarget
                    } else if (rehabilitationHistoryItem!!.min != null && rehabilitationHistoryItem!!.max != null) {
                        minTarget = rehabilitationHistoryItem!!.min
                        maxTarget = rehabilitationHistoryItem!!.max
                    }
                    if (mmTarget != null && maTarget != null) {
                        if (rehabilitationHistoryItem!!.lowerTime != null && rehabilitationHistoryItem!!.upperTime != null) {
                            val standardPercent =
                                rehabilitationHistoryItem!!.standardTime!!.toFloat() / rehabilitationHistoryItem!!.motionTime!! * 100
                            val upperPercent =
                                rehabilitationHistoryItem!!.upperTime!!.toFloat() / rehabilitationHistoryItem!!.motionTime!! * 100
                            val lowerPercent =
                                rehabilitationHistoryItem!!.lowerTime!!.toFloat() / rehabilitationHistoryItem!!.motionTime!! * 100

                            // A server-provided summary replaces the composed description; the
                            // percentage texts and pie are still filled from the computed shares.
                            if (rehabilitationHistoryItem!!.summary != null) {
                                findViewById<TextView>(R.id.tvDesc).text = rehabilitationHistoryItem!!.summary
                            } else {
                                findViewById<TextView>(R.id.tvDesc).text =
                                    "其中有${rehabilitationHistoryItem!!.standardTime}分钟在目标心率范围内，达标率是${
                                        String.format(
                                            "%.2f",
                                            standardPercent
                                        )
                                    }%；" + '有' + "${rehabilitationHistoryItem!!.upperTime}分钟超过目标心率上限，占${
                                        String.format(
                                            "%.2f",
                                            upperPercent
                                        )
                                    }%;" + '有' + "${rehabilitationHistoryItem!!.lowerTime}分钟低于目标心率下限，占${
                                        String.format(
                                            "%.2f",
                                            lowerPercent
                                        )
                                    }%。"
                            }
                            findViewById<TextView>(R.id.textLowPercent).text =
                                "${String.format("%.2f", lowerPercent)}%"
                            findViewById<TextView>(R.id.textStandardPercent).text =
                                "${String.format("%.2f", standardPercent)}%"
                            findViewById<TextView>(R.id.textHighPercent).text =
                                "${String.format("%.2f", upperPercent)}%"

                            // Colors is not cleared in this branch; it starts empty because each
                            // instance runs only one branch, once.
                            pieDatas.add(PieEntry(lowerPercent, ""))
                            Colors!!.add(Color.parseColor("#FF9D50"))
                            pieDatas.add(PieEntry(standardPercent, ""))
                            Colors!!.add(Color.parseColor("#5774FB"))
                            pieDatas.add(PieEntry(upperPercent, ""))
                            Colors!!.add(Color.parseColor("#00BF77"))

                            ChartsUtils.setPieChartRehabilitation(mActivity, findViewById<PieChart>(R.id.pieChart), pieDatas, "", false, "${rehabilitationHistoryItem!!.motionTime}\n分钟", Colors!!)
                        }
                        findViewById<ConstraintLayout>(R.id.ClBottom).visibility =
                            View.VISIBLE
                        LineChartUtils.initChartHeartLimit(
                            findViewById<MyLineChart>(R.id.HeartLineChart),
                            minTarget!!.toFloat(),
                            maxTarget!!.toFloat()
                        )
                    } else {
                        LineChartUtils.initChartHeartLimit(
                            findViewById<MyLineChart>(R.id.HeartLineChart),
                            0F,
                            0F
                        )
                        findViewById<ConstraintLayout>(R.id.ClBottom).visibility =
                            View.GONE
                    }
                    // The parsed values are drawn against the record's own x labels rather than
                    // generated minute labels.
                    LineChartUtils.setDataOne(
                        findViewById<MyLineChart>(R.id.HeartLineChart),
                        oxygens,
                        rehabilitationHistoryItem!!.x!!,
                        "#00c586",
                        false
                    )
                }
            }
            else -> {

            }
        }

    }

    fun initData() {
    }


}
