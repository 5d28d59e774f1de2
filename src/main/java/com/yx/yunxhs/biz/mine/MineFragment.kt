/*
 * Shows the signed-in user's profile card on the "mine" tab and sends taps on its rows and icons
 * to other screens. onViewCreated wires the click listeners, pushes the title below the status
 * bar, builds a time picker and then starts observing. The observer fills in the name, the masked
 * mobile number, the avatar and an ID badge from HomeViewModel.nowUser. It also keeps the avatar
 * URL in a field so that the customer-service chat opened later can pass it on. Each time the view
 * is created, the fragment also asks for the habit data and the dictionaries.
 */
package com.yx.yunxhs.biz.mine

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bumptech.glide.Glide
import com.veltatix.xlib.utils.DeviceUtil
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.easeui.ECChatActivity
import com.yx.yunxhs.biz.health.data.HealthViewModel
import com.yx.yunxhs.biz.health.doc.HealthCaseDocmentActivity
import com.yx.yunxhs.biz.health.doc.HealthDocmentActivity
import com.yx.yunxhs.biz.health.doc.HealthDrugHistoryActivity
import com.yx.yunxhs.biz.health.doc.HealthFamilyHistoryActivity
import com.yx.yunxhs.biz.home.events.HomeUnusuallyEventsActivity
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.biz.mine.data.MineViewModel
import com.yx.yunxhs.biz.mine.devices.MineAddDeviceActivity
import com.yx.yunxhs.biz.mine.devices.MineConnectEcgActivity
import com.yx.yunxhs.biz.mine.favorites.MineFavoritesActivity
import com.yx.yunxhs.biz.mine.login.LoginMobileActivity
import com.yx.yunxhs.biz.mine.qrcode.MineQrcodeActivity
import com.yx.yunxhs.biz.mine.relatives.MineRelativesActivity
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.page.EasyCaptureActivity
import com.yx.yunxhs.common.page.NormalWebviewActivity
import com.yx.yunxhs.common.utils.CommonTurnWebUrlManager
import com.yx.yunxhs.newbiz.activity.mine.data.TypeBean
import com.yx.yunxhs.newbiz.activity.mine.setting.MineNewSettingActivity
import com.yx.yunxhs.newbiz.activity.mine.userInfor.MineUserInfoActivity

