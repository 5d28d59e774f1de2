/*
 * Shows the details of one day/week health report: a HomeDayWeekReport is read from the launching
 * intent and each metric section of the layout is shown or hidden depending on whether its part of
 * the report is non-null. For each shown metric, the value goes into a text view, the change as an
 * absolute number, and an up or down arrow picked by the change's sign. While filling the
 * sections, initData also builds shareStr, an HTML-style string with one fixed-colour labelled
 * fragment per metric, in section order. The share button reads dayWeekReport and shareStr when it
 * is tapped, so it forwards whatever initData left in those two fields.
 */
package com.yx.yunxhs.newbiz.activity.home.health

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.HomeDayWeekReport
import com.yx.yunxhs.newbiz.utils.LogUtils

/**
 * Single-screen activity; all its state is the two public fields below, written by initData and
 * read by the share click handler.
 */
class DayHealthActivity : BaseActivity() {
    /**
     * Set only when the intent carries a "dayWeekReport" extra; otherwise it stays null and is
     * passed to ShareActivity as null.
     */
    var dayWeekReport: HomeDayWeekReport? = null
    /**
     * Built up fragment by fragment in initData, each fragment being a font-tagged label followed
     * by that metric's share text, e.g. "<font ...>血压</font>A<font ...>体重</font>B" when only blood
     * pressure (share "A") and weight (share "B") are present; stays empty if no extra arrives.
     */
    var shareStr = ""

    /**
     * Returns the layout whose ids every findViewById call in this class looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_day_health
    }

    /**
     * Listeners are attached before data is bound; the order is harmless because the share click
     * reads the fields only when tapped, after initData has run.
     */
    override fun initOnCreate() {
        initListener()
        initData()
    }

    private fun initListener() {
        // Sets the header to a fixed Chinese title meaning "details" and makes the back arrow
        // close this screen.
        findViewById<TextView>(R.id.tvTitle).text = "详细信息"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // The share button starts ShareActivity with three extras: a random number, the report and
        // the built share string.
        findViewById<Button>(R.id.tvSubmit).setOnClickListener {
            //分享
            val randoms = (1..4).random()
            // (1..4).random() picks uniformly from 1, 2, 3 or 4 inclusive; the value is logged and
            // passed as the "randoms" extra.
            LogUtils.i("randoms:${randoms}")
            // Extras are read from the fields at click time, so shareStr carries all fragments
            // appended during initData.
            startActivity(Intent(this, ShareActivity::class.java)
                .putExtra("randoms", randoms)
                .putExtra("dayWeekReport", dayWeekReport)
                .putExtra("shareStr", shareStr)
            )
        }
    }

