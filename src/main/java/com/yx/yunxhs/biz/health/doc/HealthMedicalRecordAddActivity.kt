/*
 * Screen for adding or editing one lab-report record. The user enters a project name, a date and a
 * note, and attaches up to five images. On submit, any images not yet uploaded go through the view
 * model's upload call first. The resulting comma-joined path string then goes into an
 * UpLoadReportRecordsReq that is upserted, and success posts a MedicalReportEvent and closes the
 * screen. An empty id extra means add mode. Otherwise edit mode prefills from the serialized
 * request, keeps saved paths in dataImages and new picks in tempImages, while the adapter mirrors
 * what is shown.
 */
package com.yx.yunxhs.biz.health.doc

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.UpLoadReportRecordsReq
import com.yx.yunxhs.biz.health.data.eventbus.MedicalReportEvent
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.mine.data.MedicalRecordsViewModel
import com.yx.yunxhs.biz.mine.feedback.UploadImageAdapter
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.common.widgets.RvListUtils
import com.yx.yunxhs.common.widgets.dialog.NormalPictureSelectDialog
import com.yx.yunxhs.common.widgets.normal.NormalInputLine
import com.yx.yunxhs.common.widgets.normal.NormalInputRect
import com.yx.yunxhs.common.widgets.normal.NormalTextLine
import com.yx.yunxhs.data.UploadImageItem
import com.yx.yunxhs.data.UploadNewImageItem
import com.yx.yunxhs.newbiz.activity.mine.doc.ImageActivity
import java.util.Calendar
import org.greenrobot.eventbus.EventBus

/**
 *
 * 就诊档案-添加/新增
 */
class HealthMedicalRecordAddActivity : BaseActivity() {

    /**
     * Epoch milliseconds of the date last confirmed in a time picker; both pickers write it.
     */
    internal var selectedTime = 0L

    /**
     * Request handed in by the caller; initShow reads it only in edit mode to prefill the form,
     * and it is null when the extra is absent.
     */
    private var upLoadReportRecordsReq: UpLoadReportRecordsReq? = null

    /**
     * Sent as recordId on every upsert; a missing extra becomes the empty string.
     */
    private val illRecordId: String by lazy { intent.getStringExtra(KEY_ILL_RECORD_ID)?: "" }
    /**
     * Mode switch for the whole screen: empty selects add, anything else selects edit. It is also
     * sent as req.id and used by delete.
     */
    internal val id: String by lazy { intent.getStringExtra(KEY_ILL_ID)?: "" }

    /**
     * Rebuilt from scratch before each edit-mode submit as the comma-joined paths of the images
     * already saved.
     */
    var fileUrl = ""

    internal val medicalRecordsViewModel by viewModels<MedicalRecordsViewModel>()

    /**
     * Edit mode only: images picked in this session that still need uploading.
     */
    var tempImages: ArrayList<UploadNewImageItem> = ArrayList<UploadNewImageItem>()

    private val uploadImageAdapter by lazy { UploadImageAdapter() }


    /**
     * Scratch list cleared on each submit; it receives a copy of whichever list is about to be
     * uploaded.
     */
    var item = arrayListOf<UploadNewImageItem>()
    /**
     * In add mode, every picked image. In edit mode, only the paths that came from the saved
     * record.
     */
    var dataImages: ArrayList<UploadNewImageItem> = ArrayList<UploadNewImageItem>()

