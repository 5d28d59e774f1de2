/*
 * Collects sex, age, height, weight, smoking, a cholesterol band, diabetes and a systolic pressure
 * band on one screen, turns each answer into points, adds them up, and looks the total up in a
 * table for each sex. The table value is sent to NewScaleReslutActivity as the Float extra
 * "progress". Toggle taps write codes straight into nullable fields. Age, height and weight come
 * back through clickRight, which uses the shared flag to know which ruler dialog was open. On
 * submit, the fields are checked in a fixed order, then the get...Scored methods read them and
 * also store their results in the matching ...Score fields; initData must have filled the tables
 * by then.
 */
package com.yx.yunxhs.newbiz.activity.home

import android.content.Intent
import android.view.View

import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.LogUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.common.eventbus.CloseNewScale
import com.yx.yunxhs.newbiz.dialog.RulerDialog
import com.yx.yunxhs.newbiz.dialog.RulerIntDialog

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_new_scale.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 心血管风险评估工具
 */
class NewScaleActivity : BaseActivity(), OnNormalContentDialogListener {
    /**
     * 0 is set by tvMan and 1 by tvWomen; it stays null until one is tapped, and submit treats
     * null as unanswered.
     */
    var sex : Int? = null//性别
    var age : Int? = null//年龄
    /**
     * Stored in metres: clickRight divides the picked centimetre value by 100, so 170 becomes 1.7.
     */
    var height : Float? = null//身高
    var weight : Float? = null//体重
    var isSmoke : Boolean? = null//是否吸烟
    /**
     * An Int code rather than a flag: 0 for tvBloodFatUnknow, 1 for tvLess200, 2 for tvGreater200.
     */
    var isBloodFat : Int? = null//总胆固醇
    var isDiabetes : Boolean? = null//是否糖尿病
    /**
     * Band code 0 to 6, set by the seven pressure toggles in the order 120, 120To129, 130To139,
     * 140To149, 160To179, 180, Unknow.
     */
    var bloodPressure : Int? = null//收缩压
    /**
     * Each ruler click handler sets this before showing its dialog (1 height, 2 weight, 3 age),
     * and clickRight reads it to pick the target field; any other value makes clickRight do
     * nothing.
     */
    var flag = 0//sheet编码
    /**
     * Each of these holds the last result of its get...Scored method; they are only overwritten,
     * never reset, so a branch that assigns nothing returns the earlier value.
     */
    var ageScore : Int? = null
    var heightAndWeightScore : Int? = null
    var bloodPressureScore : Int? = null
    var smokeScore : Int? = null
    var diabetesScore : Int? = null
    var bloodFatScore : Int? = null
    /**
     * Keys are the total score written as a string, and the submit handler compares key.toFloat()
     * with the score, so every key must parse as a number. The men's table covers -4 to 17 and the
     * women's covers -2 to 13.
     */
    var manScoreMap = HashMap<String,Float>()
    var womanScoreMap = HashMap<String,Float>()
    /**
     * The value sent to the result screen. It is only ever assigned, never set back to null, and
     * the result screen opens only while it is non-null.
     */
    var progress : Float? = null

    /**
     * Wires the listeners, then fills the score tables; both run on the main thread before any tap
     * can reach submit.
     */
    override fun initOnCreate() {
        initListener()
        initData()
    }

