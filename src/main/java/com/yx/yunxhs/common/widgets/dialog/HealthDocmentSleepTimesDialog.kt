/*
 * Shows a bottom dialog where the user picks a bedtime and a wake-up time with an hour wheel and a
 * minute wheel, then hands both strings to a callback. The two starting times arrive as fragment
 * arguments and are shown in two labels. Tapping a label sets currentSelect, which decides which
 * of the two times later wheel scrolls overwrite. Every wheel change rebuilds an "HH:MM" string
 * from lastLeft and lastRight and writes it to the chosen label and field. The submit button
 * checks both fields before calling healthSleepTimeCallBack and dismissing.
 */
package com.yx.yunxhs.common.widgets.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.completion.TimeDataUtils
import com.yx.yunxhs.newbiz.utils.LogUtils

class HealthDocmentSleepTimesDialog : BaseDialogFragment() {

    companion object {
        private const val KEY_NIGHT = "keyNight"
        private const val KEY_MORNING = "keyMorning"

        @JvmStatic
        fun newInstance(tvNightStr: String, tvMorningStr: String): HealthDocmentSleepTimesDialog {
            val fragment = HealthDocmentSleepTimesDialog()
            val args = Bundle()
            args.putString(KEY_NIGHT, tvNightStr)
            args.putString(KEY_MORNING, tvMorningStr)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Current bedtime and wake-up strings; they are seeded from the arguments, replaced by
     * refreshTimeShow, then validated and passed on by the submit button.
     */
    private var sleepTime: String? = null
    private var wakeUpTime: String? = null

    override val layoutId: Int = R.layout.dialog_health_sleep_time_select

    override var mGravity: Int = Gravity.BOTTOM

    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    fun show(manager: FragmentManager) {
        // Returns early when the dialog is already visible, so repeated calls don't add the
        // fragment twice; an exception from show is only printed, which leaves the dialog unshown.
        if (isVisible) {
            return
        }
        try {
            show(manager, "HealthDocmentSleepTimesDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun initViewWithRoot(rootView: View?) {

    }

    override fun initData() {
        // Uses requireView, so this must run after the dialog's view exists; a failure here is
        // printed and skipped, and the listeners below are still wired.
        try {
            sleepTime = StringUtils.trimToEmpty(arguments?.getString(
                HealthDocmentSleepTimesDialog.Companion.KEY_NIGHT
            ))
            wakeUpTime = StringUtils.trimToEmpty(arguments?.getString(HealthDocmentSleepTimesDialog.Companion.KEY_MORNING))
            requireView().findViewById<TextView>(R.id.textSelectHours)
                .setText("就寝 $sleepTime")
            requireView().findViewById<TextView>(R.id.textSelectMinites)
                .setText("起床 $wakeUpTime")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Listeners and adapters are attached before refreshStatus marks the bedtime label as
        // selected, which matches currentSelect's starting value of 0.
        initView()
        initWheelView()
        refreshStatus()
    }

    /**
     * 当前选择的时间
     * 0-就寝
     * 1-起床
     */
    private var currentSelect: Int = 0
    /**
     * Highlights exactly one of the two labels: bedtime when currentSelect is 0, wake-up for any
     * other value.
     */
    private fun refreshStatus() {
        requireView().findViewById<TextView>(R.id.textSelectHours).isSelected = currentSelect == 0
        requireView().findViewById<TextView>(R.id.textSelectMinites).isSelected =
            currentSelect != 0
    }

    private fun initWheelView() {
        requireView().findViewById<WheelView>(R.id.viewLeftSelect)
            .setDividerType(WheelView.DividerType.WRAP)
        requireView().findViewById<WheelView>(R.id.viewRightSelect)
            .setDividerType(WheelView.DividerType.WRAP)
        requireView().findViewById<WheelView>(R.id.viewLeftSelect).setCyclic(false)
        requireView().findViewById<WheelView>(R.id.viewRightSelect).setCyclic(false)
        requireView().findViewById<WheelView>(R.id.viewLeftSelect)
            .setAdapter(leftAdapter)
        requireView().findViewById<WheelView>(R.id.viewRightSelect)
            .setAdapter(rightAdapter)

        requireView().findViewById<WheelView>(R.id.viewLeftSelect).setOnItemSelectedListener(object :
            OnItemSelectedListener {
            // Casts the adapter item to Int, so the hours list must hold Int values; the minute
            // part comes from lastRight, the last minute picked.
            override fun onItemSelected(index: Int) {
                lastLeft = leftAdapter.getItem(index) as Int
                refreshTimeShow(transTimeText(lastLeft) + ":" + transTimeText(lastRight))
            }
        })
        requireView().findViewById<WheelView>(R.id.viewRightSelect).setOnItemSelectedListener(
            object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    lastRight = rightAdapter.getItem(index) as Int
                    refreshTimeShow(transTimeText(lastLeft) + ":" + transTimeText(lastRight))
                }
            })
    }

    /**
     * Last picked hour and minute start at 0 and are shared by both targets. For example, if
     * lastLeft is still 23 from setting the bedtime, then switching to wake-up and scrolling only
     * the minute wheel to 30 makes the wake-up time 23:30.
     */
    private var lastLeft = 0
    private var lastRight = 0

    /**
     * Writes the new time only to the target chosen by currentSelect; the other label and field
     * keep their values.
     */
    private fun refreshTimeShow(time: String) {
        if (currentSelect == 0) {
            requireView().findViewById<TextView>(R.id.textSelectHours).text = "就寝 $time"
            sleepTime = time
        } else {
            requireView().findViewById<TextView>(R.id.textSelectMinites).text = "起床 $time"
            wakeUpTime = time
        }
    }

    private fun transTimeText(timeNumber: Int): String {
        // Pads single digits to two characters: 7 becomes "07" and 45 stays "45", which gives
        // strings like "07:45".
        return if (timeNumber < 10) {
            "0$timeNumber"
        } else {
            timeNumber.toString()
        }
    }

    private val leftAdapter: ArrayWheelAdapter<Int> by lazy {
        ArrayWheelAdapter(
            TimeDataUtils.hours
        )
    }
    private val rightAdapter: ArrayWheelAdapter<Int> by lazy {
        ArrayWheelAdapter(
            TimeDataUtils.minites
        )
    }

    private fun initView() {
        try {
            requireView().findViewById<RadiusTextView>(R.id.buttonSubmite)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        LogUtils.i("sleepTime:$sleepTime $wakeUpTime")
                        // An empty or null time stops submission with a toast and leaves the
                        // dialog open; bedtime is checked before wake-up, so only one message
                        // shows.
                        if (sleepTime == null || sleepTime == "") {
                            ToastNewUtils.showToast("就寝时间不能为空")
                            return
                        }
                        if (wakeUpTime == null || wakeUpTime == "") {
                            ToastNewUtils.showToast("起床时间不能为空")
                            return
                        }
                        if (sleepTime != null && wakeUpTime != null) {
                            // With no callback set, the times are dropped, but the dialog still
                            // dismisses.
                            healthSleepTimeCallBack?.timeSelected(sleepTime!!, wakeUpTime!!)
                            dismiss()
                        }
                    }
                })
            requireView().findViewById<TextView>(R.id.textCancel)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dismiss()
                    }
                })
            requireView().findViewById<TextView>(R.id.textSelectHours)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        currentSelect = 0
                        refreshStatus()
                    }
                })
            requireView().findViewById<TextView>(R.id.textSelectMinites)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        currentSelect = 1
                        refreshStatus()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Receiver of the submitted times; it must be set before the user taps submit.
     */
    var healthSleepTimeCallBack: HealthSleepTimeCallBack? = null
}
