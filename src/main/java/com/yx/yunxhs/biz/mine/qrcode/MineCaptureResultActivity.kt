/*
 * Shows the result of a QR scan: a UserInfo handed over in the launching intent is displayed
 * either as a steward to bind or as a relative to add, and the matching request is sent. goToPage
 * stores the UserInfo under the extra key that the lazy userInfo later reads. initOnCreate wires
 * the listeners and then fills the views. The add button branches on the same trimmed userType
 * that chose the page: "1" goes straight to the doctor view model, and any other value opens a
 * two-button dialog whose choice drives sendRequest.
 */
package com.yx.yunxhs.biz.mine.qrcode

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalCenterDialog
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthDoctorViewModel
import com.yx.yunxhs.biz.mine.data.MineRelativesViewModel
import com.yx.yunxhs.biz.mine.data.NO
import com.yx.yunxhs.biz.mine.data.PatientRelation
import com.yx.yunxhs.biz.mine.data.RELATIVE_EMPOWER_REQUEST
import com.yx.yunxhs.biz.mine.data.UserInfo
import com.yx.yunxhs.biz.mine.data.YES
import com.yx.yunxhs.common.widgets.dialog.NormalStatusDialog

import de.hdodenhof.circleimageview.CircleImageView

/**
 * The type Mine capture result activity.
 *
 * 描述：二维码扫描搜索结果页
 */
class MineCaptureResultActivity : BaseActivity() {

    /**
     * Read once, on first access. The cast is non-nullable, so a launch without this extra throws
     * instead of yielding null.
     */
    private val userInfo by lazy {
        intent.getSerializableExtra(SCAN_USER_INFO) as UserInfo
    }

    /**
     * Both view models are scoped to this activity, so later calls reuse the same instances.
     */
    private val mineRelativesViewModel: MineRelativesViewModel by viewModels()

