/*
 * Runs a one-minute resting heart rate measurement. Tapping llStart starts a countdown and
 * registers this activity as HomeActivity's ECG listener. onEcg feeds the waveform view and posts
 * each heart rate to a main-looper handler, which keeps readings only while the device status is
 * 2. When the countdown ends, upLoad averages the readings and sends them through
 * restingHeartModel, then shows a result dialog whose cancel callback opens the history screen.
 */
package com.yx.yunxhs.newbiz.activity.card.RestingHeart

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.activity.viewModels
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.widgets.CustomCountDownTimer
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.SixCurrentEcgListener
import com.yx.yunxhs.biz.mine.completion.FormatTo24
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.newbiz.activity.HomeActivity
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.data.AddRestingHeart
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.data.RestingHeartModel
import com.yx.yunxhs.newbiz.dialog.RehabilitationMeasureOverDialog
import com.yx.yunxhs.newbiz.utils.LogUtils
import kotlinx.android.synthetic.main.activity_resting_heart.*

//静息心率
class RestingHeartActivity :
    BaseActivity(), SixCurrentEcgListener, OnNormalContentDialogListener {


    // Latest status from connectModel; 2 is treated as connected, both for the label and for
    // accepting readings in mainHandler.
    var connectStatus: Int = 0

    private val restingHeartModel: RestingHeartModel by viewModels()

    //动作完成用的时长，单位毫秒
    private val testCountDownTime: Long = TOTAL_TIME

    companion object {
        private const val TOTAL_TIME = 60 * 1000L
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_resting_heart
    }

    private val ecgDevicesViewModel by viewModels<EcgDevicesViewModel>()

    override fun initOnCreate() {
        circleprogressbar.setColorProgress("#00c586")
        // 60 steps match TOTAL_TIME in seconds, because countDownTimeText passes the remaining
        // whole seconds as the step.
        circleprogressbar.setMaxStepNum(60)
        circleprogressbar.update(0, 0)

        ivBack.setOnClickListener {
           finish()
        }

        llStart.setOnClickListener {
            initData()
        }


        ecgDevicesViewModel.connectModel.observe(this) {
            if (null == it) return@observe
            System.out.println("DetailEcgFragment it:" + JsonUtils.toJsonString(it))
            connectStatus = it.connectStatus
            if (it.connectStatus == 2) {
                tvStatus.text = "连接"
                tvStatus.setTextColor(resources.getColor(R.color.color_00C586))
                ivStatus.setImageResource(R.drawable.ecg_device_connect)
            } else {
                tvStatus.text = "断开"
                tvStatus.setTextColor(resources.getColor(R.color.color_999999))
                ivStatus.setImageResource(R.drawable.ecg_device_disconnect)
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        testTimer.stop()
        // Clears the static listener so HomeActivity no longer calls back into a destroyed
        // activity.
        HomeActivity.mOnCurrentEcgListener = null
    }


    // Ticks every 1000 ms until testCountDownTime runs out; onFinish starts the upload.
    private val testTimer: CustomCountDownTimer by lazy {
        object : CustomCountDownTimer(testCountDownTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countDownTimeText(millisUntilFinished)
            }

            override fun onFinish() {
                System.out.println("testTimer onFinish")
                upLoad()
            }

        }
    }


    fun initData() {
        // Hiding the start area keeps a second tap from restarting the timer or registering the
        // listener again.
        llStart.visibility = View.GONE
        testTimer.start()
        HomeActivity.mOnCurrentEcgListener = this
    }


    // onEcg runs on a worker thread, so readings are posted here to update views and heartsTotals
    // on the main thread.
    var mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            //这里处理消息
            when (msg.what) {
                1 -> {
                    // If a key is missing, isLose defaults to false and hr defaults to 0.
                    val isLose = msg.data?.getBoolean("isLose") ?: false
                    val hr = msg.data?.getInt("hr") ?: 0
                    // While disconnected, readings are dropped and the label is left as it was.
                    if (connectStatus == 2) {
                        if (isLose) {
                            // A reading is stored only when isLose is true; otherwise the label
                            // shows "--".
                            heartsTotals.add(hr)
                            tvCurrent.text = "$hr bpm"
                        } else {
                            tvCurrent.text = "--"
                        }
                    }
                }

            }
        }
    }


    var heartsTotals = ArrayList<Int>()

    fun upLoad() {
        // Detaching first stops new readings from reaching heartsTotals while the average is
        // computed and sent.
        HomeActivity.mOnCurrentEcgListener = null
        var avg = calculateAverage(heartsTotals)

        //本次测量的静息心率:{60}次/分钟
        var addRestingHeart = AddRestingHeart()
        addRestingHeart.heartRate = avg

        // The dialog appears only from the model's callback, after the add request completes.
        restingHeartModel.addRestingHeart(addRestingHeart) {
            var dialog = RehabilitationMeasureOverDialog.newInstance(
                "测量完成",
                "本次测量的静息心率为${avg}次/分钟"
            )
            dialog.setOnNormalDialogListener(this)
            dialog.show(this.supportFragmentManager)
        }
    }


    override fun onCancle() {
      // Leaves for the history screen and closes this one, so Back does not return here.
      startActivity(Intent(this, RestingHeartHistoryActivity::class.java))
        finish()
    }

    override fun clickLeft() {
    }

    override fun clickRight(content: String) {
    }

    override fun onDismiss() {

    }

    internal fun countDownTimeText(time: Long) {
        // Truncates to whole seconds, e.g. 45999 ms gives 45, which drives both the text and the
        // ring.
        val countSecond: Int = (time / 1000).toInt()
        //秒数转化为时间串
        var countDownTimeText = FormatTo24(countSecond)
        //文字
        tvTime.text = countDownTimeText
        LogUtils.i(">>>>>>>" + countDownTimeText + " " + connectStatus)
        //圆环展示
        circleprogressbar.update(countSecond, 0)
    }

    //子线程中回调数据方法
    override fun onEcg(isLose: Boolean, ecg: Int, hr: Int) {
        // The waveform sample goes to heartView directly on the calling thread; only isLose and hr
        // are passed through mainHandler.
        heartView.offer(ecg)
        val msg = Message.obtain()
        var bundle = Bundle()
        bundle.putBoolean("isLose", isLose)
        bundle.putInt("hr", hr)
        msg.data = bundle
        msg.what = 1
        mainHandler.sendMessage(msg)
    }
    private fun calculateAverage(marks: List<Int>): Int {
        var sum = 0
        for (mark in marks) {
            sum += mark
        }
        // Integer division drops the remainder, e.g. [70, 71, 73] sums to 214 and gives 71; no
        // readings gives 0.
        return if (marks.isNotEmpty()) sum / marks.size else 0
    }


}
