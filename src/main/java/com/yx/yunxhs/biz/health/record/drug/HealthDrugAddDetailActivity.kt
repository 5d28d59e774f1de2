/*
 * Collects one drug entry in one of two modes, chosen by the "drugDetailType" extra. With 0, the
 * caller passes a CdssCitationYyzs, and only dose, type and unit are asked for; the filled-in
 * entity is handed back through setResult. With any other value, the user picks the drug through
 * DrugSearchActivity and fills in times, cycle, start time, type, unit and dose; getUpsetEntity
 * turns these into a DrugPlanAddEntity that healthRecordModel.healthDrugPlanAdd submits. Dialog
 * callbacks write the user's choices into the activity's fields, and submit reads those fields
 * back, with the string "0" meaning not chosen yet.
 */
package com.yx.yunxhs.biz.health.record.drug

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.viewModels

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.HealthRecordViewModel
import com.yx.yunxhs.biz.health.data.record.entity.CdssCitationYyzs
import com.yx.yunxhs.biz.health.data.record.entity.DrugPlanAddEntity
import com.yx.yunxhs.biz.health.data.record.entity.DrugTimesRecord
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.common.widgets.SoftKeyboardStateHelper
import com.yx.yunxhs.common.widgets.dialog.DrugCycleSelectDialog
import com.yx.yunxhs.common.widgets.dialog.DrugTimesRecordSelectDialog
import com.yx.yunxhs.common.widgets.dialog.DrugUseTypeSelectDialog
import com.yx.yunxhs.common.widgets.dialog.DrugUseUnitSelectDialog

import java.util.ArrayList

class HealthDrugAddDetailActivity : BaseActivity() {

    private val healthRecordModel: HealthRecordViewModel by viewModels()
    /**
     * Filled by the drugTimesEntity observer after initData's drugTimesSelect request answers.
     * While it is null, taps on the two times rows do nothing.
     */
    var timesRecords: ArrayList<DrugTimesRecord>? = null

    /**
     * Mode-0 entity taken from the launching intent. The type and unit dialogs also write into it,
     * and submit fills in the rest and returns it.
     */
    var drugSearchEntity: CdssCitationYyzs? = null
    /**
     * Set only in onActivityResult when the result code is 11111. getUpsetEntity refuses to build
     * a plan while it is null.
     */
    var searchEntity: CdssCitationYyzs? = null
    /**
     * Record picked in DrugTimesRecordSelectDialog. Its id goes into the plan.
     */
    var selectDrugTimes: DrugTimesRecord? = null
    /**
     * cycleType, drugUseType and drugUseUnit all start at "0", which both submit paths reject as
     * not yet chosen.
     */
    var cycleType: String = "0"
    var drugUseType: String = "0"
    var drugUseUnit: String = "0"
    /**
     * Starts at the activity's creation time, which is what mode 0 records. The start-time picker
     * replaces it with the chosen moment in milliseconds.
     */
    var recordTime: Long = System.currentTimeMillis()

    companion object {
        // Starts the screen without a drug entity and without asking for a result.
        fun goToPage(context: Context, type: Int) {
            val intent = Intent(context, HealthDrugAddDetailActivity::class.java)
            intent.putExtra("drugDetailType", type)
            context.startActivity(intent)
        }

        // Launches with request code 22222. The mode-0 submit path answers with result code 222222
        // and the same "drugSearchEntity" extra.
        fun goToPageForResult(context: Activity, drugSearchEntity: CdssCitationYyzs, type: Int) {
            val intent = Intent(context, HealthDrugAddDetailActivity::class.java)
            intent.putExtra("drugDetailType", type)
            intent.putExtra("drugSearchEntity", drugSearchEntity)
            context.startActivityForResult(intent, 22222)
        }
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(statusBarDarkFont = true)
    }

    /**
     * Sets the soft-input mode before super.onCreate, so the window pans instead of resizing. Any
     * failure is printed and ignored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_drug_add_detail
    }

    /**
     * initListener runs first, so the back, submit and observer hooks exist before initData fires
     * the times request and adjusts the rows for mode 0.
     */
    override fun initOnCreate() {
        initListener()
        initData()
        initItemClickListener()
    }

