/*
 * Lets the user submit an ID card number or view the one already saved. On confirm, the trimmed
 * input is checked with JudgeIdCard.isCard, and a valid value is saved through
 * HomeViewModel.upsertUserInfo. When the save succeeds, selectUserInfo reloads the user, and the
 * nowUser observer redraws the screen. The observer shows the editable form while the saved idCard
 * is blank and a read-only number once it is set.
 */
package com.yx.yunxhs.biz.mine.userinfo

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.biz.mine.data.UserInfo
import com.yx.yunxhs.common.widgets.progress.YshLoadingManager
import com.yx.yunxhs.utils.JudgeIdCard
import kotlinx.android.synthetic.main.activity_mine_user_i_d_verify.*
import okhttp3.MultipartBody

class MineUserIDVerifyActivity: BaseActivity() {

    companion object{
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, MineUserIDVerifyActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_user_i_d_verify
    }


    /**
     * Activity-scoped, so the click handler and the observer share one view model instance, which
     * also survives configuration changes.
     */
    private val homeViewModel by viewModels<HomeViewModel>()

    override fun initOnCreate() {
        initObserver()

        ivBack.setOnClickListener {
            onBackPressed()
        }
        tvConfirm.setOnClickListener {
            val userInfo = UserInfo()
            // Input is trimmed before validation, so surrounding spaces do not make a correct
            // number fail; an invalid value only shows a toast and nothing is saved.
            if(JudgeIdCard.isCard(StringUtils.trimToEmpty(etIdNumber.editableText.toString()))){
                userInfo.idCard = StringUtils.trimToEmpty(etIdNumber.editableText.toString())

                val fileParam = ArrayList<MultipartBody.Part>()

                fileParam.add(
                    MultipartBody.Part.createFormData(
                        "idCard",
                        StringUtils.trimToEmpty(etIdNumber.editableText.toString())
                    )
                )
                // reload the user after saving so the observer refreshes the view
                homeViewModel.upsertUserInfo(userInfo, success = {
                    homeViewModel.selectUserInfo()

                })
            }else {
                ToastNewUtils.showToast("身份证号码不正确")
                return@setOnClickListener
            }
        }
    }

    private fun initObserver()  {
        // The loading dialog is hidden before the null check, so it is dismissed even when no user
        // is loaded.
        homeViewModel.nowUser.observe(this, Observer {
            YshLoadingManager.hideDialog(mActivity)
            if (it == null) return@Observer
            val idCard: String = StringUtils.trimToEmpty(it.idCard)
            // A value that trims to empty, e.g. "  ", counts as unverified and shows the input and
            // bottom bar.
            if (idCard.isEmpty()){
                etIdNumber.visibility = View.VISIBLE
                clBottom.visibility = View.VISIBLE
                tvIdNumber.visibility = View.GONE
                tvMobileTitle.text = "您好，\n未实名认证"
            }else{
                // Once a number is saved, the editing controls are hidden, so it cannot be
                // resubmitted from this screen.
                etIdNumber.visibility = View.GONE
                clBottom.visibility = View.GONE
                tvIdNumber.visibility = View.VISIBLE
                tvIdNumber.text = idCard
                tvMobileTitle.text = "您好，\n已实名认证"

            }
        }
        )
    }
}
