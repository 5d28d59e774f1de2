/*
 * Shows one of three record pages (medication, sport or walking) for the patient id passed in the
 * intent, chosen by the position extra. initOnCreate sizes the header image, wires the back and
 * settings buttons and registers LiveData observers on CardModel and MedicalModel. onResume then
 * calls getData, which styles the page for the position and asks the matching model to load, so
 * each return to the page refreshes it. Each observer fills the two summary numbers, the goal line
 * and the settings button. The observers also store values that later clicks read:
 * mySportStepRecord, originTarget and isEmpty. Dialog results come back through the listener
 * methods at the end.
 */
package com.yx.yunxhs.newbiz.activity.card.sport

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.solveno.mybluetooths.utils.LogUtils
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.base.AppConstantData
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.activity.card.data.CardModel
import com.yx.yunxhs.newbiz.activity.card.data.MySportStepRecord
import com.yx.yunxhs.newbiz.activity.card.medical.MedicalKitHomeActivity
import com.yx.yunxhs.newbiz.activity.card.medical.MyMedicalHistoryActivity
import com.yx.yunxhs.newbiz.activity.card.medical.MyMedicalListActivity
import com.yx.yunxhs.newbiz.activity.card.medical.adapter.MyMedicalAdapter
import com.yx.yunxhs.newbiz.activity.card.medical.data.MedicalModel
import com.yx.yunxhs.newbiz.activity.card.sport.plan.SportPlanActivity
import com.yx.yunxhs.newbiz.dialog.NormalCenterSingleDialog
import com.yx.yunxhs.newbiz.dialog.StepPlanDialog
import com.yx.yunxhs.newbiz.utils.ScreenUtils

/**
 * 用药、运动、步行记录页面，按 position 区分
 */
