/*
 * Lets the user log a sport session for a patient. It loads sport types and intensity levels from
 * CardModel, shows the types in a four-column grid and the intensities on four fixed text views,
 * and collects the duration and, when needed, the body weight through ruler dialogs. The activity
 * is the listener for both dialogs, and the isSprot flag decides whether a confirmed value is
 * stored as duration or as weight, so the flag is set each time a dialog is shown. Submitting
 * builds a SportRecordReq from the chosen ids, their equivalent and coefficient values and the
 * entered numbers, saves it through CardModel, refreshes display data and finishes.
 */
package com.yx.yunxhs.newbiz.activity.card.sport

import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.activity.card.data.CardModel
import com.yx.yunxhs.newbiz.activity.card.data.IntensityItemList
import com.yx.yunxhs.newbiz.activity.card.data.SportItemList
import com.yx.yunxhs.newbiz.activity.card.data.SportRecordReq
import com.yx.yunxhs.newbiz.activity.card.data.SportTypeRes
import com.yx.yunxhs.newbiz.activity.card.sport.adapter.SportRecordAdapter
import com.yx.yunxhs.newbiz.dialog.RulerDialog
import com.yx.yunxhs.newbiz.dialog.SportRulerDialog

class SportRecordActivity : BaseActivity(), OnNormalContentDialogListener {
    /**
     * Id and coefficient of the chosen intensity. Both stay null until one of the four intensity
     * views is tapped, and the duration button will not open its dialog while the id is null.
     */
    var dataSportIntensityId: String? = null
    var coefficient: Float? = null
    /**
     * Id and equivalent of the chosen sport type. They are preset to the first loaded item and
     * replaced on each grid tap.
     */
    var dataSportCalorieId: String? = null
    var equivalent: Float? = null
    /**
     * Minutes confirmed in the duration dialog. It stays null until confirmed, and submit stops
     * with a toast while it is null.
     */
    var duration: Int? = null
    /**
     * True while the duration dialog is the active one and false for the weight dialog. clickRight
     * reads it to decide where the confirmed value goes.
     */
    var isSprot: Boolean = false
    /**
     * Weight text from the weight dialog, kept exactly as entered.
     */
    var weight: String? = null

    private val sportRecordAdapter: SportRecordAdapter by lazy { SportRecordAdapter() }

    private val cardModel: CardModel by viewModels()

    /**
     * Patient id taken from the intent's "patientId" extra. It goes into the request and is
     * force-unwrapped after a save, so a launch without it throws at that point.
     */
    var currentPatientId: String? = null

    override fun getLayoutId(): Int = R.layout.activity_sport_record

