/*
 * Shows a bottom dialog where the user picks when a repeating task ends: either "never" or a
 * calendar date chosen on three wheels for year, month and day. The view setup reads button and
 * title texts from the fragment arguments, then calls setSolar to fill the wheels with today's
 * date and attach change listeners. Those listeners rebuild the month and day ranges through
 * setReDay, using leap-year and month-length rules so the day wheel always matches the chosen
 * month. The right button reports "0" for never, or else the chosen date parsed to epoch
 * milliseconds and passed through NowTimeUtils.getDay. The left button, dismiss and cancel are
 * forwarded to one shared listener.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.adapter.NumericWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.yx.yunxhs.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Message dialog with two buttons<br></br>
 * <br></br>
 * 可选择“左右”两个按钮的消息对话框
 *
 */
class TaskEndRepeatWheelDialog : BaseDialogFragment() {
    //选择的是 0从不 1某天
    var selectIndex:Int=0

    /**
     * The JVM setter of this property is renamed because the explicit setOnNormalDialogListener
     * below would otherwise have the same JVM signature and fail to compile.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalContentDialogListener? = null
    /**
     * Gives Java callers the usual setter name. It assigns the same property that Kotlin code sets
     * directly.
     */
    fun setOnNormalDialogListener(listener: OnNormalContentDialogListener?) {
        onNormalDialogListener = listener
    }
    private val adapter by lazy { ArrayWheelAdapter(data) }
    /**
     * Year shown on the year wheel. setSolar sets it first, and the year listener updates it. The
     * month listener and the right button read it.
     */
    private var currentYear=0
    /**
     * Bounds of the year wheel. A wheel index maps to index + startYear, so index 3 means 2025 and
     * today's year maps back to year - startYear.
     */
    private var startYear=2022
    private val endYear=2100
    private val startMonth=1
    private val endMonth=12
    private val startDay=1
    /**
     * Upper day limit for the last month of the range. setSolar can lower it to that month's
     * length, and it is then passed on to setReDay as an upper bound.
     */
    private var endDay=31

