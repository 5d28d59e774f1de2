/*
 * Shows one week's health report, received as a Serializable "dayWeekReport" Intent extra, as a
 * column of metric sections, and prepares text for sharing it. initOnCreate runs initListener
 * first, which wires the back and share buttons, writes fixed captions and hides views that the
 * weekly layout does not use. It then runs initData, which fills or hides each section according
 * to whether that part of the report is null. While filling sections, initData builds shareStr as
 * a chain of font-tagged headings, each followed by that section's share text. The share button
 * reads dayWeekReport and shareStr only when tapped, so it sends whatever initData left in them.
 */
package com.yx.yunxhs.newbiz.activity.home.health

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.HomeDayWeekReport
import com.yx.yunxhs.newbiz.utils.LogUtils

/**
 * 周详细信息
 */
class WeekHealthActivity : BaseActivity() {
    /**
     * Holds the report read from the Intent. It stays null when the extra is missing; in that case
     * every section keeps its existing visibility and the share button passes a null extra.
     */
    var dayWeekReport: HomeDayWeekReport? = null
    /**
     * Accumulated share text. It starts empty and only initData writes it. The blood pressure
     * section assigns it and every later section appends to it, so without blood pressure data the
     * chain starts from this empty string.
     */
    var shareStr = ""

    /**
     * Order matters here. initListener writes a fixed "50%" into tvRestingHeartTateYes and hides
     * several views. initData runs afterwards, so the report's resting heart rate, when present,
     * replaces that text; with the calls swapped, the fixed text would overwrite the real rate.
     */
    override fun initOnCreate() {
        initListener()
        initData()
    }

