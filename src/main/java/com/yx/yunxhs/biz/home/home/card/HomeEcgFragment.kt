/*
 * Drives a home-screen ECG card that shows the latest average heart rate and its update time,
 * picks between a connected card and a no-device card, and shows the device battery level.
 * onViewCreated sets up click handlers, then the device observers, then the GIF and the report
 * display. The report is fetched again on every onResume. Battery levels arrive as BatteryModel
 * events from the event bus, not from a view model.
 */
package com.yx.yunxhs.biz.home.home.card

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.StringUtils
import com.solveno.mybluetooths.entity.BatteryModel
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.HealthECGDetailActivity
import com.yx.yunxhs.biz.home.home.vm.HomeActivityVieModel
import com.yx.yunxhs.biz.home.home.vm.HomeCardViewModel
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.mine.completion.TimeDataUtils
import com.yx.yunxhs.biz.mine.devices.MineAddDeviceActivity
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.page.NormalWebviewActivity
import com.yx.yunxhs.common.utils.CommonTurnWebUrlManager
import com.yx.yunxhs.data.home.HomeCardType

import kotlinx.android.synthetic.main.fragment_home_ecg.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe

class HomeEcgFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = HomeEcgFragment()
    }

    /**
     * viewModels() scopes each of these view models to this fragment instance.
     */
    private val mViewModel: HomeCardViewModel by viewModels()
    private val ecgDevicesViewModel: EcgDevicesViewModel by viewModels()

    private val homeActivityVieModel: HomeActivityVieModel by viewModels()


    override fun getLayoutId(): Int {

        return R.layout.fragment_home_ecg

    }

    /**
     * Click handlers are attached before the observers, so any LiveData value delivered while
     * observation is being set up lands on views that already respond to taps.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initObserver()
        initShow()
    }

    private fun initShow() {
        context?.let {
            Glide.with(it)
                .asGif()
                .load(R.drawable.yx_ecg_gif)
                .into(ivEcgGif)
        }
        // The card text changes only through this observer, which is tied to the view lifecycle.
        homeActivityVieModel.getEcgAlgHbrReport().observe(viewLifecycleOwner, Observer {
            println("getEcgAlgHbrReport:it:${it}")
            // A missing or zero average heart rate is shown as "--"
            cvutEcgHeartRate.setValueText("${it?.hbrAvg ?: 0}".takeIf { it != "0" } ?: "--")
            tvTime.text = TimeUtil.getYYYYMMDDHHMMByData(it?.updateDate)
        })
        // This callback only logs its result; the displayed values come from the observer above.
        homeActivityVieModel.ecgAlgHbrReportgGetOne {
            println("ecgAlgHbrReportgGetOne it:${it}")
        }
    }


    /**
     * Returning true opts into event-bus registration, which subBattreyModel needs in order to
     * receive BatteryModel posts.
     */
    override fun useEventbus(): Boolean {
        return true
    }


    private fun initObserver() {
        // Today's date is turned into the friendly string that the report request is keyed by.
        val todayFriendlyDateString = TimeDataUtils.getFrindlyStringDay(System.currentTimeMillis())
        mViewModel.ecgAlgReportReport(todayFriendlyDateString)
        ecgDevicesViewModel.connectModel.observe(viewLifecycleOwner, Observer {
            println("ecgDevicesViewModel.getConnectModel() it:" + JsonUtils.toJsonString(it))
            // Only connectStatus 2 shows the connected card; any other value, or a null model,
            // shows the no-device card.
            if (it?.connectStatus == 2) {
                cardConnect.isVisible = true
                cardNoDevice.isVisible = false
            } else {
                cardConnect.isVisible = false
                cardNoDevice.isVisible = true
            }
        })
        ecgDevicesViewModel.deviceInfo.observe(viewLifecycleOwner, Observer {
            println("ecgDevicesViewModel.getDeviceInfo() it:" + JsonUtils.toJsonString(it))
        })
        // This observer and the connect-status observer write the same two views, so whichever
        // emits last decides what is visible. A valid address changes nothing here.
        ecgDevicesViewModel.bluetoothAddress.observe(viewLifecycleOwner, Observer {
            println("ecgDevicesViewModel.getBluetoothAddress() it:" + JsonUtils.toJsonString(it))
            if (StringUtils.isInvalid(it)) {
                cardConnect.isVisible = false
                cardNoDevice.isVisible = true
            }
        })
    }

    /**
     * Re-requests the report on each resume, so the card reflects data that changed while the
     * fragment was off screen.
     */
    override fun onResume() {
        super.onResume()
        homeActivityVieModel.ecgAlgHbrReportgGetOne {
            println("ecgAlgHbrReportgGetOne it:${it}")
        }

    }

    private fun initListener() {
        // Both cards open the same ECG detail page, whatever the connection state.
        cardConnect.setOnClickListener {
            HealthECGDetailActivity.goToPage(requireContext(), HomeCardType.ECG)
        }
        cardNoDevice.setOnClickListener {
            HealthECGDetailActivity.goToPage(requireContext(), HomeCardType.ECG)
        }
        clBtnBind.setOnClickListener {
            // activity?.let skips navigation if the fragment is no longer attached.
            activity?.let { it1 -> MineAddDeviceActivity.goToPage(it1) }
        }
        ivEcgMarkTwo.setOnClickListener {
            activity?.let {
                NormalWebviewActivity.goToPage(
                    it,
                    CommonTurnWebUrlManager.xDurl
                )
            }
        }
        ivEcgMarkOne.setOnClickListener {
            activity?.let {
                NormalWebviewActivity.goToPage(
                    it,
                    CommonTurnWebUrlManager.xDurl
                )
            }
        }
    }

    private fun refreshData() {
        cvutEcgHeartRate.setValueText("--")
    }

    @Subscribe
    fun subBattreyModel(event: BatteryModel) {
        try {
            println("event:" + JsonUtils.toJsonString(event))
            GlobalScope.launch(Dispatchers.Main) {
                ivBatteryInfo.visibility = View.VISIBLE
                // For example, a battery value of 80 is shown as "80%".
                tvBatteryInfo.text = "${event?.battery}%"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