    private val healthDoctorViewModel: HealthDoctorViewModel by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_capture_result
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig()
    }

    override fun initOnCreate() {
        findViewById<ConstraintLayout>(R.id.rootView).fitsSystemWindows = true

        initListener()

        initShow()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
        // Only the exact value "1" binds a steward. "2", an empty value or any unknown type all
        // open the relative dialog, even when initShow filled no page for that type.
        findViewById<ConstraintLayout>(R.id.clBtnAdd).setOnClickListener {
            val userType = StringUtils.trimToEmpty(userInfo.userType)
            if (userType == "1") {
                bindDoctor()
            } else {
                showDialog()
            }
        }
    }

    private fun bindDoctor() {
        // Both ids are trimmed first, and each must pass isInvalid before any request is made. On
        // failure a toast names the bad field and the method returns early.
        val deptNo = StringUtils.trimToEmpty(userInfo.deptNo)
        val patientId = StringUtils.trimToEmpty(userInfo.id)
        if (StringUtils.isInvalid(deptNo)) {
            ToastNewUtils.showToast("管家参数异常 deptNo")
            return
        }
        if (StringUtils.isInvalid(patientId)) {
            ToastNewUtils.showToast("管家参数异常 userId")
            return
        }
        // The result callback is empty, so the page gives no feedback on success or failure here.
        healthDoctorViewModel.doctorSignPatient(deptNo, patientId) {
        }
    }

    /**
     * The left button passes true and the right button passes false to sendRequest. Cancel and
     * dismiss send nothing.
     */
    private val onNormalDialogListener = object : OnNormalDialogListener {
        override fun onCancle() {
        }

        override fun clickLeft() {
            sendRequest(true)
        }

        override fun clickRight() {
            sendRequest(false)
        }

        override fun onDismiss() {

        }
    }

    /**
     * Builds a relation to the scanned user with type "1" and the request empower constant.
     * supervise is YES when isManage is true and NO otherwise.
     */
    private fun sendRequest(isManage: Boolean) {
        val patientRelation = PatientRelation()
        val userId = StringUtils.trimToEmpty(userInfo.id)
        patientRelation.relationUserId = userId
        patientRelation.supervise = if (isManage) YES else NO
        patientRelation.type = "1"
        patientRelation.empower = RELATIVE_EMPOWER_REQUEST
        mineRelativesViewModel.upsertPatientRelation(patientRelation) {
            var content = "请求失败"
            // Any result opens the status dialog, but only success refreshes the user list,
            // filtered by the same YES or NO flag that was sent.
            if (it) {
                content = "请求成功"
                mineRelativesViewModel.selectUserList(false, if (isManage) YES else NO)
            }
            NormalStatusDialog.showStatusDialog(it, content, supportFragmentManager)
        }
    }

    private fun initShow() {
        val userType = StringUtils.trimToEmpty(userInfo.userType)
        // For types other than "1" and "2" no branch runs, and the views keep their layout
        // defaults.
        when (userType) {
            "1" -> { //管家
                initDoctorPage()
            }

            "2" -> { //关联人
                initFamilyMemberPage()
            }
        }
    }

    private fun initFamilyMemberPage() {
        findViewById<TextView>(R.id.tvTitle).text = "添加亲友"

        findViewById<TextView>(R.id.tvName).text = StringUtils.trimToEmpty(userInfo.name)
        findViewById<TextView>(R.id.tvMobile).text = StringUtils.trimToEmpty(userInfo.mobile)
        // The level title is both cleared and hidden here, whereas initDoctorPage only hides it.
        findViewById<TextView>(R.id.tvLevelTitle).text = ""
        findViewById<TextView>(R.id.tvBtnAdd).text = "添加亲友"
        findViewById<TextView>(R.id.tvLevelTitle).visibility = View.GONE

        // The default avatar is shown as the placeholder while the image loads.
        Glide.with(this)
            .load(StringUtils.trimToEmpty(userInfo.avatar))
            .placeholder(R.drawable.home_default_avatar)
            .into(findViewById<CircleImageView>(R.id.civAvatar))
    }

    private fun initDoctorPage() {
        findViewById<TextView>(R.id.tvTitle).text = "绑定管家"

        findViewById<TextView>(R.id.tvName).text = StringUtils.trimToEmpty(userInfo.name)
        findViewById<TextView>(R.id.tvMobile).text = StringUtils.trimToEmpty(userInfo.mobile)
        findViewById<TextView>(R.id.tvLevelTitle).visibility = View.GONE
        findViewById<TextView>(R.id.tvBtnAdd).text = "绑定管家"

        Glide.with(this)
            .load(StringUtils.trimToEmpty(userInfo.avatar))
            .placeholder(R.drawable.home_default_avatar)
            .into(findViewById<CircleImageView>(R.id.civAvatar))
    }

    private fun showDialog() {
        // The three strings are the dialog title and two button labels. The dialog maps its
        // buttons onto clickLeft and clickRight of onNormalDialogListener.
        val normalDialogConfig = NormalDialogConfig(getString(R.string.mine_select_manage_relative_type), getString(R.string.mine_need_manage_relative), getString(R.string.mine_need_be_managed_relative))
        val normalCenterDialog = NormalCenterDialog.newInstance(normalDialogConfig)
        normalCenterDialog.setOnNormalDialogListener(onNormalDialogListener)
        normalCenterDialog.show(supportFragmentManager)
    }

    companion object {
        private const val SCAN_USER_INFO = "ScanUserInfo"

        /**
         * Go to page.
         *
         * @param context  the context
         * @param userInfo the user info
         */
        fun goToPage(context: Context, userInfo: UserInfo) {
            // The UserInfo is passed as a Serializable extra, matching the getSerializableExtra
            // call that reads it back.
            val intent = Intent(context, MineCaptureResultActivity::class.java)
            intent.putExtra(SCAN_USER_INFO, userInfo)
            context.startActivity(intent)
        }
    }

}