class MyMedicalSportActivity : BaseActivity(), OnNormalDialogListener,
    OnNormalContentDialogListener {
    /**
     * Activity-scoped view models: CardModel feeds the sport and walk positions, and MedicalModel
     * feeds the medication position.
     */
    private val cardModel: CardModel by viewModels()
    private val medicalModel: MedicalModel by viewModels()
    override fun getLayoutId(): Int {
        return R.layout.activity_mymedical
    }

    /**
     * Latest sport record from the sportStepRecord observer. It stays null until that observer
     * runs, and it is what the sport settings button hands to SportPlanActivity.
     */
    private var mySportStepRecord: MySportStepRecord? = null

    /**
     * A single adapter instance is reused, and both sport observers replace its data instead of
     * creating a new adapter.
     */
    private val myMedicalAdapter: MyMedicalAdapter by lazy {
        MyMedicalAdapter()
    }

    var currentPatientId: String? = null
    var position: String? = null //TASK-004用药提醒，TASK-002运动记录，TASK-001步行记录
    /**
     * Null until the medicine observer delivers. The "go next" click treats null the same as an
     * empty kit.
     */
    var isEmpty: Boolean? = null
    var myTarget: Int? = null
    var origin: Int = 2 // 目标来源
    /**
     * Filled from the sport or walk target and passed as the default value to StepPlanDialog, with
     * null turned into an empty string.
     */
    var originTarget: String? = "" // 当前目标值，作为步数弹窗的默认值
    /**
     * The settings strip is shown only when the intent's patient id equals the signed-in user's
     * id. Listeners and observers are set up once here, while loading happens in onResume through
     * getData.
     */
    override fun initOnCreate() {
        currentPatientId = intent.getStringExtra("patientId")
        position = intent.getStringExtra("position")
        if (currentPatientId?.equals(UserInfoUtil.get().userInfo?.id)!!) {
            findViewById<ConstraintLayout>(R.id.ClSetting).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.ClSetting).visibility = View.GONE
        }
        initListener()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so data changed while another screen was on top is shown on
        // return.
        getData()
    }

    /**
     * Sets up the views for the current position and triggers the model load, whose results arrive
     * through the observers registered in initData. Because it runs on each resume, it also
     * re-sets the click listeners, replacing the previous ones. A position matching none of the
     * three constants gets only the tvRightTop listener at the end.
     */
    fun getData() {
        if (position.equals(AppConstantData.TASK_004)) {
            findViewById<TextView>(R.id.tvRightTop).text = "历史用药"
            medicalModel.myMedicine(currentPatientId!!)
            findViewById<TextView>(R.id.tvGotoNext).setOnClickListener {
                // isEmpty comes from the medicine observer. Only the false case opens the medicine
                // list. True and null both fall to the empty-kit dialog, which appears only when
                // the viewer is the patient, so for anyone else the button does nothing.
                if (isEmpty != null) {
                    if (!isEmpty!!) {//药箱有药物
                        startActivity(
                            Intent(
                                this, MyMedicalListActivity::class.java
                            ).putExtra("patientId", currentPatientId)
                        )
                    } else {//药箱没有药物，先去添加药箱
                        if (UserInfoUtil.get().userInfo?.id.equals(currentPatientId)) {
                            val instance =
                                NormalCenterSingleDialog.newInstance("药箱还是空的?")
                            instance.setOnNormalDialogListener(this)
                            instance.show(supportFragmentManager)
                        }
                    }
                } else {//药箱没有药物，先去添加药箱
                    if (UserInfoUtil.get().userInfo?.id.equals(currentPatientId)) {
                        val instance =
                            NormalCenterSingleDialog.newInstance("药箱还是空的?")
                        instance.setOnNormalDialogListener(this)
                        instance.show(supportFragmentManager)
                    }
                }
            }
            // The medication layout hides the record list; only the sport position shows it.
            Glide.with(this).load(R.mipmap.medical).into(findViewById<ImageView>(R.id.ivGif))
            findViewById<ConstraintLayout>(R.id.CLRoot).setBackgroundColor(Color.parseColor("#e7eaef"))
            findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
        } else if (position.equals(AppConstantData.TASK_002)) {
            findViewById<TextView>(R.id.tvRightTop).visibility = View.GONE
            cardModel.sportDisplay(currentPatientId!!)
            Glide.with(this).load(R.mipmap.sport).into(findViewById<ImageView>(R.id.ivGif))
            findViewById<ConstraintLayout>(R.id.CLRoot).setBackgroundColor(Color.parseColor("#f0f0fe"))
            findViewById<TextView>(R.id.tvTitle).text = "运动记录"
            findViewById<TextView>(R.id.tvGotoNext).text = "记录运动"
            findViewById<TextView>(R.id.tvLeftTitle).text = "运动时长"
            findViewById<TextView>(R.id.tvRightTitle).text = "运动消耗"
            findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
            // The layout manager and adapter are attached again on each resume.
            var linearLayoutManager =
                LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
            findViewById<RecyclerView>(R.id.recyclerview).layoutManager = linearLayoutManager
            findViewById<RecyclerView>(R.id.recyclerview).adapter = myMedicalAdapter
            findViewById<TextView>(R.id.tvGotoNext).setOnClickListener {
                startActivity(
                    Intent(
                        this, SportRecordActivity::class.java
                    ).putExtra("patientId", currentPatientId)
                )
            }
        } else if (position.equals(AppConstantData.TASK_001)) {
            // The walk page has no "go next" action and no list, so only the summary numbers and
            // the goal line are used.
            findViewById<TextView>(R.id.tvRightTop).visibility = View.GONE
            cardModel.walkDisplay(currentPatientId!!)   //步行，  step
            findViewById<TextView>(R.id.tvTitle).text = "步行记录"
            findViewById<TextView>(R.id.tvLeftTitle).text = "今日步数"
            findViewById<TextView>(R.id.tvRightTitle).text = "距离(公里)"
            Glide.with(this).load(R.mipmap.step).into(findViewById<ImageView>(R.id.ivGif))
            findViewById<ConstraintLayout>(R.id.CLRoot).setBackgroundColor(Color.parseColor("#62a4d2"))
            findViewById<TextView>(R.id.tvGotoNext).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
        }
        // Registered for every position, but only the medication page leaves tvRightTop visible,
        // because the sport and walk branches hide it.
        findViewById<TextView>(R.id.tvRightTop).setOnClickListener {
            startActivity(
                Intent(
                    this, MyMedicalHistoryActivity::class.java
                ).putExtra("patientId", currentPatientId)
            )
        }
    }

    private fun initListener() {
        val width = ScreenUtils.getScreenWidth(this)
        val params = findViewById<ImageView>(R.id.ivGif).layoutParams
        // Height scales with screen width by 812*2/750 in integer arithmetic. For a 1080 px wide
        // screen, 1080*812*2 = 1753920, and dividing by 750 gives 2338 px.
        params.height = (width * 812 * 2 / 750) //手机px
        findViewById<ImageView>(R.id.ivGif).layoutParams = params
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { //返回
            finish()
        }

        // The action depends on position. Medication opens the kit home. Sport passes the latest
        // sport record to SportPlanActivity, which is null if none has loaded yet. Walk opens the
        // step dialog prefilled with originTarget, and its value returns through
        // clickRight(content).
        findViewById<TextView>(R.id.tvGotoSetting).setOnClickListener { //去设置

            if (position.equals(AppConstantData.TASK_004)) {
                startActivity(
                    Intent(
                        this, MedicalKitHomeActivity::class.java
                    )
                )
            } else if (position.equals(AppConstantData.TASK_002)) {
                startActivity(
                    Intent(
                        this, SportPlanActivity::class.java
                    ).putExtra("mySportStepRecord", mySportStepRecord)
                )
            } else if (position.equals(AppConstantData.TASK_001)) {
                val normalDialogConfig =
                    NormalTwoLineDialogConfig("预计步数", "", "取消", "确定")
                val stepPlanDialog = StepPlanDialog.newInstance(
                    normalDialogConfig, "如:5000", originTarget ?: "", "步"
                )
                stepPlanDialog.setOnNormalDialogListener(this)
                stepPlanDialog.show(supportFragmentManager)
            }
        }
    }

    /**
     * Registers four observers once, bound to this activity's lifecycle. All of them write to the
     * same tvLeft, tvRight, tvSetting and tvGotoSetting views, so whichever model the position
     * loaded decides what is shown.
     */
    fun initData() {
        cardModel.sportStepItem.observe(this) {//运动的历史列表
            if (position.equals(AppConstantData.TASK_001)) {
                // On the walk page both fields are shown as delivered. On other pages calorie is
                // rounded half up by adding 0.5 and truncating, so 12.5 becomes 13 and 12.4
                // becomes 12.
                findViewById<TextView>(R.id.tvLeft).text = "${it.duration}"//步数
                findViewById<TextView>(R.id.tvRight).text = "${it.calorie}"//距离
            } else {
                findViewById<TextView>(R.id.tvLeft).text = "${it.duration}"
                findViewById<TextView>(R.id.tvRight).text =
                    "${(it.calorie + 0.5).toInt()}"
            }
            LogUtils.i(">>>>>>>>>")
            // Only a null list hides the list. A non-null empty list leaves both its visibility
            // and the adapter contents as they were.
            if (it.recordSportList != null) {
                if (it.recordSportList!!.size > 0) {
                    findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                    myMedicalAdapter.replaceData(it.recordSportList!!)
                }
            } else {
                findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
            }
        }
        // Sport summary with target info. Unlike the item observer above, calorie is truncated
        // here, so 12.9 shows as 12.
        cardModel.sportStepRecord.observe(this) {
            if (it != null) {
                mySportStepRecord = it
                findViewById<TextView>(R.id.tvLeft).text = "${it.duration}"
                findViewById<TextView>(R.id.tvRight).text = "${it.calorie.toInt()}"
                // With a target present, origin 1 and origin 2 both show the minutes target and
                // switch the button to "modify". Any other non-null origin leaves the goal views
                // unchanged. A null origin shows the button and fills the goal line from whatever
                // target exists.
                if (it.existTarget != null && it.existTarget!!) {
                    var setting = ""
                    if (it.origin != null) {
                        if (it.origin == null || it.origin != 1) {
                            if (it.origin != null && it.origin == 2) {
                                if (it.existTarget!! && it.target != null) {
                                    setting = "时长目标：${it.target}分钟"
                                    // originTarget becomes the dialog default, but only the walk
                                    // settings button opens that dialog.
                                    originTarget = it.target.toString()
                                }
                                findViewById<TextView>(R.id.tvSetting).text = setting
                                findViewById<TextView>(R.id.tvGotoSetting).text = "去修改"
                            }
                        } else {
                            if (it.existTarget!! && it.target != null) {
                                setting = "时长目标：${it.target}分钟"
                                originTarget = it.target.toString()
                            }
                            findViewById<TextView>(R.id.tvSetting).text = setting
                            findViewById<TextView>(R.id.tvGotoSetting).text = "去修改"
                        }
                    } else {
                        findViewById<TextView>(R.id.tvGotoSetting).visibility = View.VISIBLE
                        if ((it.existTarget != null && it.existTarget!!) ||
                            (it.existCalorieTarget != null && it.existCalorieTarget!!)
                        ) {
                            if (it.existTarget!! && it.target != null)
                                setting = "时长目标：${it.target}分钟"
                            findViewById<TextView>(R.id.tvSetting).text = setting
                            findViewById<TextView>(R.id.tvGotoSetting).text = "去修改"
                        } else {
                            findViewById<TextView>(R.id.tvSetting).text = "尚未设置目标？"
                            findViewById<TextView>(R.id.tvGotoSetting).text = "去设置"
                        }
                    }
                    // origin keeps its previous value when the record carries none.
                    origin = it.origin ?: origin
                } else {
                    findViewById<TextView>(R.id.tvSetting).text = "尚未设置目标？"
                    findViewById<TextView>(R.id.tvGotoSetting).text = "去设置"
                }
                if (it.recordSportList != null) {
                    if (it.recordSportList!!.size > 0) {
                        findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                        myMedicalAdapter.replaceData(it.recordSportList!!)
                    }
                } else {
                    findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                }
            } else {
                findViewById<TextView>(R.id.tvSetting).text = "尚未设置目标？"
                findViewById<TextView>(R.id.tvGotoSetting).text = "去设置"
            }
        }
        // Walk summary: tvLeft shows steps and tvRight shows distance. For origin 1 the target is
        // shown and the button is hidden, so it cannot be edited from this page. Any other
        // non-null origin keeps the button visible as "modify". With a target present but a null
        // origin, the goal views and origin are left unchanged.
        cardModel.stepRecord.observe(this) {//步行开启的步数预设
            if (it != null) {
                findViewById<TextView>(R.id.tvLeft).text = "${it.steps}"
                findViewById<TextView>(R.id.tvRight).text = "${it.distance}"
                if (it.existTarget != null && it.existTarget!!) {
                    if (it.origin != null) {
                        if (it.origin == null || it.origin != 1) {
                            findViewById<TextView>(R.id.tvGotoSetting).visibility = View.VISIBLE

                            if (it.existTarget != null && it.existTarget!!) {
                                findViewById<TextView>(R.id.tvSetting).text =
                                    "步数目标：${it.target}步，"
                                findViewById<TextView>(R.id.tvGotoSetting).text = "去修改"
                            } else {
                                findViewById<TextView>(R.id.tvSetting).text = "尚未设置目标？"
                                findViewById<TextView>(R.id.tvGotoSetting).text = "去设置"
                            }
                            // Stored whenever origin is not 1, so the next tap on the settings
                            // button prefills this target.
                            originTarget = it.target.toString()
                        } else {
                            if (it.existTarget != null && it.existTarget!!) {
                                var settingLevelTarget = it.target
                                findViewById<TextView>(R.id.tvSetting).text =
                                    "步数目标：${it.target}步"
                                findViewById<TextView>(R.id.tvGotoSetting).visibility = View.GONE
                                originTarget = it.target.toString()
                            }
                        }
                        // Non-null here because of the enclosing origin check.
                        origin = it.origin!!
                    }
                } else {
                    findViewById<TextView>(R.id.tvSetting).text = "尚未设置目标？"
                    findViewById<TextView>(R.id.tvGotoSetting).text = "去设置"
                }
            } else {
                findViewById<TextView>(R.id.tvSetting).text = "尚未设置目标？"
                findViewById<TextView>(R.id.tvGotoSetting).text = "去设置"
            }
        }
        // tvLeft shows the finished count and tvRight the waiting count, and isEmpty is stored for
        // the "go next" click. Origin 1 hides the settings button. Other non-null origins show it
        // as "modify" with the number of medicines due today.
        medicalModel.myMedicine.observe(this) {//用药开启的用药预设
            if (it != null) {
                findViewById<TextView>(R.id.tvLeft).text = "${it.endCount}"
                findViewById<TextView>(R.id.tvRight).text = "${it.waitCount}"
                isEmpty = it.isEmpty
                if (it.existTarget != null && it.existTarget!!) {
                    if (it.origin != null) {
                        // Same origin split as the walk observer: a null origin with a target
                        // present leaves the goal views and origin untouched.
                        if (it.origin == null || it.origin != 1) {
                            findViewById<TextView>(R.id.tvGotoSetting).visibility = View.VISIBLE
                            if (it.existTarget != null && it.existTarget!!) {
                                findViewById<TextView>(R.id.tvSetting).text =
                                    "今日有${it.target}种药需要吃?"
                                findViewById<TextView>(R.id.tvGotoSetting).text = "去修改"
                            } else {
                                findViewById<TextView>(R.id.tvSetting).text = "尚未设置目标？"
                                findViewById<TextView>(R.id.tvGotoSetting).text = "去设置"
                            }
                        } else {
                            if (it.existTarget != null && it.existTarget!!) {
                                if (it.target != null) {
                                    findViewById<TextView>(R.id.tvSetting).text =
                                        "今日有${it.target}种药需要吃"
                                    findViewById<TextView>(R.id.tvGotoSetting).visibility = View.GONE
                                }
                            }
                        }
                        origin = it.origin!!
                    }
                } else {
                    findViewById<TextView>(R.id.tvSetting).text = "尚未设置目标？"
                    findViewById<TextView>(R.id.tvGotoSetting).text = "去设置"
                }
            } else {
                findViewById<TextView>(R.id.tvSetting).text = "尚未设置目标？"
                findViewById<TextView>(R.id.tvGotoSetting).text = "去设置"
            }
        }
    }

    /**
     * Left and cancel choices need no handling on this page.
     */
    override fun clickLeft() {

    }

    /**
     * Only the walk page uses the entered value. It is saved as the walk target, and the callback
     * passed to saveOrUpdateWalkTarget updates the goal line and button. originTarget is not
     * changed here, so the dialog keeps the old default until stepRecord delivers again.
     */
    override fun clickRight(content: String) {
        if (position.equals(AppConstantData.TASK_001)) {
            cardModel.saveOrUpdateWalkTarget(content) {
                findViewById<TextView>(R.id.tvSetting).text =
                    "步数目标：${content}步,"
                findViewById<TextView>(R.id.tvGotoSetting).text = "去修改"
            }
        }
    }

    override fun onCancle() {

    }

    /**
     * Confirm on the empty-kit dialog opens the kit home and finishes this page, so leaving the
     * kit does not land back here.
     */
    override fun clickRight() {
        startActivity(
            Intent(
                this, MedicalKitHomeActivity::class.java
            )
        )
        finish()
    }

    override fun onDismiss() {

    }
}