import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseFragment() {
    // The view models are scoped to this fragment, so their state lasts only as long as the
    // fragment.
    private val mineViewModel: MineViewModel by viewModels()
    private val homeViewModel: HomeViewModel by viewModels()
    private val healthViewModel: HealthViewModel by viewModels()

    // Holds the trimmed avatar of the last non-null user the observer saw. It stays empty until
    // the first user arrives, so a support chat opened before then gets an empty avatar.
    var avatar = ""

    companion object {
        @JvmStatic
        fun newInstance() = MineFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    // The synthetic view references are only usable once the view exists, so all wiring happens
    // here and not in onCreate.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initView()
        initTimePicker()
        initObserver()
    }

    private fun initObserver() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. A null user
        // returns early, so the card keeps whatever it showed before.
        homeViewModel.nowUser.observe(viewLifecycleOwner, Observer {
            if(it == null) return@Observer

            val username = StringUtils.trimToEmpty(it.name)
            val usertel = StringUtils.trimToEmpty(it.mobile)
            avatar = StringUtils.trimToEmpty(it.avatar)

            tvUserName.text = username
            // Masks the middle digits. For example, "13812345678" has indices 3..6 replaced,
            // giving "138****5678". A shorter number leaves tvUserMobile unchanged.
            if (usertel.length >= 11) { // 隐藏手机号中间四位
                tvUserMobile.text = usertel.replaceRange(3, 7, "****")
            }
            Glide.with(requireContext()).load(avatar)
                .placeholder(R.drawable.home_default_avatar)
                .into(ivMineAvatar)

            // The badge's selected state follows StringUtils.isValid applied to the trimmed ID
            // card value.
            ivBadgeVerify.isSelected =
                StringUtils.isValid(StringUtils.trimToEmpty(it.idCard))
        })
        // Both requests run again each time the view is recreated, because this method is called
        // from onViewCreated.
        mineViewModel.habitDietSelect()
        //字典: the archive's and the ECG events', in one load before any screen opened here reads them
        healthViewModel.dictSelectAllDict(TypeBean("MEAT_LOVE,TASTER_LOVE,SPORT_DETAIL,DEFECATION_TIMES,SMOKING_HABIT,DRINK_HABIT,LABOUR_STRENGTH,ECG_EXCEPTION_EXPLAIN,ECG_EXCEPTION_INFO"))
    }

    private fun initTimePicker() {
        TimePickerBuilder(context) { date, _ ->
            Toast.makeText(context, "${date.time}", Toast.LENGTH_SHORT).show()
        }.build()
    }

    // Adds the status bar height on top of the title's existing top margin. For example, a 10px
    // margin with a 24px status bar becomes 34px. Any exception, such as layout params that are
    // not MarginLayoutParams, is only printed, and the title keeps its original margin.
    private fun initView() {
        try {
            val statusBarHeight = DeviceUtil.getStatusBarHeight(requireContext())
            val layoutParams = tvMine.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = statusBarHeight + layoutParams.topMargin
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initListener() {
        btnTurnLogin.setOnClickListener {
            LoginMobileActivity.goToPage(requireContext())
        }
        ivBtnScan.setOnClickListener {
            // The capture screen is started from the host activity, so the tap does nothing while
            // the fragment is detached.
            activity?.let { it1 -> EasyCaptureActivity.goToPage(it1) }
        }
        ivBtnClock.setOnClickListener {
            HomeUnusuallyEventsActivity.goToPage(requireContext())
        }
        ivBtnSetting.setOnClickListener {
            // Reads the user's current value at tap time. Before a user has loaded, the settings
            // screen receives an empty mobile number.
            MineNewSettingActivity.goToPage(requireContext(), StringUtils.trimToEmpty(homeViewModel.nowUser.value?.mobile))
        }
        cardMineInfo.setOnClickListener {
            MineUserInfoActivity.goToPage(requireContext())
        }
        cardMineDevice.setOnClickListener {
            MineConnectEcgActivity.goToPage(requireContext())
        }
        clAddDevice.setOnClickListener {
            MineAddDeviceActivity.goToPage(requireContext())
        }

        mliRelatives.setOnClickListener {
            MineRelativesActivity.goToPage(requireContext())
        }

        mliMineStore.setOnClickListener {
            MineFavoritesActivity.goToPage(requireContext())
        }

        viewAreaAlert.setOnClickListener {
            HealthDocmentActivity.goToPage(requireContext())
        }
        mliMedicalRecords.setOnClickListener {
            HealthCaseDocmentActivity.goToPage(requireContext())
        }

        mliDrugHistory.setOnClickListener {
            HealthDrugHistoryActivity.goToPage(requireContext())
        }

        mliFamilyHistory.setOnClickListener {
            HealthFamilyHistoryActivity.goToPage(requireContext())
        }

        tvMine.setOnClickListener {

        }

        ivMineInfoQrcode.setOnClickListener {
            MineQrcodeActivity.goToPage(requireContext())
        }

        mliUsualQuestion.setOnClickListener {
            activity?.let {
                context -> NormalWebviewActivity.goToPage(context, CommonTurnWebUrlManager.getCommonProblem())
            }
        }

        mliMineSupport.setOnClickListener {
            // Passes the avatar field as it stands when the row is tapped.
            activity?.let { context -> ECChatActivity.goToPage(context, "service", avatar, "我的客服") }
        }

        mliMineGuide.setOnClickListener {
            activity?.let {
                GuidePageActivity.goToPage(it)
            }
        }
    }

}