    /**
     * Sets up the click handlers and the static captions. Everything in this method runs whatever
     * the report contains and reads nothing from it.
     */
    private fun initListener() {
        // Screen title text; it is set once and is not touched again by initData.
        findViewById<TextView>(R.id.tvTitle).text = "详细信息"
        // Back closes this screen without passing any result.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // Each tap draws a new value in 1..4, both ends included, and starts ShareActivity with
        // that value, the report object and the current shareStr. Nothing is cached between taps,
        // so two taps can send different random values.
        findViewById<Button>(R.id.tvSubmit).setOnClickListener {
            val randoms = (1..4).random()
            LogUtils.i("randoms:$randoms")
            startActivity(
                Intent(
                    this,
                    ShareActivity::class.java
                ).putExtra("randoms", randoms)
                    .putExtra("dayWeekReport", dayWeekReport)
                    .putExtra("shareStr",shareStr)
            )
        }

        // Rewrites the shared row captions with the weekly wording, such as average heart rate,
        // daily average steps and comparisons with the previous week. initData fills only the
        // value texts beside them.
        findViewById<TextView>(R.id.tvRestingHeartTate1).text = "平均心率"
        findViewById<TextView>(R.id.tvRestingHeartTate2).text = "异常率"
        findViewById<TextView>(R.id.tvStep2).text = "较前周日均步数"
        findViewById<TextView>(R.id.tvStep1).text = "日均步数"
        findViewById<TextView>(R.id.tvSport1).text = "周运动时长"
        findViewById<TextView>(R.id.tvSport2).text = "较前周运动总时长"
        findViewById<TextView>(R.id.tvRehabilitation1).text = "达标率"
        findViewById<TextView>(R.id.tvDrink1).text = "日均饮水量"
        findViewById<TextView>(R.id.tvDrink2).text = "较前周饮水量"
        findViewById<TextView>(R.id.tvSmoke1).text = "日均吸烟数"
        findViewById<TextView>(R.id.tvSmoke2).text = "较前周日均吸烟数"
        findViewById<TextView>(R.id.tvDiet1).text = "日均摄入量"
        findViewById<TextView>(R.id.tvDiet2).text = "较前周日均摄入量"
        findViewById<TextView>(R.id.tvEcg1).text = "达标率"
        findViewById<TextView>(R.id.tvTem1).text = "异常率"
        // Starting text for the resting heart rate percentage. initData replaces it only when
        // restHeartRate is present; otherwise it stays as written here.
        findViewById<TextView>(R.id.tvRestingHeartTateYes).text = "50%"
        // Hides the second caption and the right-hand blocks of the temperature, rehabilitation
        // and ECG rows. The resting heart rate arrow becomes INVISIBLE, which unlike GONE keeps
        // its space in the layout.
        findViewById<TextView>(R.id.tvTem2).visibility = View.GONE
        findViewById<ImageView>(R.id.ivRestingHeartTate).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.ClRehabilitationRight).visibility = View.GONE
        findViewById<TextView>(R.id.tvRehabilitation2).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.ClTemRight).visibility = View.GONE
        findViewById<TextView>(R.id.tvEcg2).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.ClEcgRight).visibility = View.GONE
    }

    /**
     * Reads the report and, section by section, shows a block when its field is non-null and hides
     * it otherwise. Each shown section also adds a coloured heading plus its share text to
     * shareStr. The fixed order is blood pressure, blood sugar, blood fat, weight, temperature,
     * resting heart rate, steps, sport, rehabilitation, drink, smoke, diet and ECG. A null share
     * text contributes only the heading, because the elvis operator substitutes an empty string.
     */
    private fun initData() {
        // Without this extra nothing below runs, so all sections keep the visibility they already
        // have and shareStr stays empty.
        if (intent.getSerializableExtra("dayWeekReport") != null) {
            dayWeekReport =
                intent.getSerializableExtra("dayWeekReport") as HomeDayWeekReport
            // Turns every hyphen in both dates into a dot and joins the two with a single hyphen,
            // so the only hyphen left separates the start from the end.
            findViewById<TextView>(R.id.tvTime).text =  dayWeekReport?.startDate?.replace("-", ".") + "-" + dayWeekReport?.endDate?.replace("-", ".")
            // The summary card appears whenever summary is non-null; an empty string still shows
            // the card, just with no text.
            if(dayWeekReport?.summary!=null){
                findViewById<ConstraintLayout>(R.id.ClTopSuggest).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvSummary).text = dayWeekReport?.summary
            }else{
                findViewById<ConstraintLayout>(R.id.ClTopSuggest).visibility = View.GONE
            }

            // Logs the whole report as JSON through Gson before any section is drawn.
            LogUtils.i("dayWeekReport" + Gson().toJson(dayWeekReport))
            // The block runs only for a non-null report, which the cast above guarantees.
            dayWeekReport?.apply {
                // Each section pairs a card with a divider view, and both are switched together so
                // a hidden section leaves no stray divider.
                if (dayWeekReport?.bloodPressure != null) {
                    findViewById<ConstraintLayout>(R.id.ClHealthBloodPressure).visibility =
                        View.VISIBLE
                    findViewById<View>(R.id.viewBloodpressure).visibility = View.VISIBLE

                    val bloodPressure = dayWeekReport?.bloodPressure
                    // Shows the two pressure values as high/low followed by the unit; for example,
                    // high 120 and low 80 give "120/80 mmHg".
                    findViewById<TextView>(R.id.tvBloodPressure).text =
                        "${bloodPressure?.high}/${bloodPressure?.low} mmHg"
                    findViewById<TextView>(R.id.tvScore).text = "${bloodPressure?.rate}%"
                    findViewById<TextView>(R.id.tvSuggest).text = bloodPressure?.suggest

                    // Uses plain assignment rather than append, so shareStr is reset to the blood
                    // pressure heading plus its share text. This is why this section must come
                    // before every other share writer; moved later, it would wipe what those
                    // sections had added.
                    shareStr = "<font color='#00C586'>血压</font>" + (bloodPressure?.share?:"")
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthBloodPressure).visibility = View.GONE
                    findViewById<View>(R.id.viewBloodpressure).visibility = View.GONE
                }
                // Walks the blood sugar entries and routes each one by its float type. Type 1F
                // fills the fasting block, 3F fills the after-meal block, and any other type is
                // skipped. If two entries share a type, the later one overwrites the texts, but
                // both still append to shareStr.
                if (dayWeekReport?.bloodSugar != null) {
                    dayWeekReport?.bloodSugar?.forEach {
                        if (it.type == 1F) {
                            findViewById<ConstraintLayout>(R.id.ClHealthKong).visibility =
                                View.VISIBLE
                            // Value and rate are shown as they are, with unit and percent
                            // suffixes; no rounding is applied to them.
                            findViewById<TextView>(R.id.tvBloodSuggerKong).text = "${it.value} mmol/L"
                            findViewById<TextView>(R.id.tvBloodSuggerRate).text = "${it.rate}%"
                            findViewById<TextView>(R.id.tvSuggestKong).text = it.suggest
                            shareStr += "<font color='#00C586'>血糖(空腹)</font>" + (it.share?:"")
                        } else if (it.type == 3F) {
                            findViewById<ConstraintLayout>(R.id.ClHealthDinner).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tvBloodSuggerDinner).text = "${it.value} mmol/L"
                            findViewById<TextView>(R.id.tvBloodSuggerDinnerRate).text = "${it.rate}%"
                            findViewById<TextView>(R.id.tvSuggestDinner).text = it.suggest
                            shareStr += "<font color='#00C586'>血糖(餐后)</font>" + (it.share?:"")
                        }
                    }
                    // The outer blood sugar card is shown whenever the list is non-null, even when
                    // it is empty or holds no type 1 or 3 entry. The two sub-blocks are only ever
                    // switched to VISIBLE here and never hidden.
                    findViewById<ConstraintLayout>(R.id.ClHealthBloodSugger).visibility =
                        View.VISIBLE
                    findViewById<View>(R.id.viewBloodsugger).visibility = View.VISIBLE
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthBloodSugger).visibility =
                        View.GONE
                    findViewById<View>(R.id.viewBloodsugger).visibility = View.GONE
                }
                // Each of the four lipid values gets a text plus an optional trend icon, and its
                // flag decides whether the icon shows.
                if (dayWeekReport?.bloodFat != null) {
                    findViewById<ConstraintLayout>(R.id.ClHealthBloodFat).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewBloodfat).visibility = View.VISIBLE

                    val bloodFat = dayWeekReport?.bloodFat
                    findViewById<TextView>(R.id.tvCholesterol).text = "${bloodFat?.tcho} mmol/L"
                    // A null flag hides the icon. Flag 1 shows it with the up drawable. Any other
                    // value first makes the icon visible and then hides it again, so only flag 1
                    // ends with an icon showing; tchoFlag 0, for example, leaves no icon.
                    if (bloodFat?.tchoFlag != null) {
                        findViewById<ImageView>(R.id.ivCholestero).visibility = View.VISIBLE
                        when (bloodFat.tchoFlag) {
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
                    // Triglyceride text and icon follow exactly the same flag rules as cholesterol
                    // above.
                    findViewById<TextView>(R.id.tvTriglyceridel).text = "${bloodFat?.tg} mmol/L"
                    if (bloodFat?.tgFlag != null) {
                        findViewById<ImageView>(R.id.ivTriglyceridel).visibility = View.VISIBLE
                        when (bloodFat.tgFlag) {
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


                    // Same rules again: only ldlCFlag 1 leaves a visible icon, which uses the up
                    // drawable.
                    findViewById<TextView>(R.id.tvLowDensityLipoproteinCholesterol).text =
                        "${bloodFat?.ldlC} mmol/L"
                    if (bloodFat?.ldlCFlag != null) {
                        findViewById<ImageView>(R.id.ivLowDensityLipoproteinCholesterol).visibility =
                            View.VISIBLE
                        when (bloodFat.ldlCFlag) {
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

                    findViewById<TextView>(R.id.tvHighDensityLipoproteinCholesterol).text =
                        "${bloodFat?.hdlC} mmol/L"
                    // Same pattern as the other lipids, except that flag 1 selects the down
                    // drawable instead of up.
                    if (bloodFat?.hdlCFlag != null) {
                        findViewById<ImageView>(R.id.ivHighDensityLipoproteinCholesterol).visibility =
                            View.VISIBLE
                        when (bloodFat.hdlCFlag) {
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

                    // The suggestion text is shared by all four lipid rows.
                    findViewById<TextView>(R.id.tvSuggestBloodFat).text = bloodFat?.suggest

                    // Appended after the four rows are filled; the heading is added even when
                    // share is null.
                    shareStr += "<font color='#00C586'>血脂</font>" + (bloodFat?.share?:"")
                }else{
                    findViewById<ConstraintLayout>(R.id.ClHealthBloodFat).visibility = View.GONE
                    findViewById<View>(R.id.viewBloodfat).visibility = View.GONE
                }


                if (dayWeekReport?.weight != null) {
                    findViewById<ConstraintLayout>(R.id.ClHealthWeight).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewWeight).visibility = View.VISIBLE

                    val weight = dayWeekReport?.weight
                    // Weight value and bmi are printed as they are, each followed by its unit
                    // text.
                    findViewById<TextView>(R.id.tvWeight).text = "${weight?.value}公斤"
                    findViewById<TextView>(R.id.tvBIM).text = "${weight?.bmi}Kg/㎡"
                    shareStr += "<font color='#00C586'>体重</font>" + (weight?.share?:"")
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthWeight).visibility = View.GONE
                    findViewById<View>(R.id.viewWeight).visibility = View.GONE
                }

                if (dayWeekReport?.temperature != null) {
                    findViewById<ConstraintLayout>(R.id.ClHealthTem).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewTem).visibility = View.VISIBLE

                    val temperature = dayWeekReport?.temperature
                    // Temperature shows only its rate as a percentage plus the suggestion; no
                    // value or trend is displayed.
                    findViewById<TextView>(R.id.tvTem).text = "${temperature?.rate}%"
                    findViewById<TextView>(R.id.tvSuggestTem).text = temperature?.suggest

                    shareStr += "<font color='#00C586'>体温</font>"  + (temperature?.share?:"")
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthTem).visibility = View.GONE
                    findViewById<View>(R.id.viewTem).visibility = View.GONE
                }


                if (dayWeekReport?.restHeartRate != null) {
                    findViewById<ConstraintLayout>(R.id.ClHealthRestingHeartTate).visibility =
                        View.VISIBLE
                    findViewById<View>(R.id.viewRestingheartrate).visibility = View.VISIBLE

                    val restHeartRate = dayWeekReport?.restHeartRate
                    // toInt truncates toward zero, so a value of 72.9 shows as 72 before the unit.
                    findViewById<TextView>(R.id.tvRestingHeartTate).text =
                        "${restHeartRate?.value?.toInt()}次/分钟"
                    // Overwrites the "50%" written in initListener with the report's rate.
                    findViewById<TextView>(R.id.tvRestingHeartTateYes).text = "${restHeartRate?.rate}%"

                    findViewById<TextView>(R.id.tvSuggestRestingHeartTate).text=restHeartRate?.suggest

                    shareStr += "<font color='#00C586'>静息心率</font>" + (restHeartRate?.share?:"")
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthRestingHeartTate).visibility =
                        View.GONE
                    findViewById<View>(R.id.viewRestingheartrate).visibility = View.GONE
                }

                if (dayWeekReport?.recordWalk != null) {
                    findViewById<ConstraintLayout>(R.id.ClHealthStep).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewStep).visibility = View.VISIBLE

                    //步数
                    val recordWalk = dayWeekReport?.recordWalk
                    findViewById<TextView>(R.id.tvStep).text = "${recordWalk?.value?.toInt()}步"
                    // When diff is present, its absolute value truncated to an integer is shown,
                    // and the sign picks the arrow. A negative diff gives the down arrow, a
                    // positive one gives up, and exactly zero makes the arrow invisible while
                    // still showing "0". For example, diff -1500.6 shows "1500" with a down arrow.
                    // A null diff shows "--" with no arrow.
                    if(recordWalk?.diff!=null){
                        findViewById<TextView>(R.id.tvStepYes).text = "${Math.abs(recordWalk.diff!!).toInt()}"
                        findViewById<ImageView>(R.id.ivStep).visibility = View.VISIBLE
                        // The !! reads below rely on the null check of diff just above.
                        if (recordWalk.diff!! < 0f) {
                            findViewById<ImageView>(R.id.ivStep).setImageResource(R.drawable.down)
                        } else if (recordWalk.diff!! > 0f) {
                            findViewById<ImageView>(R.id.ivStep).setImageResource(R.drawable.up)
                        }else{
                            findViewById<ImageView>(R.id.ivStep).visibility = View.INVISIBLE
                        }
                    }else{
                        findViewById<ImageView>(R.id.ivStep).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tvStepYes).text = "--"
                    }

                    findViewById<TextView>(R.id.tvSuggestStep).text = recordWalk?.suggest

                    shareStr += "<font color='#00C586'>步数</font>" + (recordWalk?.share?:"")

                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthStep).visibility = View.GONE
                    findViewById<View>(R.id.viewStep).visibility = View.GONE
                }
                if (dayWeekReport?.recordSport != null) {
                    findViewById<ConstraintLayout>(R.id.ClHealthSport).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewSport).visibility = View.VISIBLE

                    val recordSport = dayWeekReport?.recordSport
                    // Sport minutes use the same diff rules as steps: absolute value truncated to
                    // an integer, with the arrow chosen by sign and "--" for a null diff.
                    findViewById<TextView>(R.id.tvSport).text = "${recordSport?.value?.toInt()}分钟"
                    if(recordSport?.diff!=null){
                        findViewById<TextView>(R.id.tvSportYes).text = "${Math.abs(recordSport.diff!!).toInt()}"
                        findViewById<ImageView>(R.id.ivSport).visibility = View.VISIBLE
                        if (recordSport.diff!! < 0f) {
                            findViewById<ImageView>(R.id.ivSport).setImageResource(R.drawable.down)
                        } else if (recordSport.diff!! > 0f) {
                            findViewById<ImageView>(R.id.ivSport).setImageResource(R.drawable.up)
                        }else{
                            findViewById<ImageView>(R.id.ivSport).visibility = View.INVISIBLE
                        }
                    }else{
                        findViewById<ImageView>(R.id.ivSport).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tvSportYes).text = "--"
                    }

                    findViewById<TextView>(R.id.tvSuggestSport).text = recordSport?.suggest

                    shareStr += "<font color='#00C586'>运动</font>" + (recordSport?.share?:"")
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthSport).visibility = View.GONE
                    findViewById<View>(R.id.viewSport).visibility = View.GONE
                }

                // Rehabilitation shows only a rate and a suggestion. Its share text is appended
                // before the suggestion is set, and that order has no effect on either.
                if (dayWeekReport?.recoveryMotion != null) {
                    findViewById<ConstraintLayout>(R.id.ClHealthRehabilitation).visibility =
                        View.VISIBLE
                    findViewById<View>(R.id.viewRehabilitation).visibility = View.VISIBLE
                    val recoveryMotion = dayWeekReport?.recoveryMotion
                    findViewById<TextView>(R.id.tvRehabilitation).text = "${recoveryMotion?.rate}%"
                    shareStr += "<font color='#00C586'>康复运动</font>" + (recoveryMotion?.share?:"")
                    findViewById<TextView>(R.id.tvSuggestRehabilitation).text = recoveryMotion?.suggest
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthRehabilitation).visibility =
                        View.GONE
                    findViewById<View>(R.id.viewRehabilitation).visibility = View.GONE
                }

                if (dayWeekReport?.drinkWater != null) {
                    findViewById<ConstraintLayout>(R.id.ClHealthDrink).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewDrink).visibility = View.VISIBLE
                    val drinkWater = dayWeekReport?.drinkWater
                    // Drink volume is truncated to whole millilitres. The comparison below follows
                    // the same diff rules as steps.
                    findViewById<TextView>(R.id.tvDrink).text= "${drinkWater?.value?.toInt()}毫升"

                    if(drinkWater?.diff!=null){
                        findViewById<TextView>(R.id.tvDrinkYes).text = "${Math.abs(drinkWater.diff!!).toInt()}"
                        findViewById<ImageView>(R.id.ivDrink).visibility = View.VISIBLE
                        if (drinkWater.diff!! < 0f) {
                            findViewById<ImageView>(R.id.ivDrink).setImageResource(R.drawable.down)
                        } else if (drinkWater.diff!! > 0f) {
                            findViewById<ImageView>(R.id.ivDrink).setImageResource(R.drawable.up)
                        }else{
                            findViewById<ImageView>(R.id.ivDrink).visibility = View.INVISIBLE
                        }
                    }else{
                        findViewById<ImageView>(R.id.ivDrink).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tvDrinkYes).text = "--"
                    }

                    shareStr += "<font color='#00C586'>饮水</font>" + (drinkWater?.share?:"")
                    findViewById<TextView>(R.id.tvSuggestDrink).text = drinkWater?.suggest
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthDrink).visibility = View.GONE
                    findViewById<View>(R.id.viewDrink).visibility = View.GONE
                }

                if (dayWeekReport?.quitSmoke != null) {
                    findViewById<ConstraintLayout>(R.id.ClHealthSmoke).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewSmoke).visibility = View.VISIBLE
                    val quitSmoke = dayWeekReport?.quitSmoke
                    // Cigarette count is truncated to an integer. Here too, a negative diff gets
                    // the down arrow and a positive one gets up.
                    findViewById<TextView>(R.id.tvSmoke).text = "${quitSmoke?.value?.toInt()}支"

                    if(quitSmoke?.diff!=null){
                        findViewById<TextView>(R.id.tvSmokeYes).text = "${Math.abs(quitSmoke.diff!!).toInt()}"
                        findViewById<ImageView>(R.id.ivSmoke).visibility = View.VISIBLE
                        if (quitSmoke.diff!! < 0f) {
                            findViewById<ImageView>(R.id.ivSmoke).setImageResource(R.drawable.down)
                        } else if (quitSmoke.diff!! > 0f) {
                            findViewById<ImageView>(R.id.ivSmoke).setImageResource(R.drawable.up)
                        }else{
                            findViewById<ImageView>(R.id.ivSmoke).visibility = View.INVISIBLE
                        }
                    }else{
                        findViewById<ImageView>(R.id.ivSmoke).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tvSmokeYes).text = "--"
                    }

                    shareStr += "<font color='#00C586'>戒烟</font>" + (quitSmoke?.share?:"")
                    findViewById<TextView>(R.id.tvSuggestSmoke).text = quitSmoke?.suggest
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthSmoke).visibility = View.GONE
                    findViewById<View>(R.id.viewSmoke).visibility = View.GONE
                }

                if (dayWeekReport?.recordRecipes != null) {
                    findViewById<ConstraintLayout>(R.id.ClHealthDiet).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewDiet).visibility = View.VISIBLE
                    val recordRecipes = dayWeekReport?.recordRecipes
                    // Calories are truncated to an integer. The comparison uses the same diff,
                    // arrow and "--" rules as the other daily sections.
                    findViewById<TextView>(R.id.tvDiet).text ="${recordRecipes?.value?.toInt()}千卡"

                    if(recordRecipes?.diff!=null){
                        findViewById<TextView>(R.id.tvDietYes).text = "${Math.abs(recordRecipes.diff!!).toInt()}"
                        findViewById<ImageView>(R.id.ivDiet).visibility = View.VISIBLE
                        if (recordRecipes.diff!! < 0f) {
                            findViewById<ImageView>(R.id.ivDiet).setImageResource(R.drawable.down)
                        } else if (recordRecipes.diff!! > 0f) {
                            findViewById<ImageView>(R.id.ivDiet).setImageResource(R.drawable.up)
                        }else{
                            findViewById<ImageView>(R.id.ivDiet).visibility = View.INVISIBLE
                        }
                    }else{
                        findViewById<ImageView>(R.id.ivDiet).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tvDietYes).text = "--"
                    }

                    shareStr += "<font color='#00C586'>饮食</font>" + (recordRecipes?.share?:"")
                    findViewById<TextView>(R.id.tvSuggestDiet).text = recordRecipes?.suggest
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthDiet).visibility = View.GONE
                    findViewById<View>(R.id.viewDiet).visibility = View.GONE
                }

                // The ECG section switches only its card; unlike the others it has no divider
                // view. It is the last section to add to shareStr.
                if (dayWeekReport?.ecg != null) {
                    findViewById<ConstraintLayout>(R.id.ClHealthEcg).visibility = View.VISIBLE
                    val ecg = dayWeekReport?.ecg
                    findViewById<TextView>(R.id.tvEcg).text ="${ecg?.rate}%"
                    shareStr += "<font color='#00C586'>心电</font>" + (ecg?.share?:"")
                    findViewById<TextView>(R.id.tvSuggestEcg).text =ecg?.suggest
                } else {
                    findViewById<ConstraintLayout>(R.id.ClHealthEcg).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Layout resource inflated for this screen. Every id looked up above has to exist in it, or
     * the matching findViewById returns null and the property access on it throws.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_week_health
    }

}