    override fun initOnCreate() {
        currentPatientId = intent.getStringExtra("patientId")
        initListener()
        initData()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "记录运动"
        findViewById<TextView>(R.id.tvCommonly).setOnClickListener {
            // Each intensity view maps to a fixed list index from 0 to 3. The size guard ignores
            // taps before the list has loaded, or when fewer levels exist. The four isSelected
            // writes keep exactly one view highlighted.
            if (intensityItemList.size < 1) return@setOnClickListener
            dataSportIntensityId = intensityItemList[0].id
            coefficient = intensityItemList[0].coefficient
            findViewById<TextView>(R.id.tvCommonly).isSelected = true
            findViewById<TextView>(R.id.tvMedium).isSelected = false
            findViewById<TextView>(R.id.tvStrong).isSelected = false
            findViewById<TextView>(R.id.tvSevere).isSelected = false
        }
        findViewById<TextView>(R.id.tvMedium).setOnClickListener {
            if (intensityItemList.size < 2) return@setOnClickListener
            dataSportIntensityId = intensityItemList[1].id
            coefficient = intensityItemList[1].coefficient
            findViewById<TextView>(R.id.tvCommonly).isSelected = false
            findViewById<TextView>(R.id.tvMedium).isSelected = true
            findViewById<TextView>(R.id.tvStrong).isSelected = false
            findViewById<TextView>(R.id.tvSevere).isSelected = false
        }
        findViewById<TextView>(R.id.tvStrong).setOnClickListener {
            if (intensityItemList.size < 3) return@setOnClickListener
            dataSportIntensityId = intensityItemList[2].id
            coefficient = intensityItemList[2].coefficient
            findViewById<TextView>(R.id.tvCommonly).isSelected = false
            findViewById<TextView>(R.id.tvMedium).isSelected = false
            findViewById<TextView>(R.id.tvStrong).isSelected = true
            findViewById<TextView>(R.id.tvSevere).isSelected = false
        }
        findViewById<TextView>(R.id.tvSevere).setOnClickListener {
            if (intensityItemList.size < 4) return@setOnClickListener
            dataSportIntensityId = intensityItemList[3].id
            coefficient = intensityItemList[3].coefficient
            findViewById<TextView>(R.id.tvCommonly).isSelected = false
            findViewById<TextView>(R.id.tvMedium).isSelected = false
            findViewById<TextView>(R.id.tvStrong).isSelected = false
            findViewById<TextView>(R.id.tvSevere).isSelected = true
        }
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            if (dataSportIntensityId == null) {
                ToastNewUtils.showToast("请先选择运动强度")
                return@setOnClickListener
            }
            // Opens the duration dialog titled with the selected sport's itemName. The chosen
            // value comes back through clickRight.
            showDialog(sportRecordAdapter.getCurrentSelectPosition().itemName!!, "分钟")
        }
        // A grid tap moves the adapter's highlight and copies that item's id and equivalent,
        // replacing the defaults set when the data loaded.
        sportRecordAdapter.setOnItemClickListener { adapter, view, position ->
            sportRecordAdapter.notifyItemSelected(position)
            dataSportCalorieId = sportItemList[position].id
            equivalent = sportItemList[position].equivalent
        }

        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // Returns early when Utils.isFastClick() reports true, so rapid taps do not build and
            // send a second request.
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            // With no weight entered yet, CardModel.isDisplay picks the path. A false result saves
            // the record without a weight and refreshes through sportDisplay. A true result opens
            // the weight dialog instead, and the user must tap submit again, which then takes the
            // else branch.
            if (weight == null) {
                cardModel.isDisplay {
                    if (!it) {
                        val req = SportRecordReq()
                        if (weight != null) {
                            if (weight == "0") {
                                ToastNewUtils.showToast("体重不能是0")
                                return@isDisplay
                            }
                            req.weight = weight
                        }
                        if (duration == null) {
                            ToastNewUtils.showToast("请输入运动时长")
                            return@isDisplay
                        }
                        req.dataSportCalorieId = dataSportCalorieId
                        req.equivalent = equivalent
                        req.dataSportIntensityId = dataSportIntensityId
                        req.coefficient = coefficient
                        req.duration = duration
                        req.patientId = currentPatientId
                        // On success, the callback refreshes the sport display data for the
                        // patient before closing.
                        cardModel.saveSport(req) {
                            cardModel.sportDisplay(currentPatientId!!)
                            finish()
                        }
                    } else {
                        //展示输入体重输入框
                        showWeghtDialog()
                    }
                }
            } else {
                // The weight is already known here, so it is sent with the request, and the
                // refresh goes through dataDisplay with "0".
                val req = SportRecordReq()
                if (weight != null) {
                    // Weight is compared as text, so only the exact string "0" is rejected. Any
                    // other value is passed on unchanged.
                    if (weight == "0") {
                        ToastNewUtils.showToast("体重不能是0")
                        return@setOnClickListener
                    }
                    req.weight = weight
                }
                if (duration == null) {
                    ToastNewUtils.showToast("请输入运动时长")
                    return@setOnClickListener
                }
                req.dataSportCalorieId = dataSportCalorieId
                req.equivalent = equivalent
                req.dataSportIntensityId = dataSportIntensityId
                req.coefficient = coefficient
                req.duration = duration
                req.patientId = currentPatientId
                cardModel.saveSport(req) {
                    cardModel.dataDisplay("0", currentPatientId!!)
                    finish()
                }
            }
        }
    }

    /**
     * Sets isSprot before showing the dialog, so the shared listener treats the confirmed number
     * as minutes.
     */
    fun showDialog(title: String, unit: String) {
        isSprot = true
        val rulerDialog = SportRulerDialog.newInstance(
            NormalTwoLineDialogConfig(title, "", "取消", "确定"),
            60F,
            unit,
            230F,
            0F
        )
        rulerDialog.setOnNormalDialogListener(this)
        rulerDialog.show(supportFragmentManager)
    }

    /**
     * Uses the same dialog flow with RulerDialog in kilograms. Clearing isSprot makes clickRight
     * store the value as weight.
     */
    fun showWeghtDialog() {
        isSprot = false
        val rulerDialog = RulerDialog.newInstance(
            NormalTwoLineDialogConfig("当前体重", "", "取消", "确定"),
            60F,
            "kg",
            230F,
            0F
        )
        rulerDialog.setOnNormalDialogListener(this)
        rulerDialog.show(supportFragmentManager)
    }

    /**
     * Both lists are filled by the sportTypeRes observer and read by position from the click
     * handlers. Their order therefore defines what each grid cell and each intensity view stands
     * for.
     */
    var sportItemList: MutableList<SportItemList> = mutableListOf()
    var intensityItemList: MutableList<IntensityItemList> = mutableListOf()
    fun initData() {
        val mLayoutManager = GridLayoutManager(this, 4)
        mLayoutManager.orientation = GridLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.recyclerview).adapter = sportRecordAdapter
        // Cleared before observing because the observer only appends to these lists.
        intensityItemList.clear()
        sportItemList.clear()
        // Each emission appends to the lists and resets the sport defaults to the first item.
        // sportItemList[0] throws if the response holds no sport items.
        cardModel.sportTypeRes.observe(this, Observer<SportTypeRes> {
            sportItemList.addAll(it.sportItemList)
            sportRecordAdapter.replaceData(sportItemList)
            dataSportCalorieId = sportItemList[0].id
            equivalent = sportItemList[0].equivalent

            intensityItemList.addAll(it.intensityList)
            // Labels are filled from the response in order. Levels beyond the fourth get no view
            // and cannot be picked.
            for (i in 0 until intensityItemList.size) {
                val intensity = intensityItemList[i].intensity
                if (i == 0) {
                    findViewById<TextView>(R.id.tvCommonly).text = intensity
                } else if (i == 1) {
                    findViewById<TextView>(R.id.tvMedium).text = intensity
                } else if (i == 2) {
                    findViewById<TextView>(R.id.tvStrong).text = intensity
                } else if (i == 3) {
                    findViewById<TextView>(R.id.tvSevere).text = intensity
                }
            }
        })
        // The request is made after the observer is registered, so its result reaches the lists
        // above.
        cardModel.selectSportType()
    }

    /**
     * Cancel, dismiss and the left button leave all stored values unchanged.
     */
    override fun clickLeft() {

    }

    /**
     * Receives the confirmed text from whichever dialog is open. toInt throws
     * NumberFormatException if the duration text is not a whole number. For example, content "30"
     * sets duration to 30 and labels the button with 30 followed by the minutes unit, while weight
     * text is stored as given.
     */
    override fun clickRight(content: String) {
        if (isSprot) {
            duration = content.toInt()
            findViewById<TextView>(R.id.tvRight).text = "${content}分钟"
        } else {
            weight = content
        }
        LogUtils.i(content)
    }

    override fun onDismiss() {
    }

    override fun onCancle() {
    }
}
