/*
 * Shows a live ECG trace in landscape along with device connection, electrode and battery status.
 * While it exists, the activity publishes itself through the static mOnCurrentEcgListener so that
 * other code can push samples into onEcg. onDestroy clears that reference and sets
 * DetailEcgFragment.needPauseEcg. Battery and connection state arrive separately as LiveData from
 * EcgDevicesViewModel. Both observers and onEcg write to the same status views, so whichever
 * update runs last decides what is shown.
 */
package com.yx.yunxhs.biz.health.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels

import com.gyf.immersionbar.ImmersionBar
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.JsonUtils
import com.solveno.mybluetooths.view.HeartView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.newbiz.widgets.BatteryView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EcgViewLandscapeActivity : BaseActivity(), OnCurrentEcgListener {
    private val ecgDevicesViewModel by viewModels<EcgDevicesViewModel>()

    companion object {
        fun goToPage(context: Activity) {
            context.startActivity(Intent(context, EcgViewLandscapeActivity::class.java))
        }

        // Holds the open screen, or null before initOnCreate and after onDestroy. Code that reads
        // it sees null once the screen is gone.
        var mOnCurrentEcgListener: OnCurrentEcgListener? = null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ecg_view_landscape
    }

    override fun initOnCreate() {
        ImmersionBar.with(this@EcgViewLandscapeActivity).statusBarColor(R.color.colors_00ffffff)
            .fitsSystemWindows(false).applySystemFits(false).init()
        // Overwrites any earlier instance, so only the most recently created landscape screen
        // receives samples.
        mOnCurrentEcgListener = this
        findViewById<ImageView>(R.id.ivScale).setOnClickListener {
            onBackPressed()
        }


        initObserver()
    }

    private fun initObserver() {
        ecgDevicesViewModel.batteryModel.observe(this, {
            // The non-null assertion throws if the LiveData ever carries null.
            var power = it!!.battery
            // Above 20 percent the bar and label are green; at 20 and below, e.g. exactly 20, both
            // turn orange.
            if (power > 20) {
                findViewById<BatteryView>(R.id.batteryview).setBatteryColor("#00C586")
                findViewById<TextView>(R.id.tvBattery).setTextColor(
                    resources.getColor(
                        R.color.color_00C586
                    )
                )
            } else {
                findViewById<BatteryView>(R.id.batteryview).setBatteryColor("#FA6521")
                findViewById<TextView>(R.id.tvBattery).setTextColor(
                    resources.getColor(
                        R.color.color_FA6521
                    )
                )
            }
            // Level and text are set whichever colour branch ran, e.g. a battery of 57 shows
            // "57%".
            findViewById<BatteryView>(R.id.batteryview).setPower(power)
            findViewById<TextView>(R.id.tvBattery).text = "${power}%"
        })
        ecgDevicesViewModel.connectModel.observe(this, {
            it?.let {
                println("DetailEcgFragment it:" + JsonUtils.toJsonString(it))
                // Only status 2 counts as connected; any other value takes the disconnected
                // branch, which hides the battery views. The connected branch does not make them
                // visible again, but onEcg with isLose true does.
                if (it.connectStatus == 2) {
                    findViewById<TextView>(R.id.tvStatus).text = "连接"
                    findViewById<TextView>(R.id.tvDisconnect).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ecg_device_connect)
                    findViewById<TextView>(R.id.tvStatus).setTextColor(
                        resources.getColor(
                            R.color.color_00C586
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.tvStatus).text = "未连接"
                    findViewById<TextView>(R.id.tvBattery).visibility = View.GONE

                    findViewById<BatteryView>(R.id.batteryview).visibility = View.GONE
                    findViewById<TextView>(R.id.tvDisconnect).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvDisconnect).text = "当前设备已断开，请重新连接设备"
                    findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ecg_device_disconnect)
                    findViewById<TextView>(R.id.tvStatus).setTextColor(
                        resources.getColor(
                            R.color.color_999999
                        )
                    )
                }
            } ?: return@observe

        })
    }


    /**
     * The body is launched on the main dispatcher, so the trace and status views are only touched
     * on the main thread, whatever thread delivers the sample.
     */
    override fun onEcg(isLose: Boolean, ecg: Int, hr: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            println("EcgViewLandscapeActivity onEcg ecg:${ecg}")
            // The sample goes to the trace before the status branch, so it is drawn whichever
            // value isLose has.
            findViewById<HeartView>(R.id.heartView).offer(ecg)
            try {
                // True shows the heart rate, the connected state and the battery views. False
                // hides the battery views and shows "--/bpm", the detached (脱落) status and its
                // hint text.
                if (isLose) {
                    findViewById<TextView>(R.id.tvBpmHeartrate).text = "${hr}/bpm"
                    findViewById<TextView>(R.id.tvBattery).visibility = View.VISIBLE

                    findViewById<BatteryView>(R.id.batteryview).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvStatus).text = "连接"
                    findViewById<TextView>(R.id.tvStatus).setTextColor(
                        resources.getColor(
                            R.color.color_00C586
                        )
                    )
                    findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ecg_device_connect)
                    findViewById<TextView>(R.id.tvDisconnect).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tvBattery).visibility = View.GONE
                    findViewById<BatteryView>(R.id.batteryview).visibility = View.GONE
                    findViewById<TextView>(R.id.tvBpmHeartrate).text = "--/bpm"
                    findViewById<TextView>(R.id.tvDisconnect).visibility = View.VISIBLE


                    findViewById<TextView>(R.id.tvStatus).text = "脱落"
                    findViewById<TextView>(R.id.tvStatus).setTextColor(
                        resources.getColor(
                            R.color.color_FA6521
                        )
                    )
                    findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ecg_device_drop)

                    findViewById<TextView>(R.id.tvDisconnect).text = "当前设备已脱落，请检查心电仪位置"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sets a flag in DetailEcgFragment to true when this screen closes; the flag is read
        // outside this class.
        DetailEcgFragment.needPauseEcg = true
        mOnCurrentEcgListener = null
    }
}