    private fun initItemClickListener() {
        // Only mode 1 makes the name row open DrugSearchActivity. The chosen drug comes back
        // through onActivityResult.
        val drugDetailType = intent.getIntExtra("drugDetailType", 0)
        if (drugDetailType == 1) {
            //录入的
            findViewById<LinearLayout>(R.id.layoutDetailDrugName).setOnClickListener {
                DrugSearchActivity.goToPage(this)
            }
        }

        // This row and layoutDetailDrugTimes open the same dialog and write the same two text
        // views and selectDrugTimes.
        findViewById<LinearLayout>(R.id.layoutDetailDrugTime).setOnClickListener {
            timesRecords?.let {
                val dialog = DrugTimesRecordSelectDialog.newInstance(it)
                dialog.setClickListener { it ->
                    val textDetailDrugTimes = findViewById<TextView>(R.id.textDetailDrugTimes)
                    setText(textDetailDrugTimes, it.name)
                    val textDetailDrugTime = findViewById<TextView>(R.id.textDetailDrugTime)
                    setText(textDetailDrugTime, it.time)
                    selectDrugTimes = it
                }
                dialog.show(this.supportFragmentManager)
            }
        }

        //用药类型
        findViewById<LinearLayout>(R.id.layoutDetailDrugType).setOnClickListener {
            val dialog = DrugUseTypeSelectDialog.newInstance()
            // The dialog hands back a label for display and a code. The code becomes drugUseType
            // and the entity's type, and mode-0 submit turns type "1" into take "1".
            dialog.setClickListener { numbers, unit ->
                val textDetailDrugType = findViewById<TextView>(R.id.textDetailDrugType)
                setText(textDetailDrugType, numbers)
                drugUseType = unit
                drugSearchEntity?.type = unit

            }
            dialog.show(this.supportFragmentManager)
        }

        //用药单位
        findViewById<LinearLayout>(R.id.layoutDetailDrugUnit).setOnClickListener {
            val dialog = DrugUseUnitSelectDialog.newInstance()
            // Unlike the type dialog, this callback stores the displayed label (the first
            // argument) as drugUseUnit and as the entity's unit.
            dialog.setClickListener { numbers, unit ->
                val textDetailDrugUnit = findViewById<TextView>(R.id.textDetailDrugUnit)
                setText(textDetailDrugUnit, numbers)
                drugUseUnit = numbers
                drugSearchEntity?.unit = numbers

            }
            dialog.show(this.supportFragmentManager)
        }

        // Left empty: the dose is typed straight into the textDetailDrugNumber EditText.
        findViewById<LinearLayout>(R.id.layoutDetailDrugNumber).setOnClickListener {
            //用药剂量
        }

        findViewById<LinearLayout>(R.id.layoutDetailDrugTimes).setOnClickListener {
            timesRecords?.let {
                val dialog = DrugTimesRecordSelectDialog.newInstance(it)
                dialog.setClickListener { it ->
                    val textDetailDrugTimes = findViewById<TextView>(R.id.textDetailDrugTimes)
                    setText(textDetailDrugTimes, it.name)
                    val textDetailDrugTime = findViewById<TextView>(R.id.textDetailDrugTime)
                    setText(textDetailDrugTime, it.time)
                    selectDrugTimes = it
                }
                dialog.show(this.supportFragmentManager)
            }
        }

        findViewById<LinearLayout>(R.id.layoutDetailDrugCycle).setOnClickListener {
            val dialog = DrugCycleSelectDialog.newInstance()
            // Shows the label and keeps the second argument as cycleType, which getUpsetEntity
            // passes on as the cycle.
            dialog.setClickListener { numbers, unit ->
                val textDetailDrugCycle = findViewById<TextView>(R.id.textDetailDrugCycle)
                setText(textDetailDrugCycle, numbers)
                cycleType = unit
            }
            dialog.show(this.supportFragmentManager)
        }

        findViewById<LinearLayout>(R.id.layoutDetailDrugStartTime).setOnClickListener {
            // Hides the keyboard first so it does not cover the wheel picker.
            Utils.hideInputMethod(mActivity)

            // 弹出时间选择器
            val pvCustomTime = TimePickerBuilder(
                this
            ) { it, v ->
                recordTime = it.time
                // By here the picked Date's milliseconds have already replaced recordTime. The row
                // then shows the same Date formatted by NowTimeUtils.getTime.
                setText(
                    findViewById<TextView>(R.id.textDetailDrugStartTime),
                    NowTimeUtils.getTime(
                        it
                    )
                )
            }
                .setTitleText("选择开始时间")
                .setSubmitColor(resources.getColor(R.color.color_262626))
                .setCancelColor(resources.getColor(R.color.color_262626))
                .setTitleColor(resources.getColor(R.color.color_999999))
                .setTitleSize(16)
                .setLineSpacingMultiplier(2.4f)
                .build()
            pvCustomTime.show()
        }
    }

