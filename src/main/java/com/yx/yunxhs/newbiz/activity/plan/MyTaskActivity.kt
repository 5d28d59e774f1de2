/*
 * Screen for creating or editing one plan task, where the user picks a task name, a repeat
 * frequency, a start date and an end of repetition, then saves or deletes it through PlanModel.
 * initOnCreate registers the LiveData observers first and then reads the "TaskItem" extra: without
 * it the screen is in create mode, with it the task's detail is loaded, shown, and followed by a
 * request for the task list. The task-list observer builds the name list and a map from task code
 * to parsed frequency options, which the repeat wheel then offers. All wheel dialogs report back
 * through the shared clickRight callback, which uses the flag field to tell which dialog was open.
 * Tasks with code "TASK-004", and the entry whose id is "1", lead to MedicalKitHomeActivity
 * instead of being saved.
 */
package com.yx.yunxhs.newbiz.activity.plan

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthViewModel
import com.yx.yunxhs.newbiz.activity.card.medical.MedicalKitHomeActivity
import com.yx.yunxhs.newbiz.activity.plan.data.FrequencyBean
import com.yx.yunxhs.newbiz.activity.plan.data.PlanModel
import com.yx.yunxhs.newbiz.activity.plan.data.SaveTask
import com.yx.yunxhs.newbiz.activity.plan.data.TaskItem
import com.yx.yunxhs.newbiz.activity.plan.data.TaskNameBean
import com.yx.yunxhs.newbiz.dialog.SingleWheelDialog
import com.yx.yunxhs.newbiz.dialog.TaskEndRepeatWheelDialog
import kotlinx.android.synthetic.main.activity_mytask.*
import org.apache.commons.lang3.StringEscapeUtils
import java.util.Calendar
import java.util.Date

/**
 * Acts as the listener for every wheel dialog it opens, so their results arrive in clickRight.
 */