    /**
     * 时间选择器
     */
    private val pvTime by lazy {
        // Year-month-day picker whose confirmation writes the TimeUtil-formatted date into the
        // time field and stores the raw milliseconds.
        TimePickerBuilder(getMActivity(),
            OnTimeSelectListener { date, _ ->
                try {
                    findViewById<NormalTextLine>(R.id.nilCaseTime).setInputContent(
                        TimeUtil.getCurTimeByYYYYMM(date.time)
                    )
                    selectedTime = date.time
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .build()
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(false, R.color.colors_ffffffff, R.color.colors_ffffffff, true, true)
    }

    override fun initOnCreate() {
        // Nullable cast, so a missing extra gives null rather than a cast failure.
        upLoadReportRecordsReq = intent.getSerializableExtra(KEY_REPORT_RECORDS) as UpLoadReportRecordsReq?
        initListener()
        // Must run before initShow, because initShow adds to the adapter and checkFooterVisiable
        // reads the footer view that initList installs.
        initList()
        initShow()
    }

    private fun initShow() {

        if (id != "") {
            findViewById<TextView>(R.id.tvTitle).text = "编辑检验报告"
            findViewById<TextView>(R.id.btndelete).visibility = View.VISIBLE
            upLoadReportRecordsReq?.also {
                // The non-null assertions require that in edit mode the passed request carries
                // project, time and remark, or this line throws.
                findViewById<NormalInputLine>(R.id.nilHospitalProjectName).setInputContent(it.project!!)
                findViewById<NormalTextLine>(R.id.nilCaseTime).setInputContent(it.time!!)
                findViewById<NormalInputRect>(R.id.nirNote).setInputContent(it.remark!!)
                val attachments = it.fileUrl
                if(attachments!=null) {
                    if (attachments != "") {
                        // For example, "a.jpg,b.jpg" yields two entries, each added to dataImages
                        // with no local media object and shown in the adapter.
                        val split = attachments.split(",");
                        for (i in split.indices) {
                            dataImages.add(
                                UploadNewImageItem(
                                    split.get(i),
                                    "",
                                    null
                                )
                            );
                            uploadImageAdapter.addData(UploadImageItem(split.get(i), ""));
                        }
                    }
                }
                checkFooterVisiable()
            }
        } else {
            findViewById<TextView>(R.id.tvTitle).text = "添加检验报告"
            findViewById<TextView>(R.id.btndelete).visibility = View.GONE
        }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            // Ignores rapid repeat taps so a double tap does not upload or upsert twice.
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            // Clearing first keeps images from an earlier failed submit from being uploaded again.
            item.clear()
            // Add mode uploads every picked image; with none, the record is saved with an empty
            // path string.
            if(id==""){
                if (dataImages.size > 0) {
                    for (i in dataImages.indices) {
                        item.add(dataImages.get(i))
                    }
                    uploadImageSingle(item)
                } else {
                    patientIllRecordUpsert("")
                }
            }else{
                // Edit mode with new picks uploads only those; the saved paths are joined back in
                // inside the upload callback.
                if (tempImages.size > 0) {
                    for (i in tempImages.indices) {
                        item.add(tempImages.get(i))
                    }
                    LogUtils.i(">>>>>>>>>添加了新数据"+tempImages)
                    uploadImageSingle(item)
                } else if (dataImages.size > 0) {
                    fileUrl = ""
                    for (i in dataImages.indices) {
                        if (i == dataImages.size - 1) {
                            fileUrl += dataImages.get(i).imagePath;
                        } else {
                            fileUrl += dataImages.get(i).imagePath + ",";
                        }
                    }
                    LogUtils.i(">>>>>>>>>没有添加新数据")
                    patientIllRecordUpsert(fileUrl)
                } else {
                    LogUtils.i(">>>>>>>>>没有添加新数据")
                    patientIllRecordUpsert("")
                }
            }
        }

        findViewById<TextView>(R.id.btndelete).setOnClickListener {
            // Deletes the record by id, then notifies listeners and closes only inside the success
            // callback.
            medicalRecordsViewModel.DeleteRecord(id) {
                EventBus.getDefault().post(MedicalReportEvent())
                finish()
            }

        }

        findViewById<NormalTextLine>(R.id.nilCaseTime).setOnClickListener {
            Utils.hideInputMethod(getMActivity())
            val curCalendar = Calendar.getInstance()
            curCalendar[curCalendar[Calendar.YEAR], curCalendar[Calendar.MONTH]] =
                curCalendar[Calendar.DAY_OF_MONTH]
            // A fresh picker is built on every tap and attached to the content view, instead of
            // reusing pvTime.
            val builder = TimePickerBuilder(this,
                OnTimeSelectListener { date, _ ->
                    try {
                        findViewById<NormalTextLine>(R.id.nilCaseTime).setInputContent(
                            TimeUtil.getCurTimeByYYYYMM(date.time)
                        )
                        selectedTime = date.time
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
            builder.setTitleText("选择生日")//标题文字
                .setSubmitColor(Color.parseColor("#FA6521"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#FA6521"))//取消按钮文字颜色
                .setTitleColor(resources.getColor(R.color.color_151515))//标题文字颜色
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.4f)
                .setType(booleanArrayOf(true, true, true, false, false, false)) //年月日时分秒 的显示与否
            builder.setRangDate(null, null) //起始终止年月日设定
                .setDecorView(
                    window.decorView.findViewById(android.R.id.content)
                )
            builder.build().show()
        }
    }


    private fun initList() {
        // Header and footer stay visible even with no data, so the add tile shows on an empty
        // list.
        uploadImageAdapter.setHeaderFooterEmpty(true, true)
        findViewById<RecyclerView>(R.id.rvUploadImage).layoutManager =
            LinearLayoutManager(getMActivity(), RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvUploadImage).adapter = uploadImageAdapter
        uploadImageAdapter.setFooterView(
            RvListUtils.createFooterView(getMActivity(), R.layout.item_list_upload_image)
        )
        // Wrap-content width lets the add tile sit after the images in the horizontal row.
        uploadImageAdapter.footerLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        uploadImageAdapter.footerLayout.setOnClickListener {
            showAvatarDialog()
        }
        uploadImageAdapter.setOnDeleteClickListener(object :
            UploadImageAdapter.OnDeleteClickLister {
            // Removes the tapped path from tempImages, then from dataImages, taking only the first
            // match in each. It then drops the row and refreshes the footer. A null position
            // throws at the assertion.
            override fun onDeleteClick(position: Int?) {
                val item: UploadImageItem? = uploadImageAdapter.getItem(position!!)
                if (tempImages.size > 0) {
                    var index = 0;
                    for (data in tempImages) {
                        if (data.imagePath.equals(item?.imagePath)) {
                            tempImages.removeAt(index);
                            break
                        }
                        index++;
                    }
                }

                if (dataImages.size > 0) {
                    var index = 0;
                    for (data in dataImages) {
                        // Empty saved paths never count as a match.
                        if (!data.imagePath.equals("") && data.imagePath.equals(item?.imagePath)) {
                            LogUtils.i("删除" + data.imagePath)
                            dataImages.removeAt(index)
                            break
                        }
                        index++
                    }
                }
                uploadImageAdapter.remove(position)
                checkFooterVisiable()
            }
        })

        // Opens the tapped image full-screen by its path.
        uploadImageAdapter.setOnItemClickListener { adapter, view, position ->
            val data = uploadImageAdapter.getItem(position)
            startActivity(
                Intent(
                    this,
                    ImageActivity::class.java
                ).putExtra("url", data?.imagePath).putExtra("title", "添加检验报告")
            )
        }
    }

    /**
     * Validation runs in order: an invalid project toasts and stops; otherwise an empty time
     * toasts and stops; only then is the request built and sent.
     */
    private fun patientIllRecordUpsert(fileUrl: String) {
        val project =
            StringUtils.trimToEmpty(findViewById<NormalInputLine>(R.id.nilHospitalProjectName).getInputContent())
        val caseTime = StringUtils.trimToEmpty(findViewById<NormalTextLine>(R.id.nilCaseTime).getInputContent())
        val remark = StringUtils.trimToEmpty(findViewById<NormalInputRect>(R.id.nirNote).getInputContent())
        when {
            StringUtils.isInvalid(project) -> {
                ToastNewUtils.showToast("项目 不可以为空")
            }
            caseTime.isEmpty() -> {
                ToastNewUtils.showToast("时间不可以为空")
            }
            else -> {
                val req = UpLoadReportRecordsReq()
                req.fileUrl = fileUrl
                req.id = id;
                req.project = project
                req.time = caseTime
                req.remark = remark
                req.recordId = illRecordId
                // The type is fixed to 1 for every record saved from this screen.
                req.type = 1
                medicalRecordsViewModel.upsertAnalysisRecord(req) {
                    EventBus.getDefault().post(MedicalReportEvent())
                    finish()
                }
            }
        }
    }

    /**
     * 添加图片
     */
    private fun showAvatarDialog() {
        // Caps the total at five: with three shown, the dialog may return at most two more.
        val maxImageNum = 5 - uploadImageAdapter.data.size
        if (maxImageNum <= 0) {
            return
        }
        NormalPictureSelectDialog.showDialog(
            getMActivity(), maxImageNum
        ) { list ->
            if (list.isEmpty()) {
                return@showDialog
            } else {
                list.forEach {
                    // The compressed path is asserted non-null, so a selection lacking one throws
                    // here.
                    val path = it?.compressPath!!
                    // The mode decides which list receives the pick, matching how submit later
                    // chooses what to upload.
                    if(id==""){
                        dataImages.add(UploadNewImageItem(path, "", it));
                    }else{
                        tempImages.add(UploadNewImageItem(path, "", it))
                    }
                    uploadImageAdapter.addData(UploadImageItem(path, ""))
                }
            }
            // Reached only when something was picked; it refreshes the count and the add tile.
            checkFooterVisiable()
        }
    }

    /**
     * @param data 待上传的图片
     */
    private fun uploadImageSingle(data: List<UploadNewImageItem>?) {
        //上传图片
        if (data == null) {
            return
        }
        // The callback receives the uploaded paths as one string. Add mode saves that string as
        // is. Edit mode prefixes the kept saved paths, so [a, b] plus "c" becomes "a,b,c".
        medicalRecordsViewModel.uploadAttachmentPhoneMore(this, data) { data ->
            if(id == ""){
                patientIllRecordUpsert(data)
            }else{
                fileUrl = ""
                if (dataImages.size > 0) {
                    for (i in dataImages.indices) {
                        if (i == dataImages.size - 1) {
                            fileUrl += dataImages.get(i).imagePath;
                        } else {
                            fileUrl += dataImages.get(i).imagePath + ",";
                        }
                    }
                }
                LogUtils.i(">>>>>>>>>>>>"+fileUrl)
                // With no kept paths, the uploaded string is used alone so the result has no
                // leading comma.
                if (fileUrl != "") {
                    patientIllRecordUpsert(fileUrl + "," + data)
                } else {
                    patientIllRecordUpsert(data)
                }
            }
        }

    }

    /**
     * Must run after every adapter change. It updates the count label and hides the add tile once
     * five or more images are shown.
     */
    private fun checkFooterVisiable() {
        findViewById<TextView>(R.id.tvUploadImage).text = "资料图片:共${uploadImageAdapter.data.size}张"

        uploadImageAdapter.footerLayout.visibility = if (uploadImageAdapter.data.size >= 5) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_medical_report_add
    }

    companion object {

        private const val KEY_ILL_RECORD_ID = "illRecordId"
        private const val KEY_ILL_ID = "id"
        private const val KEY_REPORT_RECORDS = "upLoadReportRecordsReq"

        /**
         * A null id is stored as a null extra and read back as "", so the screen opens in add
         * mode.
         */
        fun goToPage(context: Context, illRecordId: String, id: String?, upLoadReportRecordsReq: UpLoadReportRecordsReq?) {
            context.startActivity(Intent(context, HealthMedicalRecordAddActivity::class.java).apply {
                putExtra(KEY_ILL_RECORD_ID, illRecordId)
                putExtra(KEY_ILL_ID, id)
                putExtra(KEY_REPORT_RECORDS, upLoadReportRecordsReq)
            })
        }
    }
}