    private fun initData() {
        // The answer arrives in the drugTimesEntity observer registered in initListener.
        healthRecordModel.drugTimesSelect()
        val drugDetailType = intent.getIntExtra("drugDetailType", 0)
        if (drugDetailType == 0) {
            // Mode 0 needs the "drugSearchEntity" extra with a non-null spmc, because spmc becomes
            // both the entity's name and the shown drug name; the !! throws otherwise.
            drugSearchEntity = intent.getSerializableExtra("drugSearchEntity") as CdssCitationYyzs
            drugSearchEntity?.name = drugSearchEntity?.spmc!!
            val textDetailDrugTime = findViewById<TextView>(R.id.textDetailDrugTime)
            // Writes the current recordTime, formatted by TimeUtil, into the time text view.
            setText(textDetailDrugTime, TimeUtil.getCurTimeByYYYYMMHH(recordTime))
            val textDetailDrugName = findViewById<TextView>(R.id.textDetailDrugName)
            setText(textDetailDrugName, drugSearchEntity?.spmc!!)
            val layoutDetailDrugName = findViewById<LinearLayout>(R.id.layoutDetailDrugName)
            // The name row is disabled because the drug is fixed in this mode. The times, cycle,
            // cycle-time and start-time rows and their dividers are hidden, since mode 0 asks only
            // for dose, type and unit.
            layoutDetailDrugName.isEnabled = false
            val layoutDetailDrugTimes = findViewById<LinearLayout>(R.id.layoutDetailDrugTimes)
            layoutDetailDrugTimes.visibility = View.GONE
            val viewDividerDrugTimes = findViewById<View>(R.id.viewDividerDrugTimes)
            viewDividerDrugTimes.visibility = View.GONE

            val layoutDetailDrugCycle = findViewById<LinearLayout>(R.id.layoutDetailDrugCycle)
            layoutDetailDrugCycle.visibility = View.GONE
            val viewDividerDrugCycle = findViewById<View>(R.id.viewDividerDrugCycle)
            viewDividerDrugCycle.visibility = View.GONE

            val layoutDetailDrugCycleTime = findViewById<LinearLayout>(R.id.layoutDetailDrugCycleTime)
            layoutDetailDrugCycleTime.visibility = View.GONE
            val viewDividerDrugCycleTime = findViewById<View>(R.id.viewDividerDrugCycleTime)
            viewDividerDrugCycleTime.visibility = View.GONE

            val layoutDetailDrugStartTime = findViewById<LinearLayout>(R.id.layoutDetailDrugStartTime)
            layoutDetailDrugStartTime.visibility = View.GONE
            val viewDividerDrugStartTime = findViewById<View>(R.id.viewDividerDrugStartTime)
            viewDividerDrugStartTime.visibility = View.GONE

        }
    }


    /**
     * Every value shown in a detail row goes through here, so the view is also marked selected.
     */
    internal fun setText(view: TextView, textContent: String?) {
        view.text = textContent
        view.isSelected = true
    }


