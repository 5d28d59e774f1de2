/*
 * Shows a live ECG trace, heart rate, device connection status and a pie chart of one day's ECG
 * exceptions. onViewCreated wires click handlers, registers the view-model observers (which also
 * fetch today's report) and then attaches a listener to the InitBluetooth singleton. Each
 * Bluetooth sample is handed to the landscape activity while its static listener is set, and
 * otherwise drawn on this fragment's HeartView. Picking a calendar day fetches that day's report,
 * and the observer redraws the chart. When a DeviceConnectSuccess event arrives, the fragment
 * posts NeedPauseHistoryStartNow on EventBus.
 */
package com.yx.yunxhs.biz.health.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.github.mikephil.charting.data.PieEntry
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.StringUtils
import com.solveno.mybluetooths.InitBluetooth
import com.solveno.mybluetooths.ifc.CurrentEcgListener
import com.solveno.mybluetooths.view.HeartView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.OnCalendarButtonClickListener
import com.yx.yunxhs.biz.home.events.HomeUnusuallyEventsActivity
import com.yx.yunxhs.biz.home.home.data.EcgExceptionVo
import com.yx.yunxhs.biz.home.home.data.EcgReportVo
import com.yx.yunxhs.biz.home.home.vm.HomeCardViewModel
import com.yx.yunxhs.biz.mine.completion.TimeDataUtils
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.eventbus.DeviceConnectSuccess
import com.yx.yunxhs.common.eventbus.NeedPauseHistoryStartNow
import com.yx.yunxhs.common.eventbus.NeedResumeHistoryStopNow
import com.yx.yunxhs.common.utils.ChartsUtils
import com.yx.yunxhs.common.widgets.calendar.CalendarDialog
import com.yx.yunxhs.common.widgets.calendar.OnCalendarDaySelectedListener
import com.yx.yunxhs.common.widgets.dialog.adapter.HealthDataUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DetailEcgFragment : BaseFragment(), OnCalendarButtonClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_detail_ecg
    }

    override fun useEventbus(): Boolean {
        return true
    }

    /**
     * Lazy, so requireActivity runs on first use in initEcg, after the fragment is attached. The
     * instance comes from InitBluetooth.getInstance, so the listener set here is registered on
     * that shared object.
     */
    private val initBluetooth: InitBluetooth by lazy {
        InitBluetooth.getInstance(requireActivity())
    }

    /**
     * Both view models are scoped to this fragment through viewModels(), so they are recreated
     * along with it.
     */
    private val ecgDevicesViewModel: EcgDevicesViewModel by viewModels()

    private val mViewModel: HomeCardViewModel by viewModels()

    companion object {
        @JvmStatic
        fun newInstance(): DetailEcgFragment {
            return DetailEcgFragment()
        }

        // Kept in the companion, so it is shared by every instance; this file only ever sets it to
        // false, just before opening the landscape view.
        var needPauseEcg: Boolean = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subDeviceConnectSuccess(entity: DeviceConnectSuccess) {
        // Any exception from posting the event is printed and swallowed, so a failed post never
        // reaches the EventBus dispatcher.
        kotlin.io.println("subDeviceConnectSuccess")
        try {
            startReadEcg()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCalendarButtonClick() {
        val calendarDialog = CalendarDialog.newInstance(object: OnCalendarDaySelectedListener{
            override fun onSelected(year:Int, month:Int, day:Int, isClick:Boolean) {
                println("DetailEcgFragment OnCalendarDaySelectedListener year:${year},month:${month},day:${day},")
                // The isClick flag is ignored; every selection refetches, and the ecgReportVo
                // observer then rebuilds the pie chart.
                fetchData(TimeDataUtils.getFrindlyStringDay(year,month,day))
            }
        })
        calendarDialog.show(requireActivity().supportFragmentManager,"calendarDialog")
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Only the drawn waveform is cleared; the Bluetooth listener stays registered until
        // onDestroy, so samples received after resuming are drawn again.
        requireView().findViewById<HeartView>(R.id.heartView).clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Clears the singleton's listener so later callbacks no longer run this fragment's
            // requireView calls.
            initBluetooth.setCurrentEcgListener(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initEcg() {
        initBluetooth.setCurrentEcgListener(object : CurrentEcgListener {
            override fun onCharacteristicCurrentChanged(
                    isLose: Boolean,
                    ecg: Int,
                    noise: Int,
                    hr: Int,
                    hrv: Int
            ) {
            }

            override fun onCharacteristicCurrentChanged(
                    isLose: Boolean,
                    ecg: Int,
                    noiseStr: String?,
                    hr: Int,
                    rrInterval: IntArray?,
                    hrv: IntArray?,
                    intervalResult: IntArray?
            ) {
                // The sample is handled in a coroutine on the Main dispatcher, so the view updates
                // run on the UI thread. GlobalScope is not tied to the view's lifecycle, so
                // requireView can throw once the view is gone; each try/catch keeps that from
                // ending the coroutine.
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        // While the landscape view is listening, it gets the samples instead of this fragment
                        if (EcgViewLandscapeActivity.mOnCurrentEcgListener != null) {
                            try {
                                EcgViewLandscapeActivity.mOnCurrentEcgListener?.onEcg(isLose, ecg, hr)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Returning here leaves this fragment's HeartView and heart-rate text
                            // untouched for this sample.
                            return@launch
                        }
                        try {
                            requireView().findViewById<HeartView>(R.id.heartView).offer(ecg)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // When isLose is true the received hr is shown (for example 72 becomes
                        // "72/bpm"); otherwise "--/bpm" is shown.
                        if (isLose) {
                            try {
                                requireView().findViewById<TextView>(R.id.tvBpmHeartrate).text = "$hr/bpm"
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            try {
                                requireView().findViewById<TextView>(R.id.tvBpmHeartrate).text = "--/bpm"
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
        // Runs right after the listener is registered, on every view creation.
        initBluetooth.readBattery()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initObserver()
        initEcg()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivScale).setOnClickListener {
            activity?.let {
                needPauseEcg = false
                EcgViewLandscapeActivity.goToPage(it)
            }
        }
        requireView().findViewById<ImageView>(R.id.ivIconEcgEvent).setOnClickListener {
            activity?.let {
                HomeUnusuallyEventsActivity.goToPage(it)
            }
        }
        requireView().findViewById<TextView>(R.id.tvIconEcgEvent).setOnClickListener {
            activity?.let {
                HomeUnusuallyEventsActivity.goToPage(it)
            }
        }
    }

    private fun initObserver() {
        ecgDevicesViewModel.connectModel.observe(viewLifecycleOwner) {
            println("HomeActivity it:isresumed:${isResumed()}")
            // A null connection model is ignored, so the status text keeps its previous value.
            it ?: return@observe
            println("DetailEcgFragment it:${JsonUtils.toJsonString(it)}")
            // Only connectStatus 2 gives the connected label; any other value, including 0, gives
            // the not-connected label.
            val text = if (it.connectStatus == 2) "已连接" else "未连接"
            requireView().findViewById<TextView>(R.id.tvDeviceStatus).setText(text)
        }
        mViewModel.ecgReportVo.observe(viewLifecycleOwner) {
            println("mViewModel.ecgReportVo it:${JsonUtils.toJsonString(it)}")
            initEcgData(it)
        }
        // Fetched after both observers are registered, so today's report reaches initEcgData as
        // soon as it is posted.
        fetchData(TimeDataUtils.getFrindlyStringDay(System.currentTimeMillis()))
    }

    private fun startReadEcg() {
        try {
            EventBus.getDefault().post(NeedPauseHistoryStartNow())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopReadEcg() {
        try {
            EventBus.getDefault().post(NeedResumeHistoryStopNow())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun fetchData(day: String) {
        mViewModel.ecgAlgReportReport(day)
    }

    private fun initEcgData(it: EcgReportVo?) {
        val entries: MutableList<PieEntry> = ArrayList()
        // A null report or a null exception list becomes an empty list, which draws an empty
        // chart.
        val exceptionVo: List<EcgExceptionVo> = it?.exceptionVo.let { it ?: emptyList() }
        exceptionVo.forEach {
            // A null count becomes 0. The abnormal code is trimmed to an empty string when null,
            // then mapped to a display label, so {num=3, abnormal=" X "} gives a slice of 3f
            // labelled with the name returned for "X".
            entries.add(PieEntry(it.num.let { it ?: 0 }.toFloat(), HealthDataUtils.getNameByValue(StringUtils.trimToEmpty(it.abnormal))))
        }
        ChartsUtils.setPieChart(requireView().findViewById(R.id.pieChart), entries, "", false)
    }
}