    /**
     * Returns early if the dialog is already visible, so a second call does not add a duplicate
     * fragment. Any exception thrown by the fragment transaction is printed and swallowed.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }
        try {
            show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override val layoutId: Int
        get() = R.layout.dialog_task_endrepeat

    /**
     * Only delegates to initView with the inflated root of layoutId.
     */
    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }
    /**
     * A null root leaves the dialog unpopulated. Everything else runs inside one try, so a missing
     * view id stops the remaining setup without crashing.
     */
    private fun initView(rootView: View?) {
        if (rootView == null) {
            return
        }
        try {
            val llContainer: View =
                rootView.findViewById(R.id.llContainer)
            val tvBtnLeft =
                rootView.findViewById<TextView>(R.id.tvBtnLeft)
            val tvDialogTitle =
                rootView.findViewById<TextView>(R.id.tvDialogTitle)
            val tvBtnRight =
                rootView.findViewById<TextView>(R.id.tvBtnRight)
           val clNever=rootView.findViewById<ConstraintLayout>(R.id.ClNever)
            val clTime=rootView.findViewById<ConstraintLayout>(R.id.ClTime)
            val ivNever=rootView.findViewById<ImageView>(R.id.ivNever)
            val ivTime=rootView.findViewById<ImageView>(R.id.ivTime)
            val llTime=rootView.findViewById<LinearLayout>(R.id.llTime)
            // The wheel fields must be assigned here before setSolar runs, because setSolar and
            // every listener dereference them with !!.
            wv_year = rootView.findViewById<WheelView>(R.id.year)
            wv_month = rootView.findViewById<WheelView>(R.id.month)
            wv_day= rootView.findViewById<WheelView>(R.id.day)
            // Falls back to the current, initially empty, list when no "data" argument was stored.
            data = arguments?.getStringArrayList(NORMAL_DIALOG_CONFIG_DATA)?:data
            var textLeft = ""
            var textRight = ""
            var textTitle = ""
            val left = arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT)
            if (left != null) {
                textLeft = left
            }
            val right = arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT)
            if (right != null) {
                textRight = right
            }
            val title = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE)
            if (title != null) {
                textTitle = title
            }
            // All three wheels get the same text size so their columns line up.
            wv_year!!.setTextSize(14F)
            wv_month!!.setTextSize(14F)
            wv_day!!.setTextSize(14F)
            tvDialogTitle.text = textTitle
            tvBtnLeft.text = textLeft
            tvBtnRight.text = textRight
            // Dismisses before notifying, so the listener's onDismiss fires through onDismiss as
            // well as clickLeft.
            tvBtnLeft.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickLeft()
            }
            // The date row starts hidden, which matches selectIndex = 0 ("never"). The two option
            // rows toggle the check icons, the date row and selectIndex together.
            llTime.visibility=View.INVISIBLE
            clNever.setOnClickListener {
                ivTime.visibility=View.INVISIBLE
                ivNever.visibility=View.VISIBLE
                llTime.visibility=View.INVISIBLE
                selectIndex=0
            }
            clTime.setOnClickListener {
                ivTime.visibility=View.VISIBLE
                llTime.visibility=View.VISIBLE
                ivNever.visibility=View.INVISIBLE
                selectIndex=1
            }
            // Dismisses first, then reports either "0" for never or the chosen date.
            tvBtnRight.setOnClickListener {
                dismiss()
                if(selectIndex == 0){
                    onNormalDialogListener?.clickRight(selectIndex.toString())
                }else{

                    // Builds a "year-month-day " string from wheel indices plus range starts. For
                    // example, year index 3, month index 4 and day index 9 give "2025-5-10 ".
                    val sb = java.lang.StringBuilder()
                    // Because startMonth and startDay are both 1, all three branches append the
                    // same numbers. They differ only in which offset constant they name.
                    if (currentYear == startYear) {
                        if (wv_month!!.currentItem + startMonth == startMonth) {
                            sb.append(wv_year!!.currentItem + startYear).append("-").append(
                                wv_month!!.currentItem + startMonth
                            ).append("-").append(wv_day!!.currentItem + startDay)
                                .append(" ")
                        } else {
                            sb.append(wv_year!!.currentItem + startYear).append("-").append(
                                wv_month!!.currentItem + startMonth
                            ).append("-").append(wv_day!!.currentItem + 1)
                                .append(" ")
                        }
                    } else {
                        sb.append(wv_year!!.currentItem + startYear).append("-").append(
                            wv_month!!.currentItem + 1
                        ).append("-").append(wv_day!!.currentItem + 1)
                            .append(" ")
                    }

                    // SimpleDateFormat is lenient by default, so "yyyy-MM-dd" accepts one-digit
                    // months and days. parse(String) stops after the day and ignores the trailing
                    // space. The resulting milliseconds in the default time zone go through
                    // NowTimeUtils.getDay, and its result is handed to clickRight.
                    if(onNormalDialogListener != null){
                        onNormalDialogListener!!.clickRight(NowTimeUtils.getDay(
                            dateFormat.parse(sb.toString()).time)
                        )
                    }
                }
            }
            // Calendar.MONTH is zero-based, so 15 March arrives as (year, 2, 15). setSolar relies
            // on this when it adds 1 to the month.
            val calendar = Calendar.getInstance()
            setSolar(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DATE])
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the three wheels for the given date, where month is zero-based. It then installs
     * listeners that keep the month and day ranges consistent when the year or month changes.
     */
    private fun setSolar(year: Int, month: Int, day: Int) {
        val monthsBig = arrayOf("1", "3", "5", "7", "8", "10", "12")
        val monthsLittle = arrayOf("4", "6", "9", "11")
        val list_big = listOf(*monthsBig)
        val list_little = listOf(*monthsLittle)
        currentYear=year
        // The year wheel lists every year from startYear to endYear inclusive.
        wv_year!!.adapter = NumericWheelAdapter(
            startYear,
            endYear
        )
        // Selects today's year by its offset from startYear. For example, 2024 gives index 2.
        wv_year!!.currentItem = year - startYear

        wv_year!!.isCyclic=false

        // 年
        if (startYear == endYear) {
            wv_month!!.adapter = NumericWheelAdapter(
                startMonth,
                endMonth
            )
            wv_month!!.currentItem = month + 1 - startMonth
        } else {
            // startYear differs from endYear here, so this else block is taken. With startMonth =
            // 1, every branch yields months 1 to 12.
            if (year == startYear) {
                wv_month!!.adapter = NumericWheelAdapter(
                    startMonth,
                    12
                )
                wv_month!!.currentItem = month + 1 - startMonth
            } else if (year == endYear) {
                wv_month!!.adapter = NumericWheelAdapter(
                    1,
                    endMonth
                )
                // month is already zero-based, so it equals the wheel index in a 1 to 12 adapter.
                // For example, March (2) gives index 2.
                wv_month!!.currentItem = month
            } else {
                wv_month!!.adapter = NumericWheelAdapter(
                    1,
                    12
                )
                wv_month!!.currentItem = month
            }
        }
        wv_month!!.isCyclic=false

        // 判断大小月及是否闰年,用来确定"日"的数据
        val isLeapYear =
            year % 4 == 0 && year % 100 != 0 || year % 400 == 0 // 是否是闰年
        // This branch runs only when the whole range is a single month. With the current constants
        // it is skipped.
        if (startYear == endYear && startMonth == endMonth) {
            if (list_big.contains((month + 1).toString())) {
                if (endDay > 31) {
                    endDay = 31
                }
                wv_day!!.adapter =
                    NumericWheelAdapter(startDay, endDay)
            } else if (list_little.contains((month + 1).toString())) {
                if (endDay > 30) {
                    endDay = 30
                }
                wv_day!!.adapter =
                    NumericWheelAdapter(startDay, endDay)
            } else {
                if (isLeapYear) {
                    if (endDay > 29) {
                        endDay = 29
                    }
                    wv_day!!.adapter =
                        NumericWheelAdapter(startDay, endDay)
                } else {
                    if (endDay > 28) {
                        endDay = 28
                    }
                    wv_day!!.adapter =
                        NumericWheelAdapter(startDay, endDay)
                }
            }
            wv_day!!.currentItem = day - startDay
        } else {
            // The first month of the first year. Its day range starts at startDay and runs to that
            // month's full length.
            if (year == startYear && month + 1 == startMonth) {
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains((month + 1).toString())) {
                    wv_day!!.adapter =
                        NumericWheelAdapter(startDay, 31)
                } else if (list_little.contains((month + 1).toString())) {
                    wv_day!!.adapter =
                        NumericWheelAdapter(startDay, 30)
                } else {
                    if (isLeapYear) {
                        wv_day!!.adapter =
                            NumericWheelAdapter(startDay, 29)
                    } else {
                        wv_day!!.adapter =
                            NumericWheelAdapter(startDay, 28)
                    }
                }
                // With startDay = 1, day - startDay is the zero-based wheel index. For example,
                // the 15th gives index 14.
                wv_day!!.currentItem = day - startDay
            } else if (year == endYear && month + 1 == endMonth) {
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains((month + 1).toString())) {
                    if (endDay > 31) {
                        endDay = 31
                    }
                    wv_day!!.adapter =
                        NumericWheelAdapter(1, endDay)
                } else if (list_little.contains((month + 1).toString())) {
                    if (endDay > 30) {
                        endDay = 30
                    }
                    wv_day!!.adapter =
                        NumericWheelAdapter(1, endDay)
                } else {
                    if (isLeapYear) {
                        if (endDay > 29) {
                            endDay = 29
                        }
                        wv_day!!.adapter =
                            NumericWheelAdapter(1, endDay)
                    } else {
                        if (endDay > 28) {
                            endDay = 28
                        }
                        wv_day!!.adapter =
                            NumericWheelAdapter(1, endDay)
                    }
                }
                // The last month of the last year caps its days at endDay, which was lowered above
                // to the real month length.
                wv_day!!.currentItem = day - 1
            } else {
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains((month + 1).toString())) {
                    wv_day!!.adapter =
                        NumericWheelAdapter(1, 31)
                } else if (list_little.contains((month + 1).toString())) {
                    wv_day!!.adapter =
                        NumericWheelAdapter(1, 30)
                } else {
                    if (isLeapYear) {
                        wv_day!!.adapter =
                            NumericWheelAdapter(startDay, 29)
                    } else {
                        wv_day!!.adapter =
                            NumericWheelAdapter(startDay, 28)
                    }
                }
                // Ordinary months use days 1 to n, so the index is day - 1. February gets 29 days
                // in a leap year and 28 otherwise.
                wv_day!!.currentItem = day - 1
            }
        }
        // Non-cyclic wheels stop at the first and last value instead of wrapping around.
        wv_day!!.isCyclic=false

        // 添加"年"监听
        val wheelListener_year =
            OnItemSelectedListener { index ->
                val month_num: Int
                // index + startYear is the selected year, despite the variable name. It is stored
                // in currentYear for the month listener and the right button.
                var month_current: Int = index + startYear
                currentYear=month_current
                // Keeps the previously selected month index, so the same month stays selected when
                // only the year changes.
                var currentItemMonth: Int = wv_month!!.getCurrentItem()
                if(startYear == endYear){
                    wv_month!!.adapter = NumericWheelAdapter(startMonth, endMonth)
                    // If the new month list is shorter, the selection is clamped to its last
                    // entry, so the index never points past the adapter.
                    if (currentItemMonth > wv_month!!.adapter.itemsCount - 1){
                        currentItemMonth = wv_month!!.adapter.itemsCount - 1
                        wv_month!!.currentItem = currentItemMonth
                    }
                    //改变"日"的数据,判断闰年
                    month_num = currentItemMonth + startMonth
                    if(startMonth == endMonth){
                        setReDay(
                            month_current,
                            month_num,
                            startDay,
                            endDay,
                            list_big,
                            list_little
                        )
                    }else{
                        if(month_num == startMonth){
                            setReDay(
                                month_current,
                                month_num,
                                startDay,
                                31,
                                list_big,
                                list_little
                            )
                        }else if(month_num == endMonth){
                            setReDay(
                                month_current,
                                month_num,
                                1,
                                endDay,
                                list_big,
                                list_little
                            )
                        }else{
                            setReDay(
                                month_current,
                                month_num,
                                1,
                                31,
                                list_big,
                                list_little
                            )
                        }
                    }
                }else{
                    // The first year of the range. Its first month starts at startDay, and later
                    // months start at day 1.
                    if(month_current == startYear){
                        wv_month!!.setAdapter(NumericWheelAdapter(startMonth, 12))
                        if (currentItemMonth > wv_month!!.adapter.itemsCount - 1){
                            currentItemMonth = wv_month!!.adapter.itemsCount - 1
                            wv_month!!.currentItem = currentItemMonth
                        }
                        //改变"日"的数据,判断闰年
                        month_num = currentItemMonth + startMonth
                        if(month_num == startMonth){
                            setReDay(
                                month_current,
                                month_num,
                                startDay,
                                31,
                                list_big,
                                list_little
                            )
                        }else{
                            setReDay(
                                month_current,
                                month_num,
                                1,
                                31,
                                list_big,
                                list_little
                            )
                        }
                    }else if(month_current == endYear){
                        // The last year of the range. Only its final month, endMonth, is capped at
                        // endDay.
                        wv_month!!.setAdapter(NumericWheelAdapter(1, endMonth))
                        if (currentItemMonth > wv_month!!.adapter.itemsCount - 1){
                            currentItemMonth = wv_month!!.adapter.itemsCount - 1
                            wv_month!!.currentItem = currentItemMonth
                        }
                        //改变"日"的数据,判断闰年
                        month_num = currentItemMonth + 1
                        if(month_num == endMonth){
                            setReDay(
                                month_current,
                                month_num,
                                1,
                                endDay,
                                list_big,
                                list_little
                            )
                        }else{
                            setReDay(
                                month_current,
                                month_num,
                                1,
                                31,
                                list_big,
                                list_little
                            )
                        }
                    }else{
                        // No clamp is needed here because the adapter always has 12 entries. The
                        // month index read afterwards is still the user's current month.
                        wv_month!!.setAdapter(NumericWheelAdapter(1, 12))
                        //改变"日"的数据,判断闰年
                        month_num = wv_month!!.getCurrentItem() + 1
                        setReDay(
                            month_current,
                            month_num,
                            1,
                            31,
                            list_big,
                            list_little
                        )
                    }
                }

            }

        // 添加"月"监听
        val wheelListener_month =
            OnItemSelectedListener { index ->
                var month_num: Int = index + 1
                // Converts the wheel index to a month number. With startMonth = 1, index 4 gives
                // month 5.
                if(startYear == endYear){
                    month_num = month_num + startMonth - 1
                    if(startMonth == endMonth){
                        setReDay(
                            currentYear,
                            month_num,
                            startDay,
                            endDay,
                            list_big,
                            list_little
                        )
                    }else{
                        if(startMonth == month_num){
                            setReDay(
                                currentYear,
                                month_num,
                                startDay,
                                31,
                                list_big,
                                list_little
                            )
                        }else if(endMonth == month_num){
                            setReDay(
                                currentYear,
                                month_num,
                                1,
                                endDay,
                                list_big,
                                list_little
                            )
                        }else{
                            setReDay(
                                currentYear,
                                month_num,
                                1,
                                31,
                                list_big,
                                list_little
                            )
                        }
                    }
                }else{
                    // Only the first year's month list is offset by startMonth, so the index is
                    // shifted before comparing.
                    if(currentYear == startYear){
                        month_num = month_num + startMonth - 1
                        if(month_num == startMonth){
                            setReDay(
                                currentYear,
                                month_num,
                                startDay,
                                31,
                                list_big,
                                list_little
                            )
                        }else{
                            setReDay(
                                currentYear,
                                month_num,
                                1,
                                31,
                                list_big,
                                list_little
                            )
                        }
                    }else if(currentYear == endYear){
                        // The month is read back from the wheel instead of using month_num. Both
                        // give index + 1 for a 1 to 12 adapter.
                        if(month_num == endMonth){
                            setReDay(
                                currentYear,
                                wv_month!!.getCurrentItem() + 1,
                                1,
                                endDay,
                                list_big,
                                list_little
                            )
                        }else{
                            setReDay(
                                currentYear,
                                wv_month!!.getCurrentItem() + 1,
                                1,
                                31,
                                list_big,
                                list_little
                            )
                        }
                    }else{
                        setReDay(
                            currentYear,
                            month_num,
                            1,
                            31,
                            list_big,
                            list_little
                        )
                    }
                }

            }
        // The listeners are registered only after all three wheels have adapters and positions, so
        // their reads of wv_month and wv_day find initialised wheels.
        wv_year!!.setOnItemSelectedListener(wheelListener_year)
        wv_month!!.setOnItemSelectedListener(wheelListener_month)

    }
    /**
     * 重新计算日
     */
    private fun setReDay(
        year_num: Int,
        monthNum: Int,
        startD: Int,
        endD: Int,
        list_big: List<String>,
        list_little: List<String>
    ) {
        //原日数
        val currentItem: Int = wv_day!!.getCurrentItem()
        // days starts at the requested end and is lowered to the month length. For example, endD =
        // 31 for April gives 30, and for February 2023 gives 28.
        var days = endD
        //重新设置日的条数
        if (list_big.contains(monthNum.toString())) {
            if(endD > 31){
                days = 31
            }
            wv_day?.adapter =
                NumericWheelAdapter(startD, days)
        } else if (list_little.contains(monthNum.toString())) {
            if(endD > 30){
                days = 30
            }
            wv_day?.adapter =
                NumericWheelAdapter(startD, days)
        } else {
            // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. 2024 is a
            // leap year, but 2100 (the last wheel year) is not.
            if (year_num % 4 == 0 && year_num % 100 != 0 || year_num % 400 == 0) {
                if(endD > 29){
                    days = 29
                }
                wv_day?.adapter =
                    NumericWheelAdapter(startD, days)
            } else {
                if(endD > 28){
                    days = 28
                }
                wv_day?.adapter =
                    NumericWheelAdapter(startD, days)
            }
        }
        // Keeps the old day if it still exists, otherwise moves to the last day. For example, 31
        // January (index 30) switched to February 2023 leaves 28 entries, so the selection becomes
        // index 27, the 28th.
        if (currentItem > (wv_day?.adapter?.itemsCount ?: throw NullPointerException()) - 1
        ){
            //设置当前选择的日
            wv_day?.currentItem=
            (wv_day?.adapter?.itemsCount ?: throw NullPointerException()) - 1
        }
    }

    /**
     * Every dismissal path, including both button clicks, ends here and notifies the listener
     * once.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (onNormalDialogListener != null) {
            onNormalDialogListener!!.onDismiss()
        }
    }

    /**
     * Back press or an outside touch reaches onCancel, and the listener's onCancle runs alongside
     * onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (onNormalDialogListener != null) {
            onNormalDialogListener!!.onCancle()
        }
    }

    companion object {
        /**
         * Bundle keys shared between newInstance, which writes them, and initView, which reads
         * them back.
         */
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_CURRENT = "current"
        private const val NORMAL_DIALOG_CONFIG_DATA = "data"
        /**
         * 创建一个实例
         *
         * @param normalTwoLineDialogConfig 对话框的配置信息
         * @return TaskEndRepeatWheelDialog 实例
         */
        @JvmStatic
        fun newInstance(
            current:Int, normalTwoLineDialogConfig: NormalTwoLineDialogConfig, data:ArrayList<String>
        ): TaskEndRepeatWheelDialog {
            // Packs all configuration into arguments, so the values are still available when the
            // fragment is recreated from its saved state.
            val normalCenterTwoLineDialog =
                TaskEndRepeatWheelDialog()
            val argument = Bundle()
            val left = normalTwoLineDialogConfig.leftText
            // Null texts are stored as empty strings, so the later read in initView always finds a
            // value.
            argument.putString(NORMAL_DIALOG_CONFIG_LEFT, left ?: "")
            val right = normalTwoLineDialogConfig.rightText
            argument.putString(
                NORMAL_DIALOG_CONFIG_RIGHT,
                right ?: ""
            )
            val title = normalTwoLineDialogConfig.title
            argument.putString(NORMAL_DIALOG_CONFIG_TITLE, title ?: "")
            argument.putInt(NORMAL_DIALOG_CONFIG_CURRENT,current)
            // The list is stored by reference in the Bundle and restored into data during
            // initView.
            argument.putStringArrayList(NORMAL_DIALOG_CONFIG_DATA, data)
            normalCenterTwoLineDialog.arguments = argument
            return normalCenterTwoLineDialog
        }
    }
    override var mGravity: Int=80

    override var mHeight: Int=-2
    /**
     * Nullable until initView assigns them. Code that runs before the view is built must not touch
     * them.
     */
    var wv_year: WheelView?=null
    var wv_month: WheelView?=null
    var wv_day: WheelView?=null
    /**
     * Parses the date string built by the right button, using the default locale and time zone.
     */
    var dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Replaced in initView by the "data" argument when one is present.
     */
    var data:ArrayList<String> =ArrayList()
}