    private fun initListener() {
        findViewById<ImageView>(R.id.imageBack).setOnClickListener { finish() }
        // Only a non-null response with non-null records replaces the list, so a null answer keeps
        // whatever was loaded before.
        healthRecordModel.drugTimesEntity.observe(this) {
            if (it != null && it.records != null) {
                timesRecords = it.records
            }
        }

        findViewById<RadiusTextView>(R.id.textSubmit).setOnClickListener {
            // Mode 0 checks dose, then type, then unit. The first missing one is toasted and the
            // screen stays open.
            val drugDetailType = intent.getIntExtra("drugDetailType", 0)
            if (drugDetailType == 0) {
                val textDetailDrugNumber = findViewById<EditText>(R.id.textDetailDrugNumber)
                val drugNumber = textDetailDrugNumber.text.toString()
                if (TextUtils.isEmpty(drugNumber)) {
                    ToastNewUtils.showToast("请填写用药剂量")
                } else if (TextUtils.equals("0", drugUseType)) {
                    ToastNewUtils.showToast("请选择用药类型")
                } else if (TextUtils.equals("0", drugUseUnit)) {
                    ToastNewUtils.showToast("请选择用药单位")
                } else {
                    drugSearchEntity?.recordTime = recordTime
                    // take follows the type code: type "1" gives take "1", and any other code,
                    // such as "2", gives "0".
                    if (TextUtils.equals(drugSearchEntity?.type, "1")) {
                        drugSearchEntity?.take = "1"
                    } else {
                        drugSearchEntity?.take = "0"
                    }
                    drugSearchEntity?.quality = drugNumber
                    // medicalId copies the entity's id, or falls back to "111111" when that id is
                    // null.
                    if (drugSearchEntity != null) {
                        drugSearchEntity?.id?.let { id ->
                            drugSearchEntity?.medicalId = id
                        } ?: run {
                            drugSearchEntity?.medicalId = "111111"
                        }
                    }
                    val intent = Intent().putExtra("drugSearchEntity", drugSearchEntity)
                    // Returns the entity to the caller, which launched this screen with request
                    // code 22222, and closes.
                    setResult(222222, intent)
                    finish()
                }
            } else {
                // getUpsetEntity toasts and returns null on the first invalid field, and then
                // nothing is sent. The success callback toasts and closes.
                getUpsetEntity()?.let {
                    healthRecordModel.healthDrugPlanAdd(it) {
                        ToastNewUtils.showToast("添加成功")
                        finish()
                    }
                }
            }

        }

        // When the keyboard opens while the dose field has focus, the ScrollView scrolls to
        // y=4000, which takes it to the bottom of its content so the field is not hidden.
        val softKeyboardStateHelper = SoftKeyboardStateHelper(findViewById(R.id.rootView))
        softKeyboardStateHelper.addSoftKeyboardStateListener(object : SoftKeyboardStateHelper.SoftKeyboardStateListener{
            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                println("SoftKeyboardStateHelper keyboardHeightInPx:${keyboardHeightInPx}")
                try {
                    findViewById<EditText>(R.id.textDetailDrugNumber).let {
                        if(it.isFocused){
                            findViewById<ScrollView>(R.id.svContainer).scrollTo(0,4000)
                        }
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            override fun onSoftKeyboardClosed() {
                println("SoftKeyboardStateHelper onSoftKeyboardClosed")
            }
        })



    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 11111 is handled, whatever the request code. With null data,
        // searchEntity keeps its previous value and the name row shows its tymc.
        if (resultCode == 11111) {
            data?.let {
                searchEntity = data.getSerializableExtra("searchEntity") as CdssCitationYyzs
            }
            setText(findViewById<TextView>(R.id.textDetailDrugName), searchEntity?.tymc)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Checks, in order: drug, times record, cycle-time text, cycle type, start time, use type,
     * unit and dose. The first failure toasts and returns null, so callers only see a complete
     * entity.
     */
    internal fun getUpsetEntity(): DrugPlanAddEntity? {
        if (searchEntity == null) {
            ToastNewUtils.showToast("请选择药品")
            return null
        } else if (selectDrugTimes == null) {
            ToastNewUtils.showToast("请选择用药次数")
            return null
        } else {
            val textDetailDrugCycleTime = findViewById<EditText>(R.id.textDetailDrugCycleTime)
            val drugCycleTime = textDetailDrugCycleTime.text.toString()
            if (TextUtils.isEmpty(drugCycleTime)) {
                ToastNewUtils.showToast("请填写周期时间")
                return null
            } else if (TextUtils.equals("0", cycleType)) {
                ToastNewUtils.showToast("请选择用药周期")
                return null
            } else if (recordTime == 0L) {
                ToastNewUtils.showToast("请选择开始时间")
                return null
            } else if (TextUtils.equals("0", drugUseType)) {
                ToastNewUtils.showToast("请选择用药类型")
                return null
            } else if (TextUtils.equals("0", drugUseUnit)) {
                ToastNewUtils.showToast("请选择用药单位")
                return null
            } else {
                val textDetailDrugNumber = findViewById<EditText>(R.id.textDetailDrugNumber)
                val drugNumber = textDetailDrugNumber.text.toString()
                if (TextUtils.isEmpty(drugNumber)) {
                    ToastNewUtils.showToast("请填写用药剂量")
                    return null
                }
                // Integer.parseInt throws NumberFormatException if the cycle-time text is not an
                // integer. The medical id falls back to "111111111" when the drug has no id.
                // recordTime, as a decimal millisecond string, is sent as both the start time and
                // the take time.
                return DrugPlanAddEntity(
                    searchEntity!!,
                    Integer.parseInt(drugCycleTime),//周期时间
                    cycleType,//用药周期
                    "1",//计划状态
                    searchEntity!!.id ?: "111111111",
                    selectDrugTimes!!.id,
                    searchEntity!!.tymc,
                    drugNumber,//数量
                    recordTime.toString(),//开始时间
                    drugUseType,//用药类型
                    drugUseUnit,//用药单位
                    recordTime.toString(),//服药时间
                )
            }
        }
    }
}
