/*
 * Screen for adding a new visit record, or editing one passed in through the intent. initOnCreate
 * wires the click handlers, sets up the horizontal photo list, then fills the fields from the item
 * if there is one. The date and clock pickers write selectedTime and selectedMin, and submit joins
 * them with a space. Each chosen photo is uploaded through FileViewModel, and the attachment id it
 * returns is kept in the adapter. On submit those ids go comma-joined to MineViewModel with the
 * other fields, and after a successful save or delete a MedicalArchivalEvent is posted on EventBus
 * and the screen closes.
 */
package com.yx.yunxhs.biz.health.doc

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.luck.picture.lib.entity.LocalMedia
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.MedicalArchivalItem
import com.yx.yunxhs.biz.health.data.eventbus.MedicalArchivalEvent
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.mine.data.FileViewModel
import com.yx.yunxhs.biz.mine.data.MineViewModel
import com.yx.yunxhs.biz.mine.feedback.UploadImageAdapter
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.common.widgets.RvListUtils
import com.yx.yunxhs.common.widgets.dialog.NormalPictureSelectDialog
import com.yx.yunxhs.common.widgets.normal.NormalTextLine
import com.yx.yunxhs.data.UploadImageItem
import kotlinx.android.synthetic.main.activity_health_case_add.*
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * 添加就诊记录
 */
class HealthCaseAddActivity : BaseActivity() {
    companion object {
        private const val KEY_MEDICAL_ARCHIVAL = "MedicalArchivalItem"

        /**
         * Passing null opens add mode. A non-null item opens edit mode, with the fields prefilled
         * and the delete button shown. The item travels as a Serializable extra.
         */
        fun goToPage(context: Context, item: MedicalArchivalItem?) {
            val intent = Intent(context, HealthCaseAddActivity::class.java)
            intent.putExtra(KEY_MEDICAL_ARCHIVAL, item)
            context.startActivity(intent)
        }
    }

    private val mineViewModel by viewModels<MineViewModel>()
    private val fileViewModel by viewModels<FileViewModel>()
    private val uploadImageAdapter by lazy { UploadImageAdapter() }

    /**
     * Read lazily from the intent extra. The nullable cast means a missing extra gives null, which
     * initShow treats as add mode.
     */
    private val medicalArchivalItem by lazy { intent.getSerializableExtra(KEY_MEDICAL_ARCHIVAL) as MedicalArchivalItem? }
    /**
     * Stays empty in add mode and is set to the item's id in initShow. The same value goes to both
     * the upsert and the delete calls.
     */
    var id: String = ""
    /**
     * Date part of the visit time. It is set only by initShow or the date picker, and submit
     * refuses to send while it is empty.
     */
    private var selectedTime: String = ""  //获取选择的时间
    /**
     * Clock part of the visit time. It is set only by initShow or the time picker, and it must be
     * non-empty before submit sends anything.
     */
    private var selectedMin: String = ""  //获取选择的时间

