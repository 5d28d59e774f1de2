/*
 * Lets the user create a new inspection report record or edit an existing one, with a project, a
 * date, a remark and up to five images that are uploaded before the record is saved. An empty id
 * extra selects create mode, and a non-empty one selects edit mode, where the record passed to
 * goToPage fills in the form. In create mode, picked images go to dataImages. In edit mode,
 * dataImages holds the paths already on the record and tempImages holds images picked in this
 * session. On submit, pending images are uploaded first and the result is merged into a
 * comma-separated fileUrl, which patientIllRecordUpsert sends.
 */
package com.yx.yunxhs.biz.health.doc

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.luck.picture.lib.entity.LocalMedia
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.UpLoadReportRecordsReq
import com.yx.yunxhs.biz.health.data.eventbus.CheckReportEvent
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.mine.data.MedicalRecordsViewModel
import com.yx.yunxhs.biz.mine.feedback.UploadImageAdapter
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.common.widgets.RvListUtils
import com.yx.yunxhs.common.widgets.dialog.NormalPictureSelectDialog
import com.yx.yunxhs.data.UploadImageItem
import com.yx.yunxhs.data.UploadNewImageItem
import com.yx.yunxhs.newbiz.activity.mine.doc.ImageActivity
import kotlinx.android.synthetic.main.activity_health_check_report_add.*
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.util.Calendar

/**
 * 描述：报告记录-创建修改
 */