    override fun useEventbus(): Boolean {
        return true
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, whatever thread posted CloseNewScale,
     * so finish() runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun subCloseLogin(login: CloseNewScale) {
        finish()
    }

    /**
     * Each single-choice group is kept in step by hand: every handler selects its own view,
     * deselects the others in its group and writes a code into the matching field.
     */
    private fun initListener() {
        tvMan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvMan.isSelected = true
                tvWomen.isSelected = false
                sex = 0
            }
        })
        tvWomen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvWomen.isSelected = true
                tvMan.isSelected = false
                sex = 1
            }
        })
        rlBirthDay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // flag 3 routes the value confirmed in this dialog to age through clickRight.
                flag = 3
                var mDialogTwoLine = RulerIntDialog.newInstance(
                    NormalTwoLineDialogConfig(
                        "年龄",
                        "",
                        "取消",
                        "确定"
                    ), 35F, "岁", 120F, 0F
                )
                // The activity itself is the dialog listener, so this dialog's callbacks arrive at
                // clickRight, clickLeft, onDismiss and onCancle below.
                mDialogTwoLine.setOnNormalDialogListener(this@NewScaleActivity)
                mDialogTwoLine.show(supportFragmentManager)
            }
        })
        rlHeighDay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // flag 1 routes the value to height, which clickRight converts from centimetres to
                // metres.
                flag = 1
                var mDialogTwoLine = RulerIntDialog.newInstance(
                    NormalTwoLineDialogConfig(
                        "身高",
                        "",
                        "取消",
                        "确定"
                    ), 170F, "cm", 230F, 0F
                )
                mDialogTwoLine.setOnNormalDialogListener(this@NewScaleActivity)
                mDialogTwoLine.show(supportFragmentManager)
            }
        })
        tvWeightDay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Weight uses RulerDialog rather than RulerIntDialog, and clickRight parses its
                // text with toFloat, so decimal text is accepted here.
                flag = 2
                var mDialogTwoLine = RulerDialog.newInstance(
                    NormalTwoLineDialogConfig(
                        "当前体重",
                        "",
                        "取消",
                        "确定"
                    ), 60F, "kg", 230F, 0F
                )
                mDialogTwoLine.setOnNormalDialogListener(this@NewScaleActivity)
                mDialogTwoLine.show(supportFragmentManager)
            }
        })
        // Code 0 is the only pressure band that lowers the total, by 2 points.
        tvBloodPressure120.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvBloodPressure120.isSelected = true
                tvBloodPressure120To129.isSelected = false
                tvBloodPressure130To139.isSelected = false
                tvBloodPressure160To179.isSelected = false
                tvBloodPressure180.isSelected = false
                tvBloodPressureUnknow.isSelected = false
                tvBloodPressure140To149.isSelected = false
                bloodPressure = 0
            }
        })
        tvBloodPressure120To129.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvBloodPressure120.isSelected = false
                tvBloodPressure120To129.isSelected = true
                tvBloodPressure130To139.isSelected = false
                tvBloodPressure160To179.isSelected = false
                tvBloodPressure180.isSelected = false
                tvBloodPressureUnknow.isSelected = false
                tvBloodPressure140To149.isSelected = false
                bloodPressure = 1
            }
        })
        tvBloodPressure130To139.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvBloodPressure120.isSelected = false
                tvBloodPressure120To129.isSelected = false
                tvBloodPressure130To139.isSelected = true
                tvBloodPressure160To179.isSelected = false
                tvBloodPressure180.isSelected = false
                tvBloodPressureUnknow.isSelected = false
                tvBloodPressure140To149.isSelected = false
                bloodPressure = 2

            }
        })
        tvBloodPressure140To149.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvBloodPressure120.isSelected = false
                tvBloodPressure120To129.isSelected = false
                tvBloodPressure130To139.isSelected = false
                tvBloodPressure160To179.isSelected = false
                tvBloodPressure180.isSelected = false
                tvBloodPressureUnknow.isSelected = false
                tvBloodPressure140To149.isSelected = true
                bloodPressure = 3
            }
        })
        // Code 4 is one of two bands whose points depend on sex; see getBloodPressureScored.
        tvBloodPressure160To179.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvBloodPressure120.isSelected = false
                tvBloodPressure120To129.isSelected = false
                tvBloodPressure130To139.isSelected = false
                tvBloodPressure160To179.isSelected = true
                tvBloodPressure180.isSelected = false
                tvBloodPressureUnknow.isSelected = false
                tvBloodPressure140To149.isSelected = false
                bloodPressure = 4
            }
        })
        tvBloodPressure180.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvBloodPressure120.isSelected = false
                tvBloodPressure120To129.isSelected = false
                tvBloodPressure130To139.isSelected = false
                tvBloodPressure160To179.isSelected = false
                tvBloodPressure180.isSelected = true
                tvBloodPressureUnknow.isSelected = false
                tvBloodPressure140To149.isSelected = false
                bloodPressure = 5
            }
        })
        // Code 6 scores 0, the same as code 1.
        tvBloodPressureUnknow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvBloodPressure120.isSelected = false
                tvBloodPressure120To129.isSelected = false
                tvBloodPressure130To139.isSelected = false
                tvBloodPressure160To179.isSelected = false
                tvBloodPressure180.isSelected = false
                tvBloodPressureUnknow.isSelected = true
                tvBloodPressure140To149.isSelected = false
                bloodPressure = 6
            }
        })
        // Smoking points differ by sex; see getSmokeScored.
        tvSmokeYes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvSmokeYes.isSelected = true
                tvSmokeNo.isSelected = false
                isSmoke = true
            }
        })
        tvSmokeNo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvSmokeYes.isSelected = false
                tvSmokeNo.isSelected = true
                isSmoke = false
            }
        })
        tvDiabetesYes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvDiabetesYes.isSelected = true
                tvDiabetesNo.isSelected = false
                isDiabetes = true
            }
        })
        tvDiabetesNo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvDiabetesYes.isSelected = false
                tvDiabetesNo.isSelected = true
                isDiabetes = false
            }
        })
        tvLess200.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvLess200.isSelected = true
                tvGreater200.isSelected = false
                tvBloodFatUnknow.isSelected = false
                isBloodFat = 1
            }
        })
        tvGreater200.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvLess200.isSelected = false
                tvGreater200.isSelected = true
                tvBloodFatUnknow.isSelected = false
                isBloodFat = 2
            }
        })
        // Code 0 scores the same as tvLess200 (code 1); only tvGreater200 adds a point.
        tvBloodFatUnknow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvLess200.isSelected = false
                tvGreater200.isSelected = false
                tvBloodFatUnknow.isSelected = true
                isBloodFat = 0
            }
        })
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        tvSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Fields are checked in the order sex, age, height, weight, smoking, cholesterol,
                // diabetes, pressure, and only the first unanswered one gets a toast.
                if (sex == null) {
                    ToastNewUtils.showToast("请选择性别")
                } else {
                    if (age == null) {
                        ToastNewUtils.showToast("请选择年龄")
                        return
                    } else if (height == null) {
                        ToastNewUtils.showToast("请选择身高")
                        return
                    } else if (weight == null) {
                        ToastNewUtils.showToast("请选择体重")
                        return
                    } else if (isSmoke == null) {
                        ToastNewUtils.showToast("请选择是否吸烟")
                        return
                    } else if (isBloodFat == null) {
                        ToastNewUtils.showToast("请选择总胆固醇值")
                        return
                    } else if (isDiabetes == null) {
                        ToastNewUtils.showToast("请选择是否患有糖尿病史")
                        return
                    } else if (bloodPressure == null) {
                        ToastNewUtils.showToast("请选择收缩压")
                        return
                    }
                    // All inputs are non-null by now, so each scorer assigns and returns a value
                    // and the !! sum below holds.
                    var ageScored = getAgeScored()
                    var h_wScored = getHeightAndWeightScored()
                    var bloodPressureScored = getBloodPressureScored()
                    var smokeScored = getSmokeScored()
                    var diabetesScored = getDiabetesScored()
                    var bloodFatScored = getBloodFatScored()
                    // Example: a man aged 52, 1.70 m, 75 kg, smoker, cholesterol code 2, no
                    // diabetes, pressure code 3 scores age (52-40)/5+1 = 3, BMI 75/2.89 ≈ 25.95
                    // gives 1, pressure 2, smoke 2, diabetes 0, cholesterol 1, for a total of 9.
                    var score = ageScored!! + h_wScored!! + bloodPressureScored!! + smokeScored!! + diabetesScored!! + bloodFatScored!!
                    LogUtils.i("score:" + ageScored + " " + h_wScored + " " + bloodPressureScored + " " + smokeScored + " " + diabetesScored + " " + bloodFatScored)
                    // Totals at or above the top key are capped at that key's value: 17 and over
                    // gives 52.6 for men, and 13 and over gives 21.7 otherwise. The lowest
                    // possible total is -2 (age under 40, BMI under 24, pressure code 0, all else
                    // 0), and both tables contain -2, so every total below the cap finds an entry.
                    if (sex == 0) {
                        if (score >= 17) {
                            progress = 52.6f
                        } else {
                            // Scans every entry instead of calling get(), parsing each string key;
                            // for the total of 9 above, key "9" matches and progress becomes 7.3.
                            for (mutableEntry in manScoreMap) {
                                if (mutableEntry.key.toFloat() == score.toFloat()) {
                                    progress = mutableEntry.value
                                }
                            }
                        }
                    } else {
                        if (score >= 13) {
                            progress = 21.7f
                        } else {
                            for (mutableEntry in womanScoreMap) {
                                if (mutableEntry.key.toFloat() == score.toFloat()) {
                                    progress = mutableEntry.value
                                }
                            }
                        }
                    }
                }
                com.yx.yunxhs.newbiz.utils.LogUtils.i("progress:" + progress)
                // Starts the result screen only when progress holds a value, passing it as the
                // Float extra "progress".
                if (progress != null) {
                    startActivity(
                        Intent(
                            this@NewScaleActivity,
                            NewScaleReslutActivity::class.java
                        ).putExtra("progress", progress!!)
                    )
                }
            }
        })
    }

    /**
     * Keys are strings while scores are Int, which is why submit compares both as Float. For keys
     * 4 to 13, the women's values are the same as the men's.
     */
    fun initData() {
        manScoreMap.put("-4", 0.3F)
        manScoreMap.put("-3", 0.3F)
        manScoreMap.put("-2", 0.3F)
        manScoreMap.put("-1", 0.3F)
        manScoreMap.put("0", 0.5F)
        manScoreMap.put("1", 0.6F)
        manScoreMap.put("2", 0.8F)
        manScoreMap.put("3", 1.1F)
        manScoreMap.put("4", 1.5F)
        manScoreMap.put("5", 2.1F)
        manScoreMap.put("6", 2.9F)
        manScoreMap.put("7", 3.9F)
        manScoreMap.put("8", 5.4F)
        manScoreMap.put("9", 7.3F)
        manScoreMap.put("10", 9.7F)
        manScoreMap.put("11", 12.8F)
        manScoreMap.put("12", 16.8F)
        manScoreMap.put("13", 21.7F)
        manScoreMap.put("14", 27.7F)
        manScoreMap.put("15", 35.3F)
        manScoreMap.put("16", 44.3F)
        manScoreMap.put("17", 52.6F)
        womanScoreMap.put("-2", 0.1F)
        womanScoreMap.put("-1", 0.2F)
        womanScoreMap.put("0", 0.2F)
        womanScoreMap.put("1", 0.2F)
        womanScoreMap.put("2", 0.3F)
        womanScoreMap.put("3", 0.5F)
        womanScoreMap.put("4", 1.5F)
        womanScoreMap.put("5", 2.1F)
        womanScoreMap.put("6", 2.9F)
        womanScoreMap.put("7", 3.9F)
        womanScoreMap.put("8", 5.4F)
        womanScoreMap.put("9", 7.3F)
        womanScoreMap.put("10", 9.7F)
        womanScoreMap.put("11", 12.8F)
        womanScoreMap.put("12", 16.8F)
        womanScoreMap.put("13", 21.7F)
    }

    /**
     * Under 40 gives 0 and 85 or over gives 10; otherwise integer division gives one point per
     * five-year step from 40, e.g. 40 → 1, 44 → 1, 45 → 2, 84 → 44/5+1 = 9. A null age shows a
     * toast and returns null, though submit already stops on a null age.
     */
    fun getAgeScored(): Int? {
        if (age != null) {
            if (age!! < 40) {
                ageScore = 0
            } else if ((age!! >= 85)) {
                ageScore = 10
            } else {
                ageScore = (age!! - 40) / 5 + 1
            }
            return ageScore
        } else {
            ToastNewUtils.showToast("请选择年龄")
            return null
        }
    }

    //选择器确认后回填对应的项
    override fun clickRight(content: String) {
        // The text is shown as picked but parsed before storing, so it must be numeric; age uses
        // toInt, so age text must be a whole number. Example: "170" shows as 170 and stores height
        // 1.7.
        if (flag == 1) {//身高
            tvHeighDay.text = content.toString()
            height = content.toString().toFloat() / 100
        } else if (flag == 2) {//体重
            tvWeightDay.text = content.toString()
            weight = content.toString().toFloat()
        } else if (flag == 3) {//年龄
            tvBirthDay.text = content.toString()
            age = content.toString().toInt()
        }
    }

    /**
     * Does nothing, so closing a dialog this way leaves flag and the fields as they were.
     */
    override fun clickLeft() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_scale
    }

    /**
     * BMI is weight divided by height squared, with height in metres: under 24 scores 0, 28 and
     * over scores 2, and anything between scores 1. For example, 75 kg at 1.7 m gives 75/2.89 ≈
     * 25.95 and scores 1. Both fields must be set, which submit checks first.
     */
    fun getHeightAndWeightScored(): Int? {
        var BMI: Float? = null
        if (weight != null) {
            BMI = weight!! / (height!! * height!!)
        }
        if (BMI!! < 24) {
            heightAndWeightScore = 0
        } else if (BMI >= 28) {
            heightAndWeightScore = 2
        } else {
            heightAndWeightScore = 1
        }
        com.yx.yunxhs.newbiz.utils.LogUtils.i("BMI" + BMI + " " + heightAndWeightScore)
        return heightAndWeightScore
    }

    /**
     * Codes 0 to 3 give -2, 0, 1 and 2 for either sex. Codes 4 and 5 give 5 and 8 when sex is 0,
     * and 3 and 4 for any other sex, including null. Code 6 gives 0, and a code outside 0 to 6
     * returns the earlier bloodPressureScore.
     */
    fun getBloodPressureScored(): Int? {
        if (bloodPressure!! == 0) {
            bloodPressureScore = -2
        } else if (bloodPressure == 1) {
            bloodPressureScore = 0
        } else if (bloodPressure == 2) {
            bloodPressureScore = 1
        } else if (bloodPressure == 3) {
            bloodPressureScore = 2
        } else if (bloodPressure == 4) {
            if (sex == null || sex != 0) {
                bloodPressureScore = 3
            } else {
                bloodPressureScore = 5
            }
        } else if (bloodPressure!! == 5) {
            if (sex == null || sex != 0) {
                bloodPressureScore = 4
            } else {
                bloodPressureScore = 8
            }
        } else if (bloodPressure!! == 6) {
            bloodPressureScore = 0
        }
        return bloodPressureScore
    }

    /**
     * Smoking adds 2 points when sex is 0 and 1 point when sex is 1; sexes other than 0 and 1
     * leave smokeScore unchanged.
     */
    fun getSmokeScored(): Int? {
        if (sex == 0) {
            if (isSmoke!!) {
                smokeScore = 2
            } else {
                smokeScore = 0
            }
        } else if (sex == 1) {
            if (isSmoke!!) {
                smokeScore = 1
            } else {
                smokeScore = 0
            }
        }
        return smokeScore
    }

    /**
     * The weighting is the reverse of smoking: diabetes adds 1 point when sex is 0 and 2 when sex
     * is 1.
     */
    fun getDiabetesScored(): Int? {
        if (sex == 0) {
            if (isDiabetes!!) {
                diabetesScore = 1
            } else {
                diabetesScore = 0
            }
        } else if (sex == 1) {
            if (isDiabetes!!) {
                diabetesScore = 2
            } else {
                diabetesScore = 0
            }
        }
        return diabetesScore
    }

    /**
     * Codes 0 and 1 both give 0 and code 2 gives 1; any other code returns the earlier
     * bloodFatScore.
     */
    fun getBloodFatScored(): Int? {
        if (isBloodFat == 0) {
            bloodFatScore = 0
        } else if (isBloodFat == 1) {
            bloodFatScore = 0
        } else if (isBloodFat == 2) {
            bloodFatScore = 1
        }
        return bloodFatScore
    }

    /**
     * No action; fields change only through clickRight.
     */
    override fun onDismiss() {

    }

    override fun onCancle() {

    }

}
