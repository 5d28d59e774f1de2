/*
 * Adds or edits a medication plan: the drug, an optional reminder with start date, number of days,
 * frequency, dosage with unit, and a time for each daily dose. Dosage units load from
 * MedicalModel; only when they arrive does initShow fill the form from a MedicalHomeItem passed in
 * the intent, because the dosage label needs the unit names. Every wheel and step dialog reports
 * back through the single clickRight callback, and the flag field records which dialog is open so
 * the result is routed correctly. Saving builds an AddMedicalBean, sends it through MedicalModel,
 * posts MedicalHomeRefresh and closes the screen.
 */
package com.yx.yunxhs.newbiz.activity.card.medical

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.eventbus.MedicalHomeRefresh
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.activity.card.medical.adapter.MedicalCountAdapter
import com.yx.yunxhs.newbiz.activity.card.medical.data.AddMedicalBean
import com.yx.yunxhs.newbiz.activity.card.medical.data.DosageUnitBean
import com.yx.yunxhs.newbiz.activity.card.medical.data.MedicalHomeItem
import com.yx.yunxhs.newbiz.activity.card.medical.data.MedicalModel
import com.yx.yunxhs.newbiz.activity.card.medical.data.MedicineTimesItem
import com.yx.yunxhs.newbiz.activity.card.medical.data.OnClickListener
import com.yx.yunxhs.newbiz.activity.card.medical.data.SearchMedicalItem
import com.yx.yunxhs.newbiz.dialog.SingleWheelDialog
import com.yx.yunxhs.newbiz.dialog.StepPlanDialog
import com.yx.yunxhs.newbiz.dialog.TwoWheelDialog
import com.yx.yunxhs.newbiz.utils.LogUtils
import com.yx.yunxhs.utils.NumberUtils
import kotlinx.android.synthetic.main.activity_add_medical.*
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class AddMedicalActivity : BaseActivity(), OnNormalContentDialogListener {

    private val medicalCountAdapter by lazy { MedicalCountAdapter() }

    internal val medicalModel: MedicalModel by viewModels()

    /**
     * Dose-time row being edited by the time picker; it is the same object held in data at
     * postionCurrent.
     */
    var dataBean: MedicineTimesItem? = null

    /**
     * Dose-time rows backing the adapter, one per daily dose, with sort starting at 1; they are
     * sent as medicineTimes on save.
     */
    var data = ArrayList<MedicineTimesItem>()
    /**
     * Labels for the dose-count wheel; position i means i + 1 doses, so position 0 is one dose.
     */
    var list = ArrayList<String>()
    var frequencyOptions = ArrayList<String>()
    /**
     * Unit names kept in the same order as dataDosageUnitList, so a position in one matches a
     * position in the other.
     */
    var dataRight = ArrayList<String>()
    var dataDosageUnitList = ArrayList<DosageUnitBean>()
    var isRemind = false   //记住是否需要闹钟提醒
    var startTime: String? = null
    /**
     * Number of days to take the drug, parsed from the step dialog.
     */
    var cycle: Int? = null
    /**
     * Stored as the chosen position in frequencyOptions, not as a number of days.
     */
    var frequency: Int? = null
    var dosage: Float? = null
    /**
     * Holds the unit bean's value, not its list position; unitPosition maps it back to a position.
     */
    var dosageUnit: Int? = null
    var medicalHomeItem: MedicalHomeItem? = null   //编辑过来的实体类

    var medicineId: String? = null

    /**
     * Row position that showCountDialog writes its chosen time back to.
     */
    var postionCurrent = 0

    /**
     * Which dialog is open, so clickRight knows how to read its result: 0 dose count, 1 frequency,
     * 2 days, 3 dose time, 4 dosage.
     */
    var flag = 0

    override fun getLayoutId() = R.layout.activity_add_medical

    override fun clickLeft() {
    }


    /**
     * initListener must run first: it fills list and frequencyOptions, and initShow later indexes frequencyOptions by
     * frequency.
     */
    override fun initOnCreate() {
        //监听事件
        initListener()
        initData()
    }


    /**
     * The list starts empty. The edit form is filled only after the unit list arrives, inside the
     * observer, and not directly after dosageUnit() is called.
     */
    private fun initData() {
        //查询药物剂量单位
        val layoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        recyclerview.layoutManager = layoutManager  //通过布局管理器展现
        recyclerview.adapter = medicalCountAdapter
        medicalCountAdapter.replaceData(data)


        // On every delivery the unit lists are rebuilt from scratch and the form is shown again.
        medicalModel.dosageUnitBean.observe(this, Observer {
            dataDosageUnitList.clear()
            dataRight.clear()
            dataDosageUnitList.addAll(it)
            for (i in 0 until dataDosageUnitList.size) {
                // The name is force-unwrapped, so any unit without a name throws at this point.
                dataRight.add(dataDosageUnitList[i].name!!)
            }
            initShow()

        })

        medicalModel.dosageUnit()
    }

    /**
     * In edit mode this copies the item's fields into the activity state and labels. Without the
     * extra it only sets the title for adding a new entry.
     */
    fun initShow() {
        //编辑时回显用药数据
        if (intent.getSerializableExtra("medicalHomeItem") != null) {
            medicalHomeItem = intent.getSerializableExtra("medicalHomeItem") as MedicalHomeItem
            medicineId = medicalHomeItem?.medicineId
            startTime = medicalHomeItem?.startTime
            tvMedicalName.text = medicalHomeItem?.drugName
            frequency = medicalHomeItem?.frequency
            dosage = medicalHomeItem?.dosage
            dosageUnit = medicalHomeItem?.dosageUnit
            val isSwitch = medicalHomeItem?.isDisplay

            // The reminder switch and the visibility of the reminder section follow the item's
            // isDisplay flag.
            ivSwitch.isSelected = isSwitch!!
            isRemind = isSwitch

            if (isRemind) {
                ClRemind.visibility = View.VISIBLE
            } else {
                ClRemind.visibility = View.GONE
            }

            startTime?.let {
                tvTime.text = it
            }

            cycle = medicalHomeItem?.cycle
            cycle?.let {
                tvDay.text = cycle.toString() + "天"
            }

            frequency?.let {
                // frequency is a position in frequencyOptions (0..7), not a day count.
                tvRate.text = frequencyOptions[it]
            }
            // dosageUnit is mapped to its position in dataRight. The label is skipped when no
            // unit has that value. Display example: dosage 2f gives "2.0" plus the unit
            // name.
            val unit = unitPosition()
            if (dosage != null && dosageUnit != null && unit >= 0) {
                tvDosage.text = dosage.toString() + dataRight[unit]
            }

            // Rows are sorted by sort and then appended in that order; each row's name is rebuilt
            // from its sort value and the count label shows the row total.
            val medicineTimes: List<MedicineTimesItem>? = medicalHomeItem?.medicineTimes
            if (medicineTimes != null && medicineTimes.size>0) {
                medicineTimes.sortedBy { t -> t.sort }.let {
                    for (i in 0 until it.size) {
                        val medicineTimesItem: MedicineTimesItem = it[i]
                        var sort = medicineTimesItem.sort
                        medicineTimesItem.name = "第" + NumberUtils.arabicNumToChineseNum(sort!!) + "次"
                        data.add(medicineTimesItem)
                    }
                    medicalCountAdapter.replaceData(data)

                    tvCount.text = data.size.toString() +"次"
                }
            }
            tvTitle.text = "编辑用药"
        } else {
            tvTitle.text = "添加用药"
        }

    }

    /**
     * Returns the position in dataDosageUnitList of the first unit whose value equals dosageUnit,
     * or -1 when none matches.
     */
    private fun unitPosition(): Int =
        dataDosageUnitList.indexOfFirst { it.value?.toInt() == dosageUnit }

    /**
     * Empties the reminder labels and restores their hints, then re-binds data. The switch handler
     * clears data before calling this, so the list shows no rows.
     */
    fun refreshUI() {
        tvTime.text = ""
        tvTime.hint = "请选择"
        tvDay.text = ""
        tvDay.hint = "请选择"
        tvRate.text = ""
        tvRate.hint = "请选择"
        tvDosage.text = ""
        tvDosage.hint = "请选择"
        tvCount.text = ""
        tvCount.hint = "请选择"

        medicalCountAdapter.replaceData(data)
    }

    private fun initListener() {

        // Turning the reminder off discards every plan field and all dose rows, so nothing from
        // the hidden section is sent on save.
        ivSwitch.setOnClickListener {
            if (isRemind) {
                isRemind = false
                ivSwitch.isSelected = false
                ClRemind.visibility = View.GONE
                startTime = null
                cycle = null
                frequency = null
                dosage = null
                dosageUnit = null
                data.clear()
                refreshUI()
            } else {
                isRemind = true
                ivSwitch.isSelected = true
                ClRemind.visibility = View.VISIBLE
            }
        }

        ivBack.setOnClickListener {
            finish()
        }

        list.add("1次")
        list.add("2次")
        list.add("3次")
        list.add("4次")
        list.add("5次")
        list.add("6次")
        list.add("7次")
        list.add("8次")
        list.add("9次")
        list.add("10次")


        // The position in this list is the value stored in frequency and sent on save, so the
        // order of these entries must stay fixed.
        frequencyOptions.add("每天")
        frequencyOptions.add("隔天")
        frequencyOptions.add("隔2天")
        frequencyOptions.add("隔3天")
        frequencyOptions.add("隔4天")
        frequencyOptions.add("隔5天")
        frequencyOptions.add("隔6天")
        frequencyOptions.add("隔7天")

        //服药次数
        tvCount.setOnClickListener {
            flag = 0
            val config =
                NormalTwoLineDialogConfig(
                    "每日服药次数",
                    "",
                    "取消",
                    "确定"
                )

            // The wheel opens on the current dose count: 3 rows gives position 2, which is "3次".
            // With no rows it receives -1.
            var dialog = SingleWheelDialog.newInstance(data.size - 1, config, list)

            dialog.setOnNormalDialogListener(this)
            dialog.show(supportFragmentManager)
        }

        //服药频次
        tvRate.setOnClickListener {
            flag = 1

            var dialog: SingleWheelDialog? = null
            // With no frequency chosen yet the wheel opens on position 1; otherwise it opens on
            // the stored position.
            if (frequency !=null) {
                val config =
                    NormalTwoLineDialogConfig(
                        "每日服药频次",
                        "",
                        "取消",
                        "确定"
                    )
                dialog =
                    SingleWheelDialog.newInstance(frequency!!, config, frequencyOptions)
                dialog?.setOnNormalDialogListener(this)
                dialog?.show(supportFragmentManager)
            } else {
                val config =
                    NormalTwoLineDialogConfig(
                        "每日服药频次",
                        "",
                        "取消",
                        "确定"
                    )
                dialog =
                    SingleWheelDialog.newInstance(1, config, frequencyOptions)
                dialog?.setOnNormalDialogListener(this)
                dialog?.show(supportFragmentManager)
            }

        }

        //开始服药日期
        tvTime.setOnClickListener {
            // The date range starts today, so no start date earlier than today can be picked.
            val startDate = Calendar.getInstance()
            startDate.set(
                startDate.get(Calendar.YEAR),
                startDate.get(Calendar.MONTH),
                startDate.get(Calendar.DAY_OF_MONTH)
            )

            // The picker shows only year, month and day. The chosen date is stored as the same day
            // string that is shown in the label.
            var builder = TimePickerBuilder(
                this,
                OnTimeSelectListener { date, v ->
                    tvTime.text = NowTimeUtils.getDay(date.time)
                    startTime = NowTimeUtils.getDay(date.time)
                })
            builder.setTitleText("开始服药日期")
            builder.setSubmitColor(Color.parseColor("#FA6521"))//确定按钮文字颜色
            builder.setCancelColor(Color.parseColor("#FA6521"))//取消按钮文字颜色
            builder.setTitleColor(resources.getColor(R.color.color_151515))
            builder.setTitleSize(16)
            builder.setLineSpacingMultiplier(2.4f) //设置两横线之间的间隔倍数
            builder.setType(
                booleanArrayOf(
                    true,
                    true,
                    true,
                    false,
                    false,
                    false
                )
            ) //年月日
                .setRangDate(startDate, null)
            builder.setDecorView(window.decorView.findViewById(android.R.id.content));//非dialog模式下,设置ViewGroup, pickerview将会add到这个ViewGroup中
            val tp = builder.build()
            tp.show()
        }

        //服药天数
        tvDay.setOnClickListener {
            flag = 2
            val config =
                NormalTwoLineDialogConfig(
                    "服药天数",
                    "",
                    "取消",
                    "确定"
                )

            // The days dialog returns free text; clickRight turns it into cycle.
            var dialog = StepPlanDialog.newInstance(config, "如:2", "", "")

            dialog.setOnNormalDialogListener(this)
            dialog.show(supportFragmentManager)
        }


        // Tapping a dose row remembers its position and opens the time picker for that row.
        medicalCountAdapter.setOnButtonClickListener(object : OnClickListener {
            override fun onButtonClick(postion: Int) {
                postionCurrent = postion
                dataBean = data.get(postion)
                showCountDialog(dataBean!!)
            }
        })

        //用药名称
        tvMedicalName.setOnClickListener {
            // Request code 1 is matched in onActivityResult, which reads the picked drug.
            startActivityForResult(Intent(this, SearchActivity::class.java), 1);
        }

        // Left wheel of the dosage dialog: whole amounts from 1 to 5.
        val dataLeft = ArrayList<String>()

        dataLeft.add("1")
        dataLeft.add("2")
        dataLeft.add("3")
        dataLeft.add("4")
        dataLeft.add("5")

        //服药剂量
        tvDosage.setOnClickListener {
            flag = 4
            // The unit wheel opens on the stored unit's position, or on position 1 when no unit
            // has been chosen.
            if (dosageUnit != null) {
                val config =
                    NormalTwoLineDialogConfig(
                        "服药剂量",
                        "",
                        "取消",
                        "确定"
                    )

                // The position of dosageUnit in the unit list is passed as the initial unit position here.
                val dialog = TwoWheelDialog.newInstance(unitPosition(), config, dataLeft, dataRight)

                dialog.setOnNormalDialogListener(this)
                dialog.show(supportFragmentManager)
            } else {
                val config =
                    NormalTwoLineDialogConfig(
                        "服药剂量",
                        "",
                        "取消",
                        "确定"
                    )

                val dialog = TwoWheelDialog.newInstance(1, config, dataLeft, dataRight)

                dialog.setOnNormalDialogListener(this)
                dialog.show(supportFragmentManager)
            }

        }

        //保存
        tvOk.setOnClickListener {
            // Repeated quick taps are ignored, so one tap cannot start two saves.
            if (Utils.isFastClick())
                return@setOnClickListener
            // The start date, days, frequency, dosage and at least one dose row are required only
            // while the reminder is on.
            if (isRemind) {
                if (startTime == null) {
                    ToastNewUtils.showToast("请选择开始服药日期")
                    return@setOnClickListener
                }

                if (cycle == null) {
                    ToastNewUtils.showToast("请选择服药天数")
                    return@setOnClickListener
                }

                if (frequency == null) {
                    ToastNewUtils.showToast("请选择服药频次")
                    return@setOnClickListener
                }

                if (dosage == null) {
                    ToastNewUtils.showToast("请选择服药计量")
                    return@setOnClickListener
                }

                if (data.size == 0) {
                    ToastNewUtils.showToast("请选择每日服药次数")
                    return@setOnClickListener
                }
            }

            // Every row must have an hour set, whether or not the reminder is on.
            for (item in data) {
                if (item.hourAt == null) {
                    ToastNewUtils.showToast("每次服药时间均不能为空")
                    return@setOnClickListener
                }
            }
            // Edit mode sends the existing id along with the rest; add mode leaves id unset but
            // first requires a drug to have been picked.
            if (medicalHomeItem != null) {
                var addMyMedicalBean = AddMedicalBean()
                addMyMedicalBean.medicineTimes = data
                addMyMedicalBean.medicineId = medicineId
                addMyMedicalBean.id = medicalHomeItem?.id
                addMyMedicalBean.startTime = startTime
                addMyMedicalBean.cycle = cycle
                addMyMedicalBean.frequency = frequency
                addMyMedicalBean.dosage = dosage
                addMyMedicalBean.dosageUnit = dosageUnit
                // Only when the save succeeds does the home list get a refresh event and this
                // screen close.
                medicalModel.addMyMedical(addMyMedicalBean) {
                    EventBus.getDefault().post(MedicalHomeRefresh())

                    finish()
                }
            } else {
                if (medicineId == null) {
                    ToastNewUtils.showToast("请选择药品")
                } else {
                    var addMyMedicalBean = AddMedicalBean()
                    addMyMedicalBean.medicineTimes = data
                    addMyMedicalBean.medicineId = medicineId
                    addMyMedicalBean.startTime = startTime
                    addMyMedicalBean.cycle = cycle
                    addMyMedicalBean.frequency = frequency
                    addMyMedicalBean.dosage = dosage
                    addMyMedicalBean.dosageUnit = dosageUnit
                    medicalModel.addMyMedical(addMyMedicalBean) {
                        EventBus.getDefault().post(MedicalHomeRefresh())
                        finish()
                    }
                }
            }
        }

    }

    /**
     * Opens an hour-and-minute picker for one dose row. The chosen time is split on ":" into
     * hourAt and minuteAt on that row, and the adapter is re-bound. The result comes back through
     * the picker's own listener, which is why clickRight has no branch for flag 3.
     */
    fun showCountDialog(dataBean: MedicineTimesItem) {
        flag = 3
        var builder = TimePickerBuilder(
            this,
            OnTimeSelectListener { date, v ->
                dataBean?.hourAt = NowTimeUtils.getHourMinute(date!!.time).split(":")[0]
                dataBean?.minuteAt = NowTimeUtils.getHourMinute(date!!.time).split(":")[1]
                dataBean?.let {
                    data.set(postionCurrent, dataBean)
                }
                medicalCountAdapter.replaceData(data)
            })
        builder.setTitleText("${dataBean.name}提醒")
        builder.setSubmitColor(Color.parseColor("#FA6521"))//确定按钮文字颜色
        builder.setCancelColor(Color.parseColor("#FA6521"))//取消按钮文字颜色
        builder.setTitleColor(resources.getColor(R.color.color_151515))
        builder.setTitleSize(16)
        builder.setLineSpacingMultiplier(2.4f) //设置两横线之间的间隔倍数
        builder.setType(
            booleanArrayOf(
                false,
                false,
                false,
                true,
                true,
                false
            )
        ) //时分
            .setLabel("", "", "", "", "", "")
        builder.setDecorView(window.decorView.findViewById(android.R.id.content));//非dialog模式下,设置ViewGroup, pickerview将会add到这个ViewGroup中
        val tp = builder.build()
        tp.show()
    }


    /**
     * Reads the result of whichever dialog flag names; content holds a wheel position, typed text,
     * or "amount:unit" for the dosage dialog.
     */
    override fun clickRight(content: String) {
        LogUtils.i("content:${content}")

        when (flag) {
            0 -> {
                // The content is the chosen wheel position. Position p builds p + 1 rows with sort
                // 1 to p + 1, so "2" gives three rows and the label "3次"; -1 is treated as 0. Any
                // time already set on an earlier row is lost.
                data.clear()
                var count = content.toInt()
                if (count == -1) count = 0
                if (count >= 0) {
                    for (i in 0..count) {
                        val s = NumberUtils.arabicNumToChineseNum(i + 1)
                        var medicineTimesItem = MedicineTimesItem()
                        medicineTimesItem.name = "第" + s + "次"
                        medicineTimesItem.sort = i + 1
                        data.add(medicineTimesItem)
                    }
                }

                tvCount.text = (count + 1).toString() + "次"
                medicalCountAdapter.replaceData(data)
            }

            1 -> {
                // An empty result leaves frequency unchanged. Otherwise the position is stored as
                // frequency and its label shown.
                if (content.equals("")) return
                var count = content.toInt()
                frequency = count
                tvRate.text = frequencyOptions[count]
            }

            2 -> {
                // An empty result leaves the day count unchanged. Otherwise the number is stored
                // in cycle and the label gets "天" added.
                if (content.equals("")) return
                var count = content.toInt()
                cycle = count
                tvDay.text = (content + "天")
            }

            4 -> {
                // Content looks like "2:" followed by a unit name. An empty amount makes no
                // change; otherwise the dosage becomes 2.0 and the label shows the text with the
                // colon removed.
                if (content.split(":")[0].length == 0) return
                val left = content.split(":")[0].toFloat()
                var right = content.split(":")[1]
                dosage = left
                // The unit name is mapped back through dataRight to its bean. The bean's value is
                // stored, not its position, and it is later mapped back to a dataRight position.
                val indexOf = dataRight.indexOf(right)
                dosageUnit = dataDosageUnitList[indexOf].value?.toInt()
                tvDosage.text = content.replace(":", "")
            }
        }

    }

    /**
     * Cancelling or dismissing a dialog changes no state; flag keeps its value until another
     * dialog sets it.
     */
    override fun onCancle() {

    }

    override fun onDismiss() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 2 for request 1 carries a picked drug, under the key
        // "searchMedicalItem"; its id becomes medicineId and its name is shown.
        if (requestCode == 1 && resultCode == 2) {
            val searchMedicalItem = data?.getSerializableExtra("searchMedicalItem") as SearchMedicalItem
            medicineId = searchMedicalItem.id
            tvMedicalName.text = searchMedicalItem.drugName
        }
    }

}
