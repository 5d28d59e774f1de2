/*
 * Shows the live state of an ECG device: connection status, battery level, heart rate and a
 * waveform in heartView. After the view is created, observers on EcgDevicesViewModel's
 * connectModel and batteryModel set the status icon, text and battery widgets, and the fragment
 * stores itself in the static mOnCurrentEcgListener. onEcg passes each sample to
 * EcgViewLandscapeActivity's listener when one is set; otherwise it feeds heartView and posts the
 * flag and heart rate to mainHandler, which updates the texts on the main looper. onDestroy clears
 * the static listener and the waveform.
 */
package com.yx.yunxhs.newbiz.healthfragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.veltatix.xlib.utils.JsonUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.EcgViewLandscapeActivity
import com.yx.yunxhs.biz.health.detail.OnPorCurrentEcgListener
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.eventbus.DeviceConnectSuccess

import kotlinx.android.synthetic.main.fragment_newdetail_ecg.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 新版 本地测量详情页面
 */
class DetailEcgFragment : BaseFragment(), OnPorCurrentEcgListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_newdetail_ecg
    }

    override fun useEventbus(): Boolean {
        return true
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subDeviceConnectSuccess(entity: DeviceConnectSuccess) {

        println("subDeviceConnectSuccess")
    }
    companion object {
        /**
         * initListener sets this to the current fragment and onDestroy sets it back to null;
         * because it is static, it refers to one fragment at a time.
         */
        var mOnCurrentEcgListener: OnPorCurrentEcgListener? = null
        /**
         * Set to false just before the landscape page opens from ivHealthScale; nothing in this
         * file sets it back to true.
         */
        var needPauseEcg = true
        @JvmStatic
        fun newInstance(): DetailEcgFragment {
            return DetailEcgFragment()
        }
    }
    private fun initObserver() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; a null value
        // is ignored.
        ecgDevicesViewModel.connectModel.observe(viewLifecycleOwner, Observer {
            println("HomeActivity" + " it:isresumed:" + isResumed)
            if (it == null) return@Observer
            println("DetailEcgFragment it:${JsonUtils.toJsonString(it)}")
            val status = it.connectStatus
            // Only connectStatus 2 takes the connected branch; any other value, e.g. 0, takes the
            // other branch, which also hides the battery views.
            val connectstatus = if (status == 2) "连接" else "未连接"
            tvStatus.text = connectstatus
            if (status == 2) {
                ivStatus.setImageResource(R.drawable.ecg_device_connect)
                tvStatus.setTextColor(resources.getColor(R.color.color_00C586))

                boolean = true
            } else {
                tvBattery.visibility = View.GONE
                batteryview.visibility = View.GONE
                ivStatus.setImageResource(R.drawable.ecg_device_disconnect)
                tvStatus.setTextColor(resources.getColor(R.color.color_999999))

                boolean = false
            }
        })
        ecgDevicesViewModel.batteryModel.observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
            val battery = it.battery
            // Above 20 the battery is green (#00C586), at 20 or below orange (#FA6521): 21 gives
            // green, 20 gives orange.
            if (battery > 20) {
                batteryview.setBatteryColor("#00C586")
                tvBattery.setTextColor(resources.getColor(R.color.color_00C586))
            } else {
                batteryview.setBatteryColor("#FA6521")
                tvBattery.setTextColor(resources.getColor(R.color.color_FA6521))
            }
            batteryview.setPower(battery)
            tvBattery.text = "${battery}%"
        })

    }
    /**
     * Holds the last connection result: true only after a connectStatus of 2.
     */
    var boolean = false
    /**
     * Scoped to this fragment, so the connect and battery data live as long as the fragment does.
     */
    private val ecgDevicesViewModel: EcgDevicesViewModel by viewModels()

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initObserver has to run after the view exists because it uses viewLifecycleOwner and the
        // synthetic view properties.
        initData()
        initObserver()
        initListener()
    }

    private fun initListener() {
        mOnCurrentEcgListener = this
        ivHealthScale.setOnClickListener {
            // Set before the landscape page is launched.
            needPauseEcg = false
            EcgViewLandscapeActivity.goToPage(requireActivity())
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mOnCurrentEcgListener = null
        // heartView is checked for null before clear, because by onDestroy the fragment's view may
        // already be gone.
        if (heartView != null) heartView.clear()

    }

    /**
     * 初始化
     */
    private fun initData() {

    }

    /**
     * Because of the early return, while the landscape activity's listener is set, heartView gets
     * no samples and no message is posted, so the status texts here stay as they are.
     */
    override fun onEcg(isLose: Boolean, ecg: Int, hr: Int) {
        try {
            if (EcgViewLandscapeActivity.mOnCurrentEcgListener != null) {
                try {
                    EcgViewLandscapeActivity.mOnCurrentEcgListener?.onEcg(isLose, ecg, hr)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                return
            }
            // offer sits inside the try, so a failure there still lets the message below be
            // posted.
            if (heartView != null) heartView.offer(ecg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Message.obtain takes a message from the pool; the flag and heart rate travel in its
        // Bundle, so the view changes run on the main looper in mainHandler.
        val message = Message.obtain()
        val bundle = Bundle()
        bundle.putBoolean("isLose", isLose)
        bundle.putInt("hr", hr)
        message.data = bundle
        mainHandler.sendMessage(message)
    }

    var mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            val data = msg.data
             // Falls back to false and 0 when the bundle is null.
             val isLose = data?.getBoolean("isLose")?:false
            val hr = data?.getInt("hr")?:0
            try {
                // A true flag shows the heart rate (hr 72 gives "72/bpm"), shows the battery views
                // and sets "连接"; false shows "--/bpm", hides them and sets "脱落".
                if (isLose) {
                    tvBpmHeartrate.text = "${hr}/bpm"
                    tvBattery.visibility = View.VISIBLE
                    batteryview.visibility = View.VISIBLE
                    tvStatus.text = "连接"
                    tvStatus.setTextColor(resources.getColor(R.color.color_00C586))
                    ivStatus.setImageResource(R.drawable.ecg_device_connect)
                } else {
                    tvBpmHeartrate.text = "--/bpm"
                    tvBattery.visibility = View.GONE
                    batteryview.visibility = View.GONE
                    tvStatus.text = "脱落"
                    tvStatus.setTextColor(resources.getColor(R.color.color_FA6521))
                    ivStatus.setImageResource(R.drawable.ecg_device_drop)
                }
            } catch (e: Exception) {
                // 视图不可用
            }
        }
    }
}