class MyTaskActivity : BaseActivity(), OnNormalContentDialogListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_mytask
    }

    /**
     * Supplies the taskNameList and myPlanDetail LiveData and runs the save, delete and getMyPlan
     * refresh calls.
     */
    private val planModel: PlanModel by viewModels()

    private val healthViewModel: HealthViewModel by viewModels()
    /**
     * Tells clickRight which dialog is open: 1 is repeat, 2 is task name, 3 is end repeat. Each
     * click handler sets it just before showing its dialog.
     */
    var flag: Int = 0
    /**
     * Position in mVals and dataRepeat picked by the user. It stays null until a pick is made and
     * is reset whenever a different task is chosen.
     */
    var repeatIndex: Int? = null
    /**
     * Position in dataTaskAll and dataTask; only set in create mode.
     */
    var taskIndex: Int? = null
    /**
     * Date string kept without the trailing space shown in tvStartTime; it comes from the picker
     * or from the loaded detail.
     */
    var startDate: String? = null
    /**
     * A null value means the task repeats forever, and it is then left out of the saved SaveTask.
     */
    var endDate: String? = null
    /**
     * A null value means create mode; otherwise it holds the id of the task being edited and is
     * sent back when saving or deleting.
     */
    var id: String? = null
    /**
     * planTaskTypeId, taskCode and dateId come from the loaded detail and are saved unchanged
     * unless the user picks a new repeat option.
     */
    var planTaskTypeId: String? = null
    var taskCode: String? = null
    var dateId: Int? = null
    var currentCode: String? = null
    /**
     * Display names in the same order as mVals, so a wheel index maps to the same position in both
     * lists.
     */
    var dataRepeat: ArrayList<String> = ArrayList()
    /**
     * Names in the same order as dataTaskAll, so a wheel index also selects the full TaskNameBean.
     */
    var dataTask: ArrayList<String> = ArrayList()
    var dataTaskAll = ArrayList<TaskNameBean>()
    var dataEndRepeat= ArrayList<String>()
    var mVals = ArrayList<FrequencyBean>()
    /**
     * Maps each task code to its parsed frequency options. Tasks without a frequency string get no
     * entry, so their repeat wheel stays empty.
     */
    var map = HashMap<String, List<FrequencyBean>>()

    /**
     * initListener must run first so the myPlanDetail observer exists before initData requests the
     * detail.
     */
    override fun initOnCreate() {
        initListener()
        initData()
    }

    fun initData() {
        // Each new task list replaces the earlier names, beans and frequency map completely.
        planModel.taskNameList.observe(this, Observer {
            it?.let { it ->
                dataTaskAll.clear()
                dataTask.clear()
                dataTaskAll.addAll(it)
                val gson: Gson = Gson()
                map.clear()
                it.forEach {
                    dataTask.add(it.name!!)
                    if (it.frequency != null) {
                        // The frequency field holds JSON with Java escape sequences. It is
                        // unescaped first, then parsed as a list of FrequencyBean.
                        val jsonString = StringEscapeUtils.unescapeJava(it.frequency)
                        val frequencies: List<FrequencyBean> = gson.fromJson(jsonString, object : TypeToken<List<FrequencyBean>>() {}.type)
                        map.put(it.code!!, frequencies)
                    }
                }
                // In edit mode, fills the repeat options for the stored taskCode. This observer
                // only fires after the detail observer has set taskCode and called getTaskList.
                if (id != null) {
                    mVals.clear()
                    dataRepeat.clear()
                    // Only the entry whose key equals taskCode contributes, so mVals ends up
                    // holding at most one task's options.
                    for ((key, value) in map) {
                        if (taskCode!! == key) {
                            mVals.addAll(value)
                            mVals.forEach {
                                dataRepeat.add(it.name!!)
                            }
                        }
                    }

                }
            }
        })

        // Create mode when the extra is absent, in which case the task list is requested at once.
        // Edit mode fetches the detail first, and the list follows from the detail observer.
        var task = intent.getSerializableExtra("TaskItem")
        if (task == null) {
            tvDelete.visibility = View.GONE
            planModel.getTaskList()
        } else {
            tvDelete.visibility = View.VISIBLE
            var model = task as TaskItem
            id = model.id!!
            // For the entry with id "1" the editor and delete button are hidden, no detail is
            // requested, and submit only opens the medical kit.
            if (id == "1") {
                ClTaskCenter.visibility = View.GONE
                tvDelete.visibility = View.GONE
                tvSubmit.text = "去药箱"
            } else {
                planModel.GetMyPlanDetail(model.id!!)
            }
            tvTask.text = model.name
            // Removes the picker indicator, because the task name cannot be changed in edit mode
            // (the tvTask click handler ignores taps when id is set).
            tvTask.setCompoundDrawables(null, null, null, null)
        }

    }


    fun initListener() {
        // Fills the fields from the loaded detail, then requests the task list last so that
        // taskCode is already set when the list observer builds the repeat options.
        planModel.myPlanDetail.observe(this, Observer {
            it?.let {
                tvStartTime.text = it.startDate
                startDate = it.startDate
                tvRepeat.text = it.dateName
                dateId = it.dateId
                planTaskTypeId = it.planTaskTypeId
                taskCode = it.taskCode
                // A null or empty endDate from the server leaves endDate null, so the task counts
                // as never ending.
                if (!it.endDate.isNullOrEmpty()) {
                    endDate = it.endDate
                    tvEndRepeat.text = it.endDate
                }
                if (it.taskCode == "TASK-004") {
                    ClTaskCenter.visibility = View.GONE
                    tvDelete.visibility = View.GONE
                    tvSubmit.text = "去药箱"
                }
                planModel.getTaskList()

            }
        })
        tvTitle.text = "我的任务"
        ivBack.setOnClickListener {
            finish()
        }
        tvStartTime.setOnClickListener {
            // Sets the earliest selectable day: today in create mode, tomorrow in edit mode.
            // Calendar rolls day 31 + 1 over, so on 31 January editing starts at 1 February.
            var selectedDate = Calendar.getInstance()
            if (id == null) {
                selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH))
            } else {
                selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH) + 1)
            }
            // The picker shows year, month and day only, starting at selectedDate with no upper
            // limit. The chosen day is formatted by NowTimeUtils.getDay.
            TimePickerBuilder(this, OnTimeSelectListener { date, v ->
                tvStartTime.text = (NowTimeUtils.getDay(date.time) + " ")
                startDate = NowTimeUtils.getDay(date.time)
            }).apply {
                setTitleText("开始")
                setSubmitColor(Color.parseColor("#FA6521"))//确定按钮文字颜色
                setCancelColor(Color.parseColor("#FA6521"))//取消按钮文字颜色
                setTitleColor(resources.getColor(R.color.color_151515))
                setTitleSize(16)//标题文字大小
                setLineSpacingMultiplier(2.4f)//设置两横线之间的间隔倍数
            }.setType(booleanArrayOf(true, true, true, false, false, false))
                .setRangDate(selectedDate, null)
                .setDecorView(window.decorView.findViewById(android.R.id.content) as ViewGroup)
                .build().show()
        }
        // Index 0 stands for never and index 1 for a chosen date; clickRight receives "0" or the
        // picked date string.
        dataEndRepeat.add("永不")
        dataEndRepeat.add("于日期")
        // The repeat wheel lists whatever dataRepeat holds at that moment, which is empty until a
        // task with frequencies has been chosen or loaded.
        tvRepeat.setOnClickListener {
            flag = 1
            val dialog = SingleWheelDialog.newInstance(
                1,
                NormalTwoLineDialogConfig("重复", "", "取消", "确定"),
                dataRepeat
            )
            dialog?.setOnNormalDialogListener(this)
            dialog?.show(supportFragmentManager)
        }
        // Choosing a task name is only allowed in create mode.
        tvTask.setOnClickListener {
            if (id == null) {
                flag = 2
                val dialog = SingleWheelDialog.newInstance(
                    1,
                    NormalTwoLineDialogConfig("任务", "", "取消", "确定"),
                    dataTask
                )
                dialog?.setOnNormalDialogListener(this)
                dialog?.show(supportFragmentManager)
            }
        }
        tvEndRepeat.setOnClickListener {
            flag = 3
            val dialog = TaskEndRepeatWheelDialog.newInstance(
                1,
                NormalTwoLineDialogConfig("结束重复", "", "取消", "确定"),
                dataEndRepeat
            )
            dialog?.setOnNormalDialogListener(this)
            dialog?.show(supportFragmentManager)
        }

        tvSubmit.setOnClickListener {
            if (id == null) {
                // In create mode, picking task "TASK-004" turns submit into navigation to the
                // medical kit instead of a save.
                if (taskIndex != null && dataTaskAll[taskIndex!!].code == "TASK-004") {
                    startActivity(Intent(this, MedicalKitHomeActivity::class.java))
                    finish()
                } else {
                    var model = SaveTask()
                    if (id == null) {
                        // Checks run in order (repeat, task, start date), and only the first
                        // missing value is reported.
                        if (repeatIndex == null) {
                            ToastNewUtils.showToast("请选择重复类型")
                        } else if (taskIndex == null) {
                            ToastNewUtils.showToast("请选择任务名称")
                        } else if (startDate == null) {
                            ToastNewUtils.showToast("请选开始时间")
                        } else {
                            if (endDate != null) {
                                // Compares dates as numbers from getLongYYMMMDD; an end date equal
                                // to the start date is accepted.
                                var startL: Long = NowTimeUtils.getLongYYMMMDD(startDate)
                                var endL: Long = NowTimeUtils.getLongYYMMMDD(endDate)
                                if (startL > endL) {
                                    ToastNewUtils.showToast("结束时间不能小于开始时间")
                                    return@setOnClickListener
                                }
                            }
                            // dateId is the selected FrequencyBean's value parsed as an Int, or
                            // null when the value is null. A non-numeric value would throw.
                            model.dateId = mVals[repeatIndex!!].value?.toInt()
                            model.planTaskTypeId = dataTaskAll[taskIndex!!].id
                            model.taskCode = dataTaskAll[taskIndex!!].code
                            model.startDate = startDate
                            if (endDate != null) {
                                model.endDate = endDate
                            }
                            // After a successful save, the plan is reloaded for getCurrent15 and
                            // the screen closes.
                            planModel.saveTaskList(model) {
                                planModel.getMyPlan(NowTimeUtils.getCurrent15())
                                finish()
                            }
                        }
                    }
                }
            } else {
                if (id == "1") {
                    startActivity(Intent(this, MedicalKitHomeActivity::class.java))
                    finish()
                } else if (taskCode == "TASK-004") {
                    startActivity(Intent(this, MedicalKitHomeActivity::class.java))
                } else {
                    // In edit mode the end date must not be before the start date nor before
                    // today.
                    if (endDate != null) {
                        var startL: Long = NowTimeUtils.getLongYYMMMDD(startDate)
                        var endL: Long = NowTimeUtils.getLongYYMMMDD(endDate)
                        if (startL > endL) {
                            ToastNewUtils.showToast("结束时间不能小于开始时间")
                            return@setOnClickListener
                        }
                        var endL2: Long = NowTimeUtils.getLongYYMMMDD(endDate)
                        var todayL: Long = NowTimeUtils.getLongYYMMMDD(NowTimeUtils.getToday())
                        if (endL2 < todayL) {
                            ToastNewUtils.showToast("结束时间不能小于当前时间")
                            return@setOnClickListener
                        }
                    }
                    // Nothing happens when startDate is null. A start strictly after today saves
                    // directly; a start of today or earlier asks for confirmation first.
                    startDate?.let {
                        var startL: Long = NowTimeUtils.getLongYYMMMDD(it)
                        var currentL: Long = NowTimeUtils.getLongYYMMMDD(NowTimeUtils.getToday())
                        if (startL > currentL) {
                            var model = SaveTask()
                            // Replaces the loaded dateId only when the user picked a new repeat
                            // option in this session.
                            if (repeatIndex != null) {
                                dateId = mVals[repeatIndex!!].value?.toInt()
                            }
                            model.dateId = dateId
                            model.id = id
                            model.planTaskTypeId = planTaskTypeId
                            model.taskCode = taskCode
                            model.startDate = startDate
                            if (endDate != null) {
                                model.endDate = endDate
                            }
                            planModel.saveTaskList(model) {
                                planModel.getMyPlan(NowTimeUtils.getCurrent15())
                                finish()
                            }
                        } else {
                            showEnsureDialog(1, "本次修改仅针对将来日期生效，确认修改吗？")
                        }
                    }

                }
            }
        }
        // Works like edit-mode submit: a task starting after today is deleted directly, otherwise
        // the user is asked to confirm with dialog kind 2.
        tvDelete.setOnClickListener {
            id?.let {
                startDate?.let {
                    var startL: Long = NowTimeUtils.getLongYYMMMDD(startDate)
                    var currentL: Long = NowTimeUtils.getLongYYMMMDD(NowTimeUtils.getToday())
                    if (startL > currentL) {
                        planModel.MyPlanDelete(id!!) {
                            planModel.getMyPlan(NowTimeUtils.getCurrent15())
                            finish()
                        }
                    } else {
                        showEnsureDialog(2, "本次修改仅针对将来日期生效，确认删除吗？")

                    }
                }

            }
        }
    }

    /**
     * The parameter flag hides the field of the same name. A value of 1 repeats the edit-mode
     * save, and any other value deletes the task by id.
     */
    private fun showEnsureDialog(flag: Int, content: String) {
        var builder = AlertDialog.Builder(this@MyTaskActivity)
        builder.setTitle("提示")
        builder.setMessage(content)
        builder.setPositiveButton("确定") { dialog, which ->
            if (flag == 1) {
                var model = SaveTask()
                if (repeatIndex != null) {
                    dateId = mVals[repeatIndex!!].value?.toInt()
                }
                model.dateId = dateId
                model.id = id
                model.planTaskTypeId = planTaskTypeId
                model.taskCode = taskCode
                model.startDate = startDate
                if (endDate != null) {
                    model.endDate = endDate
                }
                planModel.saveTaskList(model) {
                    planModel.getMyPlan(NowTimeUtils.getCurrent15())
                    finish()
                }
            } else {
                planModel.MyPlanDelete(id!!) {
                    planModel.getMyPlan(NowTimeUtils.getCurrent15())
                    finish()
                }
            }
        }
        builder.setNegativeButton("取消") { dialog, which ->
        }

        builder.show()
    }


    /**
     * The cancel button of the wheel dialogs needs no handling.
     */
    override fun clickLeft() {

    }

    /**
     * For flags 1 and 2, content is the selected wheel index as text; for flag 3 it is "0" or a
     * date string.
     */
    override fun clickRight(content: String) {
        if (flag == 1) {
            // Choosing the first repeat option hides the end-repeat row; any other choice shows
            // it.
            if (content.toInt() == 0) {
                tvLeftEndRepeat.visibility=View.GONE
                tvEndRepeat.visibility=View.GONE
            } else {
                tvLeftEndRepeat.visibility=View.VISIBLE
                tvEndRepeat.visibility=View.VISIBLE
            }
            tvRepeat.text = dataRepeat[content.toInt()]
            repeatIndex = content.toInt()
        } else if (flag == 2) {
            tvTask.text = dataTask[content.toInt()]
            // A "TASK-004" task hides the editor and turns submit into navigation.
            if (dataTaskAll[content.toInt()].code == "TASK-004") {
                ClTaskCenter.visibility = View.GONE
                tvDelete.visibility = View.GONE
                tvSubmit.text = "去药箱"
            } else {
                ClTaskCenter.visibility = View.VISIBLE
                // The delete button only shows in edit mode.
                tvDelete.visibility = if (id == null) View.GONE else View.VISIBLE
                tvSubmit.text = "确定并保存"
                // A different task has different frequency options, so the old repeat choice is
                // cleared before the new options are loaded from map.
                mVals.clear()
                dataRepeat.clear()
                repeatIndex = null
                tvRepeat.text = ""
                for ((key, value) in map) {
                    if (key == dataTaskAll[content.toInt()].code) {
                        mVals.addAll(value)
                        mVals.forEach {
                            dataRepeat.add(it.name!!)
                        }
                    }
                }
            }
            taskIndex = content.toInt()
        } else if (flag == 3) {
            // "0" means never and clears endDate; any other content is used as the end date.
            if (content == "0") {
                tvEndRepeat.text = "永不"
                endDate = null
            } else {
                tvEndRepeat.text = content
                endDate = content
            }
        }

    }

    /**
     * Dismissing and cancelling the dialogs leaves the current selection as it is.
     */
    override fun onDismiss() {

    }

    override fun onCancle() {

    }


    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a Chinese weekday name.
     * For example, a Monday gives 2, which returns "星期一".
     */
    fun getWeek(time: Date): String {
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = time
        val dayOfWeek: Int = calendar.get(Calendar.DAY_OF_WEEK)
        var week: String = ""
        if (dayOfWeek == 1) {
            week += "星期日"
        }
        if (dayOfWeek == 2) {
            week += "星期一"
        }
        if (dayOfWeek == 3) {
            week += "星期二"
        }
        if (dayOfWeek == 4) {
            week += "星期三"
        }
        if (dayOfWeek == 5) {
            week += "星期四"
        }
        if (dayOfWeek == 6) {
            week += "星期五"
        }
        if (dayOfWeek == 7) {
            week += "星期六"
        }
        return week
    }


}