    /**
     * Binds the report to the layout, one block per metric. Each block follows the same rule: a
     * null metric hides its panel and divider; a non-null one shows them, writes the value with a
     * unit, writes the absolute change (or a dash placeholder when the change is null) and picks
     * an up, down or no arrow from the change's sign.
     */
    private fun initData() {
        // getSerializableExtra returns null when the extra is missing; in that case nothing below
        // runs and every view keeps the state the layout gives it.
        val data = intent.getSerializableExtra("dayWeekReport")
        if (null != data) {
            // The unchecked cast throws ClassCastException if a different Serializable type is
            // stored under this key.
            dayWeekReport = data as HomeDayWeekReport
            // Swaps every hyphen in startDate for a dot, so a value shaped like YYYY-MM-DD shows
            // as YYYY.MM.DD; a null startDate sets the text to null.
            findViewById<TextView>(R.id.tvTime).text = dayWeekReport?.startDate?.replace("-", ".")
            // The summary panel is shown only when the report has a summary string; otherwise it
            // is collapsed with GONE.
            if (null != dayWeekReport!!.summary) {
                findViewById<ConstraintLayout>(R.id.ClTopSuggest).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvSummary).text = dayWeekReport?.summary
            } else {
                findViewById<ConstraintLayout>(R.id.ClTopSuggest).visibility = View.GONE
            }
            if (null != dayWeekReport) {
                //血压展示
                if (null != dayWeekReport?.bloodPressure) {
                    // Blood pressure section: one reading with separate changes for the high and
                    // low values.
                    val bloodPressure = dayWeekReport?.bloodPressure
                    findViewById<ConstraintLayout>(R.id.ClHealthBloodPressure).visibility =
                        View.VISIBLE
                    findViewById<View>(R.id.viewBloodpressure).visibility =
                        View.VISIBLE
                    // Renders high and low as "high/low mmHg", e.g. high 120 and low 80 give
                    // "120/80 mmHg".
                    findViewById<TextView>(R.id.tvBloodPressure).text =
                        "${bloodPressure!!.high}/${bloodPressure!!.low} mmHg"
                    //高压
                    if (null != bloodPressure!!.highDiff) {
                        // The change text is the magnitude only; the sign is shown by the arrow,
                        // e.g. highDiff -5 gives "5" with the down arrow.
                        findViewById<TextView>(R.id.tvHighBloodPressure).text =
                            "${Math.abs(bloodPressure!!.highDiff!!)}"
                        findViewById<ImageView>(R.id.ivHighBloodPressure).visibility =
                            View.VISIBLE
                        // Negative picks the down drawable, positive the up drawable; exactly zero
                        // falls through to the else branch.
                        if (bloodPressure!!.highDiff!! < 0) {
                            findViewById<ImageView>(R.id.ivHighBloodPressure).setImageResource(R.drawable.down)
                        } else if (bloodPressure!!.highDiff!! > 0) {
                            findViewById<ImageView>(R.id.ivHighBloodPressure).setImageResource(R.drawable.up)
                        } else {
                            // A zero change collapses the arrow with GONE here, whereas the
                            // single-value sections further down use INVISIBLE and keep its space.
                            findViewById<ImageView>(R.id.ivHighBloodPressure).visibility =
                                View.GONE
                        }
                    } else {
                        // A null change hides the arrow and shows a dash placeholder instead of a
                        // number.
                        findViewById<ImageView>(R.id.ivHighBloodPressure).visibility = View.GONE
                        findViewById<TextView>(R.id.tvHighBloodPressure).text = "- "
                    }
                    //低压
                    if (null != bloodPressure!!.lowDiff) {
                        // The low change is prefixed with "/" so the pair reads like the reading
                        // itself, e.g. highDiff 5 and lowDiff -2 show "5" and "/2".
                        findViewById<TextView>(R.id.tvLowBloodPressure).text =
                            "/${Math.abs(bloodPressure!!.lowDiff!!)}"
                        findViewById<ImageView>(R.id.ivLowBloodPressure).visibility =
                            View.VISIBLE
                        if (bloodPressure!!.lowDiff!! < 0) {
                            findViewById<ImageView>(R.id.ivLowBloodPressure).setImageResource(R.drawable.down)
                        } else if (bloodPressure!!.lowDiff!! > 0) {
                            findViewById<ImageView>(R.id.ivLowBloodPressure).setImageResource(R.drawable.up)
                        } else {
                            findViewById<ImageView>(R.id.ivLowBloodPressure).visibility =
                                View.GONE
                        }
                    } else {
                        findViewById<ImageView>(R.id.ivLowBloodPressure).visibility = View.GONE
                        // The low placeholder is "-" while the high one is "- ", and the later
                        // sections use "--".
                        findViewById<TextView>(R.id.tvLowBloodPressure).text = "-"
                    }
                    // This is an assignment, not an append, so the blood pressure fragment always
                    // starts shareStr; every later section appends with +=. A null share leaves
                    // the label with nothing after it.
                    shareStr = "<font color='#00C586'>血压</font>${bloodPressure?.share ?: ""}"
                    // The suggestion text is copied as is; a null suggest clears the view.
                    findViewById<TextView>(R.id.tvSuggest).text = bloodPressure!!.suggest
                } else {
                    // With no blood pressure data, both the panel and its divider are collapsed.
                    findViewById<ConstraintLayout>(R.id.ClHealthBloodPressure).visibility =
                        View.GONE
                    findViewById<View>(R.id.viewBloodpressure)
                        .visibility = View.GONE
                }

                // Blood sugar arrives as a collection of entries, each tagged with a numeric type,
                // rather than as a single object.
                if (null != dayWeekReport?.bloodSugar) {
                    val bloodSugar = dayWeekReport?.bloodSugar
                    // Every entry is visited in order; the entry's type decides which sub-row it
                    // fills.
                    bloodSugar?.forEach {
                        // Type 1.0F fills the fasting (空腹) row. Only 1.0F and 3.0F are matched, so
                        // entries of any other type change no view and add nothing to shareStr.
                        if (it.type == 1.0F) {
                            findViewById<ConstraintLayout>(R.id.ClHealthKong).visibility =
                                View.VISIBLE
                            // The value is written without rounding, followed by "mmol/L".
                            findViewById<TextView>(R.id.tvBloodSuggerKong).text =
                                "${it.value} mmol/L"
                            // The arrow is chosen first; the change text is set after it, so a
                            // zero change hides the arrow but still shows its magnitude, e.g.
                            // "0.0".
                            if (null != it.diff) {
                                findViewById<ImageView>(R.id.ivKong).visibility =
                                    View.VISIBLE
                                if (it.diff!! < 0) {
                                    findViewById<ImageView>(R.id.ivKong).setImageResource(R.drawable.down)
                                } else if (it.diff!! > 0) {
                                    findViewById<ImageView>(R.id.ivKong).setImageResource(R.drawable.up)
                                } else {
                                    findViewById<ImageView>(R.id.ivKong).visibility = View.GONE
                                }
                                findViewById<TextView>(R.id.tvKong).text = "${Math.abs(it.diff!!)}"
                            } else {
                                findViewById<ImageView>(R.id.ivKong).visibility = View.GONE
                                // A null change shows "--" and hides the arrow.
                                findViewById<TextView>(R.id.tvKong).text = "--"
                            }
                            // One share fragment per matching entry; if two entries share a type,
                            // the row shows the later one but both fragments are appended.
                            shareStr += "<font color='#00C586'>血糖(空腹)</font>${it.share ?: ""}"
                            findViewById<TextView>(R.id.tvSuggestKong).text =
                                it.suggest
                        } else if (it.type == 3.0F) {
                            // Type 3.0F fills the after-meal (餐后) row with the same value, arrow
                            // and placeholder rules as the fasting row.
                            findViewById<ConstraintLayout>(R.id.ClHealthDinner).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tvBloodSuggerDinner).text =
                                "${it.value} mmol/L"
                            if (null != it.diff) {
                                findViewById<ImageView>(R.id.ivDinner).visibility =
                                    View.VISIBLE
                                if (it.diff!! < 0) {
                                    findViewById<ImageView>(R.id.ivDinner).setImageResource(R.drawable.down)
                                } else if (it.diff!! > 0) {
                                    findViewById<ImageView>(R.id.ivDinner).setImageResource(R.drawable.up)
                                } else {
                                    findViewById<ImageView>(R.id.ivDinner).visibility = View.GONE
                                }
                                findViewById<TextView>(R.id.tvDinner).text = "${Math.abs(it.diff!!)}"
                            } else {
                                findViewById<ImageView>(R.id.ivDinner).visibility = View.GONE
                                findViewById<TextView>(R.id.tvDinner).text = "--"
                            }
                            // Appends the after-meal fragment in the order the entry appears in
                            // the collection, so fasting and after-meal fragments can come in
                            // either order.
                            shareStr += "<font color='#00C586'>血糖(餐后)</font>${it.share ?: ""}"
                            findViewById<TextView>(R.id.tvSuggestDinner).text =
                                it.suggest
                        }
                    }
                    // The outer blood sugar panel and divider are shown whenever the collection is
                    // non-null, even if it is empty or no entry matched. The two sub-rows are only
                    // ever made visible here, never hidden.
                    findViewById<ConstraintLayout>(R.id.ClHealthBloodSugger).visibility =
                        View.VISIBLE
                    findViewById<View>(R.id.viewBloodsugger)
                        .visibility = View.VISIBLE
                } else {
                    // A null collection collapses the whole blood sugar panel and its divider.
                    findViewById<ConstraintLayout>(R.id.ClHealthBloodSugger).visibility =
                        View.GONE
                    findViewById<View>(R.id.viewBloodsugger)
                        .visibility = View.GONE
                }

                // Blood fat section: four values, each with a flag instead of a numeric change, so
                // no change text is written.
                if (null != dayWeekReport?.bloodFat) {
                    findViewById<ConstraintLayout>(R.id.ClHealthBloodFat).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewBloodfat).visibility = View.VISIBLE
                    val bloodFat = dayWeekReport?.bloodFat
                    // Total cholesterol is written without rounding, followed by "mmol/L".
                    findViewById<TextView>(R.id.tvCholesterol).text =
                        "${bloodFat!!.tcho} mmol/L"
                    // A flag of 1 shows the up arrow; any other non-null value, or null, hides the
                    // arrow with GONE.
                    if (null != bloodFat!!.tchoFlag) {
                        findViewById<ImageView>(R.id.ivCholestero).visibility = View.VISIBLE
                        when (bloodFat!!.tchoFlag) {
                            1 -> {
                                findViewById<ImageView>(R.id.ivCholestero).setImageResource(R.drawable.up)
                            }

                            else -> {
                                findViewById<ImageView>(R.id.ivCholestero).visibility = View.GONE
                            }
                        }
                    } else {
                        findViewById<ImageView>(R.id.ivCholestero).visibility = View.GONE
                    }
                    // Triglyceride uses the same rule: flag 1 shows the up arrow, anything else
                    // hides it.
                    findViewById<TextView>(R.id.tvTriglyceridel).text = "${bloodFat!!.tg} mmol/L"
                    if (null != bloodFat!!.tgFlag) {
                        findViewById<ImageView>(R.id.ivTriglyceridel).visibility = View.VISIBLE
                        when (bloodFat!!.tgFlag) {
                            1 -> {
                                findViewById<ImageView>(R.id.ivTriglyceridel).setImageResource(R.drawable.up)
                            }

                            else -> {
                                findViewById<ImageView>(R.id.ivTriglyceridel).visibility = View.GONE
                            }
                        }
                    } else {
                        findViewById<ImageView>(R.id.ivTriglyceridel).visibility = View.GONE
                    }
                    // LDL cholesterol follows the same flag rule as the two values above.
                    findViewById<TextView>(R.id.tvLowDensityLipoproteinCholesterol).text =
                        "${bloodFat!!.ldlC} mmol/L"
                    if (null != bloodFat!!.ldlCFlag) {
                        findViewById<ImageView>(R.id.ivLowDensityLipoproteinCholesterol).visibility =
                            View.VISIBLE
                        when (bloodFat!!.ldlCFlag) {
                            1 -> {
                                findViewById<ImageView>(R.id.ivLowDensityLipoproteinCholesterol).setImageResource(
                                    R.drawable.up
                                )
                            }

                            else -> {
                                findViewById<ImageView>(R.id.ivLowDensityLipoproteinCholesterol).visibility =
                                    View.GONE
                            }
                        }
                    } else {
                        findViewById<ImageView>(R.id.ivLowDensityLipoproteinCholesterol).visibility =
                            View.GONE
                    }
                    // HDL cholesterol is written in the same format, but its flag maps
                    // differently, as shown below.
                    findViewById<TextView>(R.id.tvHighDensityLipoproteinCholesterol).text =
                        "${bloodFat!!.hdlC} mmol/L"
                    if (null != bloodFat!!.hdlCFlag) {
                        findViewById<ImageView>(R.id.ivHighDensityLipoproteinCholesterol).visibility =
                            View.VISIBLE
                        // For HDL only, flag 1 shows the down arrow rather than the up arrow;
                        // other values still hide it.
                        when (bloodFat!!.hdlCFlag) {
                            1 -> {
                                findViewById<ImageView>(R.id.ivHighDensityLipoproteinCholesterol).setImageResource(
                                    R.drawable.down
                                )
                            }

                            else -> {
                                findViewById<ImageView>(R.id.ivHighDensityLipoproteinCholesterol).visibility =
                                    View.GONE
                            }
                        }
                    } else {
                        findViewById<ImageView>(R.id.ivHighDensityLipoproteinCholesterol).visibility =
                            View.GONE
                    }
                    // The blood fat fragment is appended once for the whole group, not once per
                    // value.
                    shareStr += "<font color='#00C586'>血脂</font>${bloodFat?.share ?: ""}"
                    findViewById<TextView>(R.id.tvSuggestBloodFat).text = bloodFat!!.suggest
                } else {
                    // No blood fat data collapses the panel and its divider.
                    findViewById<ConstraintLayout>(R.id.ClHealthBloodFat).visibility = View.GONE
                    findViewById<View>(R.id.viewBloodfat).visibility =
                        View.GONE
                }