    override fun getLayoutId() = R.layout.activity_health_case_add

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(false, R.color.colors_ffffffff, R.color.colors_ffffffff, true, true)
    }

    override fun initOnCreate() {
        initListener()
        initList()
        initShow()
    }

    private fun initShow() {
        if (medicalArchivalItem == null) {
            tvTitle.text = "添加就诊记录"
            btndelete.visibility = View.GONE
        } else {
            tvTitle.text = "编辑就诊记录"
            btndelete.visibility = View.VISIBLE

            if (medicalArchivalItem?.hospital != null) nilHospitalName.setInputContent(medicalArchivalItem?.hospital!!)
            if (medicalArchivalItem?.department != null) etnilHospitalDepartmentInput.setText(medicalArchivalItem?.department!!)
            val time = medicalArchivalItem?.time!!
            // A stored value like "A B" is split at the space into date A and time B. Parts after
            // the second are ignored. A value with no space fills only the date, so selectedMin
            // stays empty and submit will ask for a time.
            if (time.contains(" ")) {
                //拆分日期和时间
                val parts = time.split(" ")
                val date = parts[0]
                val min = parts[1]
                nilCaseTime.setInputContent(date)
                nilMin.setInputContent(min)
                selectedTime = date
                selectedMin = min

            } else {
                nilCaseTime.setInputContent(time)
                selectedTime = time
            }
            if (medicalArchivalItem?.diagnosis != null) nilDiagnosis.setInputContent(medicalArchivalItem?.diagnosis!!)
            if (medicalArchivalItem?.remark != null) nirNote.setInputContent(medicalArchivalItem?.remark!!)
            id = medicalArchivalItem?.id!!
        }
    }

    private fun initListener() {
        ivBack.setOnClickListener { finish() }
        btnSubmit.setOnClickListener {
            // Taps that Utils.isFastClick flags are dropped, so a quick double tap does not send
            // the upsert twice.
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            patientIllRecordUpsert()
        }
        nilCaseTime.setOnClickListener {
            // The soft keyboard is hidden before the picker opens.
            Utils.hideInputMethod(mActivity)
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            // A fresh picker is built on every tap. The picked date is formatted once for display
            // and once for selectedTime.
            val pvTime = TimePickerBuilder(this@HealthCaseAddActivity, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    nilCaseTime.setInputContent(TimeUtil.getCurTimeByYYYYMM(date?.time!!))
                    selectedTime = TimeUtil.getCurTimeByYYYYMM(date.time)
                }
            })
            pvTime.setTitleText("就诊日期")
            pvTime.setSubmitColor(Color.parseColor("#FA6521"))
            pvTime.setCancelColor(Color.parseColor("#FA6521"))
            pvTime.setTitleColor(resources.getColor(R.color.color_151515))
            pvTime.setTitleSize(16)
            pvTime.setLineSpacingMultiplier(2.4f)
            // The flags cover year, month, day, hour, minute and second, in that order, so only a
            // calendar date can be picked here.
            pvTime.setType(booleanArrayOf(true, true, true, false, false, false))
            // Attaching to the content view shows the picker inside this activity's own layout.
            pvTime.setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
            pvTime.build().show()
        }
        nilMin.setOnClickListener {
            val pvTimes = TimePickerBuilder(this@HealthCaseAddActivity, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    nilMin.setInputContent(NowTimeUtils.getHourMinute(date?.time!!))
                    selectedMin = NowTimeUtils.getHourMinute(date.time)
                }
            })
            pvTimes.setTitleText("时间")
            pvTimes.setSubmitColor(Color.parseColor("#FA6521"))
            pvTimes.setCancelColor(Color.parseColor("#FA6521"))
            pvTimes.setTitleColor(resources.getColor(R.color.color_151515))
            pvTimes.setTitleSize(16)
            pvTimes.setLineSpacingMultiplier(2.4f)
            // Only hour and minute wheels are shown. The empty labels drop the unit suffixes next
            // to the wheels.
            pvTimes.setType(booleanArrayOf(false, false, false, true, true, false)).setLabel("", "", "", "", "", "");
            pvTimes.setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
            pvTimes.build().show()
        }

        // The button is visible only in edit mode, where initShow has already set id. The list is
        // refreshed through the event before the screen closes.
        btndelete.setOnClickListener {
            mineViewModel.patientIllRecordDelete(id) {
                EventBus.getDefault().post(MedicalArchivalEvent())
                finish()
            }
        }
    }

    private val pvTime: TimePickerView by lazy {
        TimePickerBuilder(mActivity, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                try {
                    val nilCaseTime = findViewById<NormalTextLine>(R.id.nilCaseTime)
                    nilCaseTime!!.setInputContent(TimeUtil.getCurTimeByYYYYMM(date!!.time))
                    selectedTime = TimeUtil.getCurTimeByYYYYMM(date.time)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }).setType(booleanArrayOf(true, true, true, false, false, false)).build()
    }

    private fun initList() {
        // Header and footer still show when the list is empty, so the add-photo tile appears
        // before any upload.
        uploadImageAdapter.setHeaderFooterEmpty(true, true)
        rvUploadImage.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        rvUploadImage.adapter = uploadImageAdapter
        uploadImageAdapter.setFooterView(RvListUtils.createFooterView(mActivity, R.layout.item_list_upload_image))
        // The footer keeps wrap-content width so it sits as a single tile at the end of the
        // horizontal row.
        uploadImageAdapter.footerLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        uploadImageAdapter.footerLayout.setOnClickListener { showAvatarDialog() }
        // Tapping a photo removes it. The count text and the footer are then refreshed, so the add
        // tile comes back once there are fewer than 5 photos.
        uploadImageAdapter.setOnItemClickListener { _, _, position ->
            uploadImageAdapter.remove(position)
            checkFooterVisiable()
        }
    }

    private fun patientIllRecordUpsert() {
        // Fields are trimmed first. The checks below run in field order, and the first one that
        // fails shows a toast and returns without sending a request.
        val hospitalName = StringUtils.trimToEmpty(nilHospitalName.inputContent)
        val hospitalDepartment = etnilHospitalDepartmentInput.text.trim().toString()  //科室
        // For example, selectedTime "D" and selectedMin "09:30" give "D 09:30". Both parts are
        // checked for emptiness below before this value is used.
        val time = "${selectedTime} ${selectedMin}"
        val diagnosisBasis = StringUtils.trimToEmpty(nirNote.inputContent)  //备注
        val diagnosis = StringUtils.trimToEmpty(nilDiagnosis.inputContent)  //诊断
        val attIds = StringUtils.trimToEmpty(buildAttachmentIds())
        if (StringUtils.isInvalid(hospitalName)) {
            ToastNewUtils.showToast("医院不可以为空")
            return
        } else if (StringUtils.isInvalid(hospitalDepartment)) {
            ToastNewUtils.showToast("科室不可以为空")
            return
        } else if (selectedTime == "") {
            ToastNewUtils.showToast("日期不可以为空")
            return
        } else if (selectedMin == "") {
            ToastNewUtils.showToast("时间不可以为空")
            return
        } else if (StringUtils.isInvalid(diagnosis)) {
            ToastNewUtils.showToast("诊断不可以为空")
            return
        }
        // On success the list is refreshed through EventBus and the screen closes.
        mineViewModel.patientIllRecordUpsert(id, hospitalName, hospitalDepartment, time, diagnosis, attIds, diagnosisBasis) {
            EventBus.getDefault().post(MedicalArchivalEvent())
            finish()
        }
    }

    /**
     * Joins the attachment ids in list order. For example, ids 7, 12 and 30 give "7,12,30", and an
     * empty list gives "".
     */
    private fun buildAttachmentIds(): String {
        val sb = StringBuilder()
        uploadImageAdapter.data.forEach {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append(it.attachmentId)
        }
        return sb.toString()
    }

    /** 上传照片 */
    private fun showAvatarDialog() {
        // Up to 5 photos are allowed in total. With 3 already added the dialog allows 2 more, and
        // at 5 it is not opened.
        val maxSelectNum = 5 - uploadImageAdapter.data.size
        if (maxSelectNum <= 0) {
            return
        }
        NormalPictureSelectDialog.showDialog(mActivity, maxSelectNum) { imgPaths ->
            if (imgPaths.isEmpty()) return@showDialog
            // Each picked image is uploaded on its own, so photos are appended in the order their
            // uploads finish.
            for (imagePath in imgPaths) {
                uploadImageSingle(imagePath)
            }
        }
    }

    /** 上传图片 */
    private fun uploadImageSingle(imagePath: LocalMedia?) {
        if (imagePath == null) {
            return
        }
        // Only the compressed path is uploaded. An image without one is skipped with no message.
        val url = imagePath.compressPath
        if (StringUtils.isInvalid(url)) {
            return
        }
        // The callback receives the server attachment id, which is stored next to the local path
        // so buildAttachmentIds can send it later.
        fileViewModel.uploadAttachmentPhoneSingle(url) {
            uploadImageAdapter.addData(UploadImageItem(url, it))
            checkFooterVisiable()
        }
    }

    private fun checkFooterVisiable() {
        // Keeps the photo count text in step with the adapter. It is called after every add and
        // every removal.
        tvUploadImage.text = "资料图片:共${uploadImageAdapter.data.size}张"
        // Hides the add tile once the list reaches 5 photos, matching the limit in
        // showAvatarDialog.
        uploadImageAdapter.footerLayout.visibility = if (uploadImageAdapter.data.size < 5) View.VISIBLE else View.GONE
    }
}
