/*
 * Runs the feedback screen, where the user picks one feedback type, describes the problem,
 * optionally gives a contact and attaches up to five images. The type list is requested from
 * HealthViewModel and arrives through LiveData, which builds the tag layout. On confirm, attached
 * images are uploaded first through FileViewModel, whose callback stores businessId and then calls
 * commitFeedBack; with no images the form is submitted directly. dataImages and the adapter's data
 * are kept in parallel, so the same index refers to the same picture in both.
 */
package com.yx.yunxhs.biz.mine.feedback

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.flowlayout.FlowLayout
import com.veltatix.xlib.widgets.flowlayout.TagAdapter
import com.solveno.mybluetooths.utils.LogUtils
import com.luck.picture.lib.entity.LocalMedia
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthViewModel
import com.yx.yunxhs.biz.mine.data.FileViewModel
import com.yx.yunxhs.biz.mine.data.UpLoadFeedBackReq
import com.yx.yunxhs.common.widgets.RvListUtils
import com.yx.yunxhs.common.widgets.dialog.NormalPictureSelectDialog
import com.yx.yunxhs.data.UploadImageItem
import com.yx.yunxhs.data.UploadNewImageItem
import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult
import kotlinx.android.synthetic.main.activity_mine_feedback.*

class MineFeedbackActivity : BaseActivity() {

    private val healthViewModel: HealthViewModel by viewModels()
    private val uploadImageAdapter by lazy { UploadImageAdapter() }
    private val fileViewModel: FileViewModel by viewModels()
    // Filled by the observer; tag positions from the flow layout index straight into this list.
    var mVals: ArrayList<DrugResult> = arrayListOf()
    var type: Int? = null
    // Set only by the image upload callback, so it stays null when nothing was attached.
    var businessId: String? = null
    var item: ArrayList<LocalMedia?> = arrayListOf()//在你页面通过集合存储图片对象
    // Holds the LocalMedia for upload, while the adapter holds only the path for display.
    var dataImages = ArrayList<UploadNewImageItem>()

    override fun initOnCreate() {
        initListener()
        initList()
        healthViewModel.OperateList("FEEDBACK_TYPE")
        // Each emission is appended to mVals and the tag adapter is rebuilt from the whole list.
        healthViewModel.healthDrugList.observe(this) {
            mVals.addAll(it)
            initShow()
        }
    }

    private fun initList() {
        uploadImageAdapter.setHeaderFooterEmpty(true, true)
        rvUploadImage.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        rvUploadImage.adapter = uploadImageAdapter

        // The footer is the add-image tile that opens the picker dialog.
        uploadImageAdapter.setFooterView(RvListUtils.createFooterView(mActivity, R.layout.item_list_upload_image))
        uploadImageAdapter.footerLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

        uploadImageAdapter.footerLayout.setOnClickListener {
            showAvatarDialog()
        }

        // Removing the same position from dataImages and the adapter keeps both lists aligned.
        uploadImageAdapter.setOnItemClickListener { adapter, view, position ->
            dataImages.removeAt(position)
            uploadImageAdapter.remove(position)
            checkFooterVisiable()
        }
    }

    private fun checkFooterVisiable() {
        // With five pictures the add tile is hidden, for example four shown plus one picked gives
        // five and GONE.
        uploadImageAdapter.footerLayout.visibility = if (uploadImageAdapter.data.size >= 5) {
            View.GONE
        } else View.VISIBLE
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }
        tvFeedbackConfirm.setOnClickListener {
            // Rebuilt on each tap so that pictures removed earlier are not uploaded.
            item.clear()
            for (i in 0 until dataImages.size) {
                item.add(dataImages[i].item)
            }
            if (item.size == 0) {
                commitFeedBack();
            } else {
                uploadImageSingle(item);
            }

        }
    }

    private fun initShow() {
        val mInflater = LayoutInflater.from(this)
        tagFlowFeedbackType.adapter = object : TagAdapter<DrugResult>(mVals) {
            override fun getView(parent: FlowLayout?, position: Int, s: DrugResult?): View {
                val tv: TextView = mInflater.inflate(
                    R.layout.mine_tag_flow_item_view,
                    tagFlowFeedbackType, false
                ) as TextView
                tv.text = StringUtils.trimToEmpty(s?.name)
                return tv
            }
        }
        //默认单选
        tagFlowFeedbackType.setMaxSelectCount(1)
        tagFlowFeedbackType.setOnTagClickListener { view, position, parent ->
            type = mVals[position].value.toInt()
            LogUtils.i("选中了tag:$position")
            true
        }
        tagFlowFeedbackType.setOnSelectListener { selectPosSet ->
        }
    }

    private fun commitFeedBack() {
        val req = UpLoadFeedBackReq()
        //反馈类型
        val keyword = StringUtils.trimToEmpty(buildKeywords())
        // Empty when no tag is selected or the selected value is invalid, which stops the submit
        // even if type holds an earlier click.
        if (StringUtils.isInvalid(keyword)) {
            ToastNewUtils.showToast("请选择反馈类型")
            return
        }
        req.type = type
        //描述
        val feedbackContent = StringUtils.trimToEmpty(nirFeedback.inputContent)
        if (StringUtils.isInvalid(feedbackContent)) {
            ToastNewUtils.showToast("请描述您遇到的问题")
            return
        }
        req.text = feedbackContent
        // Present only when this call comes from the upload callback.
        if (businessId != null) {
            req.businessId = businessId as String
        }

        //联系方式
        val feedbackMobile = StringUtils.trimToEmpty(etFeedbackMobileInput.editableText.toString())
        req.contact = feedbackMobile
        // The screen closes only when the view model invokes this callback.
        healthViewModel.feedback(req) {
            finish()
        }
    }

    private fun buildKeywords(): String {
        val sb = StringBuilder()
        // With a maximum of one selection this yields at most one value, and several would be
        // joined as "2,5".
        val selected = tagFlowFeedbackType.getSelectedList().iterator()
        while (selected.hasNext()) {
            val value = mVals.get(selected.next()).value
            if (StringUtils.isInvalid(value)) {
                continue
            }
            if (sb.length > 0) {
                sb.append(",")
            }
            sb.append(value)
        }
        return sb.toString()
    }

    companion object {

        fun goToPage(context: Context) {
            val intent = Intent(context, MineFeedbackActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_feedback
    }

    private fun showAvatarDialog() {
        // Number of pictures still allowed, for example three attached gives 5 - 3 = 2 passed to
        // the dialog as its limit.
        val rest = 5 - uploadImageAdapter.data.size
        if (rest <= 0) {
            return
        }

        NormalPictureSelectDialog.showDialog(mActivity, rest) { dataList: List<LocalMedia?> ->
            if (dataList.isEmpty()) {
                return@showDialog
            }
            dataList.forEach { media ->
                val path = media?.compressPath!!
                dataImages.add(UploadNewImageItem(path, "", media))
                uploadImageAdapter.addData(UploadImageItem(path, ""))
            }
            checkFooterVisiable()
        }
    }

    /**
     * @param item 上传图片的集合
     */
    private fun uploadImageSingle(
        item: List<LocalMedia?>?
    ) {
        if (item == null) {
            return
        }

        // The upload runs before the form is checked, so commitFeedBack validates the type and
        // description only after the callback delivers the id.
        fileViewModel.uploadAttachmentPhoneMore(this, item) {
            LogUtils.i(">>>>>>>>>>>>${it}")
            businessId = it;
            commitFeedBack()
        }


    }
}