                // Weight section: the first of the single-value sections, which all use INVISIBLE
                // for a missing or zero change.
                if (null != dayWeekReport?.weight) {
                    findViewById<ConstraintLayout>(R.id.ClHealthWeight).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewWeight).visibility = View.VISIBLE
                    val weight = dayWeekReport?.weight
                    // Weight gets the unit "公斤" and BMI gets "Kg/㎡"; neither is rounded.
                    findViewById<TextView>(R.id.tvWeight).text =
                        "${weight!!.value}公斤"
                    findViewById<TextView>(R.id.tvBIM).text =
                        "${weight!!.bmi}Kg/㎡"
                    // The change keeps its decimals here, e.g. diff -1.5 shows "1.5" with the down
                    // arrow.
                    if (null != weight!!.diff) {
                        findViewById<TextView>(R.id.tvWeightYes).text =
                            "${Math.abs(weight!!.diff!!)}"
                        if (weight!!.diff!! < 0.0F) {
                            findViewById<ImageView>(R.id.ivWeight).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivWeight).setImageResource(R.drawable.down)
                        } else if (weight!!.diff!! > 0.0F) {
                            findViewById<ImageView>(R.id.ivWeight).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivWeight).setImageResource(R.drawable.up)
                        } else {
                            // A change of exactly 0.0F hides the arrow with INVISIBLE, so the row
                            // keeps its width.
                            findViewById<ImageView>(R.id.ivWeight).visibility =
                                View.INVISIBLE
                        }
                    } else {
                        // A null change hides the arrow and shows "--".
                        findViewById<ImageView>(R.id.ivWeight).visibility =
                            View.INVISIBLE
                        findViewById<TextView>(R.id.tvWeightYes).text =
                            "--"
                    }
                    // Appends the weight fragment after whichever blood fat or blood sugar
                    // fragments came before.
                    shareStr += "<font color='#00C586'>体重</font>${weight?.share ?: ""}"
                    findViewById<TextView>(R.id.tvSuggestWeight).text = weight!!.suggest
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthWeight).visibility = View.GONE
                    findViewById<View>(R.id.viewWeight).visibility =
                        View.GONE
                }

                // Temperature section: same pattern as weight, with the unit "℃" and no rounding
                // of value or change.
                if (null != dayWeekReport?.temperature) {
                    findViewById<ConstraintLayout>(R.id.ClHealthTem).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewTem).visibility = View.VISIBLE
                    val temperature = dayWeekReport?.temperature

                    findViewById<TextView>(R.id.tvTem).text =
                        "${temperature!!.value}℃"
                    // A null change gives "--"; otherwise the magnitude is shown and the sign
                    // picks the arrow, with zero hiding it.
                    if (null != temperature!!.diff) {
                        findViewById<TextView>(R.id.tvTemYes).text =
                            "${Math.abs(temperature!!.diff!!)}"
                        if (temperature!!.diff!! < 0.0F) {
                            findViewById<ImageView>(R.id.ivTem).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivTem).setImageResource(R.drawable.down)
                        } else if (temperature!!.diff!! > 0.0F) {
                            findViewById<ImageView>(R.id.ivTem).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivTem).setImageResource(R.drawable.up)
                        } else {
                            findViewById<ImageView>(R.id.ivTem).visibility =
                                View.INVISIBLE
                        }
                    } else {
                        findViewById<ImageView>(R.id.ivTem).visibility =
                            View.INVISIBLE
                        findViewById<TextView>(R.id.tvTemYes).text =
                            "--"
                    }

                    // Appends the temperature fragment; a null share leaves only the label.
                    shareStr += "<font color='#00C586'>体温</font>${temperature?.share ?: ""}"
                    findViewById<TextView>(R.id.tvSuggestTem).text = temperature!!.suggest
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthTem).visibility = View.GONE
                    findViewById<View>(R.id.viewTem).visibility =
                        View.GONE
                }

                // Resting heart rate section: from here on, values and changes are shown as whole
                // numbers.
                if (null != dayWeekReport?.restHeartRate) {
                    findViewById<ConstraintLayout>(R.id.ClHealthRestingHeartTate).visibility =
                        View.VISIBLE
                    findViewById<View>(R.id.viewRestingheartrate)
                        .visibility = View.VISIBLE
                    val restHeartRate = dayWeekReport?.restHeartRate

                    // toInt truncates toward zero, so a value of 72.9 shows "72次/分钟".
                    findViewById<TextView>(R.id.tvRestingHeartTate).text =
                        "${restHeartRate!!.value?.toInt()}次/分钟"
                    if (null != restHeartRate!!.diff) {
                        findViewById<TextView>(R.id.tvRestingHeartTateYes).text =
                            "${Math.abs(restHeartRate!!.diff!!).toInt()}"
                        if (restHeartRate!!.diff!! < 0.0F) {
                            findViewById<ImageView>(R.id.ivRestingHeartTate).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivRestingHeartTate).setImageResource(R.drawable.down)
                        } else if (restHeartRate!!.diff!! > 0.0F) {
                            findViewById<ImageView>(R.id.ivRestingHeartTate).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivRestingHeartTate).setImageResource(R.drawable.up)
                        } else {
                            findViewById<ImageView>(R.id.ivRestingHeartTate).visibility =
                                View.INVISIBLE
                        }
                    } else {
                        // A null change hides the arrow and shows "--".
                        findViewById<ImageView>(R.id.ivRestingHeartTate).visibility =
                            View.INVISIBLE
                        findViewById<TextView>(R.id.tvRestingHeartTateYes).text =
                            "--"
                    }

                    // Appends the resting heart rate fragment.
                    shareStr += "<font color='#00C586'>静息心率</font>${restHeartRate?.share ?: ""}"
                    findViewById<TextView>(R.id.tvSuggestRestingHeartTate).text =
                        restHeartRate!!.suggest
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthRestingHeartTate).visibility =
                        View.GONE
                    findViewById<View>(R.id.viewRestingheartrate)
                        .visibility = View.GONE
                }

                // Step section: the count is truncated to an integer and suffixed with "步".
                if (null != dayWeekReport?.recordWalk) {
                    findViewById<ConstraintLayout>(R.id.ClHealthStep).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewStep)
                        .visibility = View.VISIBLE
                    val recordWalk = dayWeekReport?.recordWalk

                    findViewById<TextView>(R.id.tvStep).text =
                        "${recordWalk!!.value?.toInt()}步"
                    // Same truncation rule for the change: e.g. diff 250.8 shows "250" with the up
                    // arrow.
                    if (null != recordWalk!!.diff) {
                        findViewById<TextView>(R.id.tvStepYes).text =
                            "${Math.abs(recordWalk!!.diff!!).toInt()}"
                        if (recordWalk!!.diff!! < 0.0F) {
                            findViewById<ImageView>(R.id.ivStep).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivStep).setImageResource(R.drawable.down)
                        } else if (recordWalk!!.diff!! > 0.0F) {
                            findViewById<ImageView>(R.id.ivStep).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivStep).setImageResource(R.drawable.up)
                        } else {
                            findViewById<ImageView>(R.id.ivStep).visibility =
                                View.INVISIBLE
                        }
                    } else {
                        findViewById<ImageView>(R.id.ivStep).visibility =
                            View.INVISIBLE
                        findViewById<TextView>(R.id.tvStepYes).text =
                            "--"
                    }

                    // Appends the step fragment.
                    shareStr += "<font color='#00C586'>步数</font>${recordWalk?.share ?: ""}"
                    findViewById<TextView>(R.id.tvSuggestStep).text =
                        recordWalk!!.suggest
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthStep).visibility = View.GONE
                    findViewById<View>(R.id.viewStep)
                        .visibility = View.GONE
                }


                // Exercise section: minutes, truncated to an integer and suffixed with "分钟".
                if (null != dayWeekReport?.recordSport) {
                    findViewById<ConstraintLayout>(R.id.ClHealthSport).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewSport)
                        .visibility = View.VISIBLE
                    val recordSport = dayWeekReport?.recordSport
                    findViewById<TextView>(R.id.tvSport).text =
                        "${recordSport!!.value?.toInt()}分钟"
                    // The change is shown as a truncated magnitude with an arrow; null gives "--",
                    // zero hides the arrow with INVISIBLE.
                    if (null != recordSport!!.diff) {
                        findViewById<TextView>(R.id.tvSportYes).text =
                            "${Math.abs(recordSport!!.diff!!).toInt()}"
                        if (recordSport!!.diff!! < 0.0F) {
                            findViewById<ImageView>(R.id.ivSport).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivSport).setImageResource(R.drawable.down)
                        } else if (recordSport!!.diff!! > 0.0F) {
                            findViewById<ImageView>(R.id.ivSport).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivSport).setImageResource(R.drawable.up)
                        } else {
                            findViewById<ImageView>(R.id.ivSport).visibility =
                                View.INVISIBLE
                        }
                    } else {
                        findViewById<ImageView>(R.id.ivSport).visibility =
                            View.INVISIBLE
                        findViewById<TextView>(R.id.tvSportYes).text =
                            "--"
                    }

                    // Appends the exercise fragment.
                    shareStr += "<font color='#00C586'>运动</font>${recordSport?.share ?: ""}"
                    findViewById<TextView>(R.id.tvSuggestSport).text =
                        recordSport!!.suggest
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthSport).visibility = View.GONE
                    findViewById<View>(R.id.viewSport)
                        .visibility = View.GONE
                }
                // Rehabilitation exercise section: also minutes, with the same truncation and
                // arrow rules as the exercise section.
                if (null != dayWeekReport?.recoveryMotion) {
                    findViewById<ConstraintLayout>(R.id.ClHealthRehabilitation).visibility =
                        View.VISIBLE
                    findViewById<View>(R.id.viewRehabilitation)
                        .visibility = View.VISIBLE
                    val recoveryMotion = dayWeekReport?.recoveryMotion
                    findViewById<TextView>(R.id.tvRehabilitation).text =
                        "${recoveryMotion!!.value?.toInt()}分钟"
                    // The truncated magnitude of the change goes in the text; the raw sign picks
                    // the arrow.
                    if (null != recoveryMotion!!.diff) {
                        findViewById<TextView>(R.id.tvRehabilitationYes).text =
                            "${Math.abs(recoveryMotion!!.diff!!).toInt()}"
                        if (recoveryMotion!!.diff!! < 0.0F) {
                            findViewById<ImageView>(R.id.ivRehabilitation).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivRehabilitation).setImageResource(R.drawable.down)
                        } else if (recoveryMotion!!.diff!! > 0.0F) {
                            findViewById<ImageView>(R.id.ivRehabilitation).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivRehabilitation).setImageResource(R.drawable.up)
                        } else {
                            findViewById<ImageView>(R.id.ivRehabilitation).visibility =
                                View.INVISIBLE
                        }
                    } else {
                        findViewById<ImageView>(R.id.ivRehabilitation).visibility =
                            View.INVISIBLE
                        findViewById<TextView>(R.id.tvRehabilitationYes).text =
                            "--"
                    }

                    // Appends the rehabilitation fragment.
                    shareStr += "<font color='#00C586'>康复运动</font>${recoveryMotion?.share ?: ""}"
                    findViewById<TextView>(R.id.tvSuggestRehabilitation).text =
                        recoveryMotion!!.suggest
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthRehabilitation).visibility =
                        View.GONE
                    findViewById<View>(R.id.viewRehabilitation)
                        .visibility = View.GONE
                }

                // Water intake section: the value is truncated and suffixed with "ml".
                if (null != dayWeekReport?.drinkWater) {
                    findViewById<ConstraintLayout>(R.id.ClHealthDrink).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewDrink)
                        .visibility = View.VISIBLE
                    val drinkWater = dayWeekReport?.drinkWater
                    findViewById<TextView>(R.id.tvDrink).text =
                        "${drinkWater!!.value?.toInt()}ml"
                    // The change uses the same truncation, arrow and placeholder rules as the
                    // sections above.
                    if (null != drinkWater!!.diff) {
                        findViewById<TextView>(R.id.tvDrinkYes).text =
                            "${Math.abs(drinkWater!!.diff!!).toInt()}"
                        if (drinkWater!!.diff!! < 0.0F) {
                            findViewById<ImageView>(R.id.ivDrink).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivDrink).setImageResource(R.drawable.down)
                        } else if (drinkWater!!.diff!! > 0.0F) {
                            findViewById<ImageView>(R.id.ivDrink).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivDrink).setImageResource(R.drawable.up)
                        } else {
                            findViewById<ImageView>(R.id.ivDrink).visibility =
                                View.INVISIBLE
                        }
                    } else {
                        findViewById<ImageView>(R.id.ivDrink).visibility =
                            View.INVISIBLE
                        findViewById<TextView>(R.id.tvDrinkYes).text =
                            "--"
                    }

                    // Appends the water fragment.
                    shareStr += "<font color='#00C586'>饮水</font>${drinkWater?.share ?: ""}"
                    findViewById<TextView>(R.id.tvSuggestDrink).text =
                        drinkWater!!.suggest
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthDrink).visibility = View.GONE
                    findViewById<View>(R.id.viewDrink)
                        .visibility = View.GONE
                }

                // Smoking section: the value is a truncated count suffixed with "支".
                if (null != dayWeekReport?.quitSmoke) {
                    findViewById<ConstraintLayout>(R.id.ClHealthSmoke).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewSmoke)
                        .visibility = View.VISIBLE
                    val quitSmoke = dayWeekReport?.quitSmoke

                    findViewById<TextView>(R.id.tvSmoke).text =
                        "${quitSmoke!!.value?.toInt()}支"
                    // As in the other sections, a rise shows the up arrow and a fall the down
                    // arrow.
                    if (null != quitSmoke!!.diff) {
                        findViewById<TextView>(R.id.tvSmokeYes).text =
                            "${Math.abs(quitSmoke!!.diff!!).toInt()}"
                        if (quitSmoke!!.diff!! < 0.0F) {
                            findViewById<ImageView>(R.id.ivSmoke).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivSmoke).setImageResource(R.drawable.down)
                        } else if (quitSmoke!!.diff!! > 0.0F) {
                            findViewById<ImageView>(R.id.ivSmoke).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivSmoke).setImageResource(R.drawable.up)
                        } else {
                            findViewById<ImageView>(R.id.ivSmoke).visibility =
                                View.INVISIBLE
                        }
                    } else {
                        findViewById<ImageView>(R.id.ivSmoke).visibility =
                            View.INVISIBLE
                        findViewById<TextView>(R.id.tvSmokeYes).text =
                            "--"
                    }
                    // Appends the smoking fragment.
                    shareStr += "<font color='#00C586'>戒烟</font>${quitSmoke?.share ?: ""}"
                    findViewById<TextView>(R.id.tvSuggestSmoke).text =
                        quitSmoke!!.suggest
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthSmoke).visibility = View.GONE
                    findViewById<View>(R.id.viewSmoke)
                        .visibility = View.GONE
                }

                // Diet section: the value is truncated and suffixed with "千卡".
                if (null != dayWeekReport?.recordRecipes) {
                    findViewById<ConstraintLayout>(R.id.ClHealthDiet).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewDiet)
                        .visibility = View.VISIBLE
                    val recordRecipes = dayWeekReport?.recordRecipes
                    findViewById<TextView>(R.id.tvDiet).text =
                        "${recordRecipes!!.value?.toInt()}千卡"
                    // The change text and arrow follow the same rules as the other single-value
                    // sections.
                    if (null != recordRecipes!!.diff) {
                        findViewById<TextView>(R.id.tvDietYes).text =
                            "${Math.abs(recordRecipes!!.diff!!).toInt()}"
                        if (recordRecipes!!.diff!! < 0.0F) {
                            findViewById<ImageView>(R.id.ivDiet).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivDiet).setImageResource(R.drawable.down)
                        } else if (recordRecipes!!.diff!! > 0.0F) {
                            findViewById<ImageView>(R.id.ivDiet).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivDiet).setImageResource(R.drawable.up)
                        } else {
                            findViewById<ImageView>(R.id.ivDiet).visibility =
                                View.INVISIBLE
                        }
                    } else {
                        findViewById<ImageView>(R.id.ivDiet).visibility =
                            View.INVISIBLE
                        findViewById<TextView>(R.id.tvDietYes).text =
                            "--"
                    }

                    // Appends the diet fragment.
                    shareStr += "<font color='#00C586'>饮食</font>${recordRecipes?.share ?: ""}"
                    findViewById<TextView>(R.id.tvSuggestDiet).text =
                        recordRecipes!!.suggest
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthDiet).visibility = View.GONE
                    findViewById<View>(R.id.viewDiet)
                        .visibility = View.GONE
                }
                // ECG section: the value is truncated and suffixed with "分钟". It is the only
                // section that toggles no divider view, only its panel.
                if (null != dayWeekReport?.ecg) {
                    findViewById<ConstraintLayout>(R.id.ClHealthEcg).visibility =
                        View.VISIBLE
                    val ecg = dayWeekReport?.ecg
                    findViewById<TextView>(R.id.tvEcg).text =
                        "${ecg!!.value?.toInt()}分钟"
                    // A null change shows "--" with the arrow hidden; otherwise the truncated
                    // magnitude is shown and the raw sign picks the arrow.
                    if (null != ecg!!.diff) {
                        findViewById<TextView>(R.id.tvEcgYes).text =
                            "${Math.abs(ecg!!.diff!!).toInt()}"
                        if (ecg!!.diff!! < 0.0F) {
                            findViewById<ImageView>(R.id.ivEcg).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivEcg).setImageResource(R.drawable.down)
                        } else if (ecg!!.diff!! > 0.0F) {
                            findViewById<ImageView>(R.id.ivEcg).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.ivEcg).setImageResource(R.drawable.up)
                        } else {
                            findViewById<ImageView>(R.id.ivEcg).visibility =
                                View.INVISIBLE
                        }
                    } else {
                        findViewById<ImageView>(R.id.ivEcg).visibility =
                            View.INVISIBLE
                        findViewById<TextView>(R.id.tvEcgYes).text =
                            "--"
                    }

                    // The ECG fragment is always the last one appended, since this is the final
                    // section.
                    shareStr += "<font color='#00C586'>心电</font>${ecg?.share ?: ""}"
                    // Uses a safe call rather than !!, so a null suggest simply clears the view.
                    findViewById<TextView>(R.id.tvSuggestEcg).text =
                        ecg?.suggest
                } else {
                    // Without ECG data, only the panel is collapsed; no divider is touched.
                    findViewById<ConstraintLayout>(R.id.ClHealthEcg).visibility = View.GONE
                }
            }
        }
    }
}