class HealthCheckReportAddActivity : BaseActivity() {
    /**
     * Record handed in by the caller for edit mode; it stays null when the extra is absent, and
     * then the form is not filled in.
     */
    private var upLoadReportRecordsReq: UpLoadReportRecordsReq? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_health_check_report_add
    }
    companion object {
        private const val KEY_ILL_ID = "id"
        private const val KEY_ILL_RECORD_ID = "illRecordId"
        private const val KEY_REPORT_RECORDS = "upLoadReportRecordsReq"


        /**
         * Pass a null or empty id to open in create mode; the record travels as a Serializable
         * extra and is read back in initOnCreate.
         */
        fun goToPage(context: Context, illRecordId:String?,id: String?,  upLoadReportRecordsReq: UpLoadReportRecordsReq?) {
            val intent = Intent(context, HealthCheckReportAddActivity::class.java)
            intent.putExtra(KEY_ILL_RECORD_ID, illRecordId)
            intent.putExtra(KEY_ILL_ID, id)
            intent.putExtra(KEY_REPORT_RECORDS, upLoadReportRecordsReq as Serializable?)
            context.startActivity(intent)
        }
    }

    private val illRecordId: String by lazy {
        intent.getStringExtra(KEY_ILL_RECORD_ID) ?: ""
    }
    /**
     * Falls back to an empty string when the extra is missing, and every create-versus-edit branch
     * compares id with an empty string.
     */
    val id: String by lazy {
        intent.getStringExtra(KEY_ILL_ID) ?: ""
    }
    val medicalRecordsViewModel: MedicalRecordsViewModel by viewModels()
    /**
     * Comma-joined image paths, reset to empty before each rebuild on an edit submit so earlier
     * contents are not carried over.
     */
    var fileUrl: String = ""
    private val uploadImageAdapter: UploadImageAdapter by lazy {
        UploadImageAdapter()
    }
    /**
     * Working list handed to uploadImageSingle; it is cleared and refilled from dataImages or
     * tempImages on each submit.
     */
    var item = ArrayList<UploadNewImageItem>()
    /**
     * In create mode this holds every picked image; in edit mode it holds the images already
     * stored on the record, parsed from its fileUrl.
     */
    var dataImages = ArrayList<UploadNewImageItem>()
    /**
     * Used only in edit mode: images picked during this session that still need uploading.
     */
    var tempImages = ArrayList<UploadNewImageItem>()
    /**
     * The boolean array enables the year, month and day columns and hides hour, minute and second.
     */
    private val pvTime: TimePickerView by lazy {
        TimePickerBuilder(getMActivity()) { date, _ ->
            try {
                nilCaseTime.inputContent = TimeUtil.getCurTimeByYYYYMM(date.time)
                selectedTime = date.time
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.setType(booleanArrayOf(true, true, true, false, false, false)).build()
    }
    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(false, R.color.colors_ffffffff, R.color.colors_ffffffff, true, true)
    }

    override fun initOnCreate() {
        val serializableExtra = intent.getSerializableExtra(KEY_REPORT_RECORDS)
        if (serializableExtra != null) {
            upLoadReportRecordsReq = serializableExtra as UpLoadReportRecordsReq
        }
        initListener()
        // initList must run before initShow, because initShow adds adapter items and calls
        // checkFooterVisiable, which reads the footer that initList sets up.
        initList()
        initShow()
    }

    private fun initShow() {
        if (id != "") {//编辑
            tvTitle.text = "编辑检查报告"
            btndelete.visibility = View.VISIBLE


            if (upLoadReportRecordsReq!=null){
                nilHospitalProjectName.inputContent=upLoadReportRecordsReq?.project!!
                nilCaseTime.inputContent=upLoadReportRecordsReq?.time!!
                nirNote.inputContent = upLoadReportRecordsReq?.remark!!
                if(upLoadReportRecordsReq?.fileUrl!=null){
                    if(upLoadReportRecordsReq?.fileUrl!!!=""){
                        // A stored value such as "a.jpg,b.jpg" yields two entries, each added to
                        // both dataImages and the adapter so the two can later be matched by path.
                        val list = upLoadReportRecordsReq?.fileUrl!!.split(",").toList()
                        for (i in list.indices){
                            dataImages.add(UploadNewImageItem(list[i],"",null))
                            uploadImageAdapter.addData(UploadImageItem(list[i], ""))
                        }
                    }
                }
                // Updates the count label and hides the add footer if the record already has five
                // images.
                checkFooterVisiable()
            }
        }
       else {//新增
    tvTitle.text = "添加检查报告"
    btndelete.visibility = View.GONE
}
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }
        btnSubmit.setOnClickListener {
            // Drops a repeated tap when Utils.isFastClick reports it as too quick.
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            if (id == "") {
                // Create mode: picked images are uploaded first, and the upload callback then
                // saves the record with the returned string; with no images the record is saved
                // with an empty fileUrl.
                if (dataImages.size>0) {//新增
                    item.clear()
                    item.addAll(dataImages)
                    uploadImageSingle(item)
                }
                else{
                    patientIllRecordUpsert("")
                }
            }else{//编辑
                when{
                    // Edit mode with new picks: only tempImages are uploaded, and
                    // uploadImageSingle later puts the existing dataImages paths in front of the
                    // result.
                    tempImages.size>0 ->{//添加了新数据
                        item.clear()
                        item.addAll(tempImages)
                        LogUtils.i(">>>>>>>>>添加了新数据"+tempImages)
                        uploadImageSingle(item)
                    }
                   // Edit mode with nothing new: the remaining existing paths are joined without
                   // uploading again, with a comma after every path but the last, so paths x and y
                   // give "x,y".
                   dataImages.size>0->{//没有添加新数据
                       fileUrl = ""
                       for (i in dataImages.indices){
                           if (i==dataImages.size-1){
                               fileUrl += dataImages[i].imagePath
                           }
                           else{
                               fileUrl += dataImages[i].imagePath+","
                           }
                       }
                       LogUtils.i(">>>>>>>>>没有添加新数据")
                       patientIllRecordUpsert(fileUrl)
                   }
                    else ->{
                        LogUtils.i(">>>>>>>>>没有添加新数据")
                        patientIllRecordUpsert("")
                 }
                }
            }

        }
        btndelete.setOnClickListener {
            // The event is posted and the screen closed only when the view model calls back after
            // the delete.
            medicalRecordsViewModel.DeleteRecord(id) {
                EventBus.getDefault().post(CheckReportEvent())
                finish()
            }
        }
        nilCaseTime.setOnClickListener {
            Utils.hideInputMethod(getMActivity())
            val calendar = Calendar.getInstance()
            calendar[calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)] = calendar.get(
                Calendar.DAY_OF_MONTH
            )
            // A new picker is built on each tap; the chosen date is written to the time field in
            // the format of TimeUtil.getCurTimeByYYYYMM and kept in selectedTime.
            val pvTrgTime =
            {
                val tpb = TimePickerBuilder(this) { date, _ ->
                    try {
                        nilCaseTime.inputContent = TimeUtil.getCurTimeByYYYYMM(date.time)
                        selectedTime=date.time
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                tpb.setTitleText("选择生日")
                tpb.setSubmitColor(Color.parseColor("#FA6521"))
                tpb.setCancelColor(Color.parseColor("#FA6521"))
                tpb.setTitleColor(resources.getColor(R.color.color_151515))
                tpb.setTitleSize(16)
                tpb.setLineSpacingMultiplier(2.4f)
                tpb.setType(booleanArrayOf(true, true, true, false, false, false))
                    .setRangDate(null, null)
                tpb.setDecorView(window.decorView.findViewById(android.R.id.content) as ViewGroup?)
                tpb.build()
            }
            pvTrgTime.invoke().show()
        }
    }
       private var selectedTime:Long =0
    private fun initList() {

        uploadImageAdapter.setHeaderFooterEmpty(true, true)
        // Orientation 0 is horizontal, so the thumbnails scroll sideways.
        rvUploadImage.layoutManager = LinearLayoutManager(getMActivity(), 0, false)

        rvUploadImage.adapter = uploadImageAdapter

        // The footer acts as the add-image button, and its width is set to wrap content so it sits
        // beside the thumbnails in the row.
        uploadImageAdapter.setFooterView(
            RvListUtils.createFooterView(getMActivity(), R.layout.item_list_upload_image))
        uploadImageAdapter.footerLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

        uploadImageAdapter.footerLayout.setOnClickListener {
            showAvatarDialog()
        }

        uploadImageAdapter.setOnDeleteClickListener(object :
            UploadImageAdapter.OnDeleteClickLister {
            override fun onDeleteClick(position: Int?) {
                // Matching is done by image path, not by position, because the adapter shows both
                // lists while dataImages and tempImages each hold only part of its items.
                val uploadItem = uploadImageAdapter.getItem(position!!)
                var count = 0
                // Only the first tempImages entry with the same path is removed; count tracks its
                // index, and the break ends the loop right after removeAt changes the list.
                if (tempImages.size>0){
                    //将要删除的在tempImages中的位置
                    for (item in tempImages){
                        if (item.imagePath == uploadItem?.imagePath){
                            tempImages.removeAt(count)
                            break
                        }
                        count++
                    }
                }
                var index =0
                if (dataImages.size>0){
                    for (item in dataImages) {
                        // Entries with an empty path never match, and again only the first match
                        // is removed.
                        if (item.imagePath!=""&& item.imagePath == uploadItem?.imagePath ){
                            LogUtils.i("删除"+item.imagePath )
                            dataImages.removeAt(index)
                            break
                        }else{
                            index++
                        }
                    }
                }
                // The adapter item is removed last, after its path has been read for the lookups
                // above.
                uploadImageAdapter.remove(position)
                checkFooterVisiable()
            }
        })

        uploadImageAdapter.setOnItemClickListener { adapter, view, position ->
            val imagePath = uploadImageAdapter.getItem(position)?.imagePath//显示原图
            startActivity(Intent(this, ImageActivity::class.java).putExtra("url",imagePath)
                .putExtra("title","添加检查报告"))

        }
    }

    /**
     * The project must pass StringUtils.isInvalid and the time must be non-empty, or a toast is
     * shown and nothing is sent; id is sent as it is, which is empty in create mode.
     */
    private fun patientIllRecordUpsert(fileUrl:String) {
        val project =
            StringUtils.trimToEmpty(nilHospitalProjectName.inputContent)
        val caseTime =
            StringUtils.trimToEmpty(nilCaseTime.inputContent)
        val  note =
            StringUtils.trimToEmpty(nirNote.inputContent)
        if (StringUtils.isInvalid(project)){
            ToastNewUtils.showToast("项目不可以为空")
            return
        }
        if (caseTime==""){
            ToastNewUtils.showToast("时间不可以为空")
            return
        }

        val upLoadReportRecordsReq = UpLoadReportRecordsReq()
        upLoadReportRecordsReq.fileUrl = fileUrl
        upLoadReportRecordsReq.id = id
        upLoadReportRecordsReq.project = project
        upLoadReportRecordsReq.time = caseTime
        upLoadReportRecordsReq.remark =note
        upLoadReportRecordsReq.recordId = illRecordId
        upLoadReportRecordsReq.type = 2
        medicalRecordsViewModel.upsertAnalysisRecord(upLoadReportRecordsReq) {
            EventBus.getDefault().post(CheckReportEvent())
            finish()
        }
    }

    private fun showAvatarDialog() {
        // Caps the total at five: with three images shown, canSelectSize is 2, and at five or more
        // the dialog does not open.
        val canSelectSize = 5 - uploadImageAdapter.data.size
        if (canSelectSize <= 0) {
            return
        }
        // 选择图片
        NormalPictureSelectDialog.showDialog(getMActivity(),canSelectSize) { selectList: List<LocalMedia> ->
            if (selectList.isEmpty()) {
                return@showDialog
            }
            selectList.forEach { localMedia ->
                val file = localMedia?.compressPath!!
                if (id==""){
                    dataImages.add(UploadNewImageItem(file,"",localMedia))
                }
                else{
                    tempImages.add(UploadNewImageItem(file,"",localMedia))
                }

                uploadImageAdapter.addData(UploadImageItem(file, ""))
            }
            checkFooterVisiable()
        }
    }

    /**
     * Uploads the given images through the view model, then builds the final fileUrl from the
     * string that its callback returns.
     */
    private fun uploadImageSingle(item: List<UploadNewImageItem>?) {
        if(item ==null){
            return
        }
        medicalRecordsViewModel.uploadAttachmentPhoneMore(this,item) {
           //获取新添加的图片
            if (id==""){
                patientIllRecordUpsert(it)
            }
            else{
                // Edit mode: existing paths are joined and the upload result is added after a
                // comma, so existing x and y with result z give "x,y,z"; with no existing paths
                // the result is used on its own.
                fileUrl = ""
                if (dataImages.size>0){//之前有图片
                    for (i in dataImages.indices){
                        if (i==dataImages.size-1){
                            fileUrl += dataImages[i].imagePath
                        }
                        else{
                            fileUrl += dataImages[i].imagePath+","
                        }
                    }
                }
                LogUtils.i(">>>>>>>>>>>>${fileUrl}")
                if (fileUrl!=""){//之前有图片
                    var imgList = fileUrl+","+it
                    patientIllRecordUpsert(imgList)
                }
                else{
                    patientIllRecordUpsert(it)
                }
            }
        }
    }


    // 图片数量与添加按钮显示
    private fun checkFooterVisiable() {
        // Counts adapter items, which in edit mode include both kept images and newly picked ones.
        tvUploadImage.text = "资料图片:共${uploadImageAdapter.data.size}张"

        // 如果已经上传了5张的话隐藏footer
        uploadImageAdapter.footerLayout.visibility =
            if (uploadImageAdapter.data.size >= 5) View.GONE else View.VISIBLE
    }
}
