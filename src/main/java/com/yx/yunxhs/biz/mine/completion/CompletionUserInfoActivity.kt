/*
 * Walks a new user through four input screens in one activity (name, birth date, weight, height)
 * and saves the answers together at the end. nowStep selects which layout group refreshStepStatus
 * shows, and each press of the commit button goes through goNextStep to the check method for the
 * current step. The wheel and ruler listeners keep the current* fields and userName up to date.
 * The last step zero-pads the date, converts it to millis, calls loginViewModel.upsertUserInfo,
 * and moves to HomeActivity once that call completes.
 */
package com.yx.yunxhs.biz.mine.completion

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.blankj.utilcode.util.TimeUtils
import com.contrarywind.view.WheelView
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.LoginViewModel
import com.yx.yunxhs.common.widgets.mine.LoginSelectSexItem
import com.yx.yunxhs.common.widgets.rulerview.LoginWeightRulerView
import com.yx.yunxhs.newbiz.activity.HomeActivity

class CompletionUserInfoActivity: BaseActivity() {

    companion object{
        /**
         * Starts the activity from the given context with no extras, so every visit begins at step
         * 0 with the default values.
         */
        fun goToPage(context: Context){
            context.startActivity(Intent(context, CompletionUserInfoActivity::class.java))
        }
    }

    /**
     * Only 0 to 3 are ever assigned, and goNextStep has no branch for any other value.
     */
    private var nowStep = 0 //0 为名字，1为年龄，2为体重，3 为身高
    private var nowSexInt = 0 //1为男，0为女
    private val loginViewModel: LoginViewModel by viewModels()

    //以下为默认的参数
    private var userName = ""
    /**
     * These defaults are strings because the wheel adapters hand back String items, and
     * initWheelView looks the defaults up in those lists with indexOf.
     */
    private var currentYear = "1992"
    private var currentMonth = "1"
    private var currentDay = "1"
    /**
     * Weight and height change only when the ruler listeners fire, and they are sent as strings in
     * the final upsert.
     */
    private var currentWeight = "1"
    private var currentHeight = "1"

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(false, R.color.colors_ffffffff, R.color.colors_ffffffff, true, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_completion_user_info
    }

    override fun initOnCreate() {
        // Listeners are attached before initShow sets the first step and builds the wheels.
        initListener()
        initShow()
    }

    private fun initShow() {
        //默认为男的
        checkUserSex(1)

        initWheelView()

        nowStep = 0
        refreshStepStatus()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<LoginSelectSexItem>(R.id.lssiMan).setOnClickListener {
            checkUserSex(1)
        }

        findViewById<LoginSelectSexItem>(R.id.lssiWoman).setOnClickListener {
            checkUserSex(0)
        }

        findViewById<Button>(R.id.btnCommit).setOnClickListener {
            goNextStep()
        }

        // The listener stores the ruler value as text, for example 55.0f becomes "55.0".
        findViewById<LoginWeightRulerView>(R.id.lwruWeightRuler).setListener {
            println("lwruWeightRuler it:$it")
            currentWeight = it.toString()
        }

        // The ruler takes a range of 1 to 400 and starts at 55.
        findViewById<LoginWeightRulerView>(R.id.lwruWeightRuler).setValue(1.00f, 400.00f, 55.00f)

        findViewById<LoginWeightRulerView>(R.id.lwruHeightRuler).setListener {
            currentHeight = it.toString()
            println("lwruHeightRuler it:$it")
        }

        // The height ruler reuses the weight ruler class with the unit set to cm, a range of 1 to
        // 300 and a start of 160.
        findViewById<LoginWeightRulerView>(R.id.lwruHeightRuler).setCurrentUnit("cm")
        findViewById<LoginWeightRulerView>(R.id.lwruHeightRuler).setValue(1.00f, 300.00f, 160.00f)
    }

    /**
     * Sends the commit button press to the check method for the current step. Each check method
     * either stays on the step or advances nowStep and redraws.
     */
    private fun goNextStep() {
        when(nowStep){
            0 -> {
                checkStepName()
            }

            1 -> {
                checkStepAge()
            }

            2 -> {
                checkStepWeight()
            }

            3 -> {
                checkStepHeight()
            }

        }
    }

    /**
     * The only step that validates its input. An empty name shows a toast and keeps the user on
     * step 0.
     */
    private fun checkStepName() {
        val name = findViewById<EditText>(R.id.etUserName)
        userName = name.editableText.toString()

        if (StringUtils.isInvalid(userName)){
            ToastNewUtils.showToast("姓名不可以为空!")
            return
        }

        nowStep = 1

        refreshStepStatus()
    }

    /**
     * Age, weight and height always hold a value from their wheels or rulers, so these steps just
     * advance without checking.
     */
    private fun checkStepAge() {
        nowStep = 2

        refreshStepStatus()
    }

    private fun checkStepWeight() {
        nowStep = 3

        refreshStepStatus()
    }

    /**
     * Builds a yyyy-MM-dd string and pads single-digit parts, so year "1992", month "3" and day
     * "7" become "1992-03-07" before the conversion to millis.
     */
    private fun checkStepHeight() {
        val str = "$currentYear-" + (
                if (currentMonth.length <= 1){
                    "0$currentMonth"
                }else{
                    currentMonth
                }) + "-" + (
                if (currentDay.length <= 1){
                    "0$currentDay"
                }else{
                    currentDay
                }
                )
        val millis = TimeUtils.string2Millis(str, "yyyy-MM-dd")
        // The first argument to the upsert is true when nowSexInt is 0. Home is opened and this
        // activity finished only inside the completion callback, so the user stays on this screen
        // until the upsert calls back.
        loginViewModel.upsertUserInfo(mActivity, nowSexInt==0, userName, millis, currentWeight, currentHeight) {

            // Runs selectUserInfo with an empty callback before the screen changes to
            // HomeActivity.
            loginViewModel.selectUserInfo {}

            HomeActivity.goToPage(mActivity)
            finish()
        }
    }

    /**
     * Hides all four groups and resets the button label first, then shows only the group for
     * nowStep, so exactly one group is visible afterwards. Step 3 also changes the button label to
     * the finish text.
     */
    private fun refreshStepStatus() {
        findViewById<Group>(R.id.groupStatusOne).visibility = View.GONE
        findViewById<Group>(R.id.groupStatusTwo).visibility = View.GONE
        findViewById<Group>(R.id.groupStatusThree).visibility = View.GONE
        findViewById<Group>(R.id.groupStatusFour).visibility = View.GONE
        findViewById<Button>(R.id.btnCommit).text = "下一步"

        when(nowStep){
            0 -> {
                findViewById<TextView>(R.id.tvStepAlert).text = "请输入您的姓名"
                findViewById<Group>(R.id.groupStatusOne).visibility = View.VISIBLE
            }

            1 -> {
                findViewById<TextView>(R.id.tvStepAlert).text = "请选择您的年龄"
                findViewById<Group>(R.id.groupStatusTwo).visibility = View.VISIBLE
            }

            2 -> {
                findViewById<TextView>(R.id.tvStepAlert).text = "请选择您的体重"
                findViewById<Group>(R.id.groupStatusThree).visibility = View.VISIBLE
            }

            3 -> {
                findViewById<TextView>(R.id.tvStepAlert).text = "请选择您的身高"
                findViewById<Group>(R.id.groupStatusFour).visibility = View.VISIBLE
                findViewById<Button>(R.id.btnCommit).text = "完成"
            }

            else -> {
                findViewById<Group>(R.id.groupStatusFour).visibility = View.VISIBLE
            }

        }
    }

    /**
     * Stores the choice and updates both sex items so that exactly one is selected. Any value
     * other than 0 counts as the first item.
     */
    private fun checkUserSex(i: Int) {
        nowSexInt = i

        if (i == 0){
            findViewById<LoginSelectSexItem>(R.id.lssiMan).setSelect(false)
            findViewById<LoginSelectSexItem>(R.id.lssiWoman).setSelect(true)
        }else{

            findViewById<LoginSelectSexItem>(R.id.lssiMan).setSelect(true)
            findViewById<LoginSelectSexItem>(R.id.lssiWoman).setSelect(false)
        }
    }

    /**
     * Builds the year, month and day wheels as non-cyclic lists, with the day wheel starting on
     * the 31-day list.
     */
    private fun initWheelView() {

        findViewById<WheelView>(R.id.viewSelectYear).setDividerType(WheelView.DividerType.WRAP)
        findViewById<WheelView>(R.id.viewSelectMonth).setDividerType(WheelView.DividerType.WRAP)
        findViewById<WheelView>(R.id.viewSelectDay).setDividerType(WheelView.DividerType.WRAP)

        findViewById<WheelView>(R.id.viewSelectYear).setCyclic(false)
        findViewById<WheelView>(R.id.viewSelectMonth).setCyclic(false)
        findViewById<WheelView>(R.id.viewSelectDay).setCyclic(false)
        findViewById<WheelView>(R.id.viewSelectYear).adapter = ArrayWheelAdapter(TimeDataUtils.years)
        findViewById<WheelView>(R.id.viewSelectMonth).adapter = ArrayWheelAdapter(TimeDataUtils.monthes)
        findViewById<WheelView>(R.id.viewSelectDay).adapter = ArrayWheelAdapter(TimeDataUtils.days31)

        findViewById<WheelView>(R.id.viewSelectYear).setOnItemSelectedListener {
            val text = findViewById<WheelView>(R.id.viewSelectYear).adapter.getItem(it) as String
            currentYear = text
            // Changing the year or the month rebuilds the day list, because both affect how many
            // days are allowed.
            notifyDayData()
        }

        findViewById<WheelView>(R.id.viewSelectMonth).setOnItemSelectedListener {
            val text = findViewById<WheelView>(R.id.viewSelectMonth).adapter.getItem(it) as String
            currentMonth = text
            notifyDayData()
        }

        findViewById<WheelView>(R.id.viewSelectDay).setOnItemSelectedListener {
            val text = findViewById<WheelView>(R.id.viewSelectDay).adapter.getItem(it) as String
            currentDay = text
        }

        // Setting currentItem here puts the wheels on the defaults 1992, 1 and 1.
        findViewById<WheelView>(R.id.viewSelectYear).currentItem = TimeDataUtils.years.indexOf(currentYear)
        findViewById<WheelView>(R.id.viewSelectMonth).currentItem = TimeDataUtils.monthes.indexOf(currentMonth)
        findViewById<WheelView>(R.id.viewSelectDay).currentItem = TimeDataUtils.days31.indexOf(currentDay)
    }

    /**
     * Swaps in the day list for the current year and month and keeps the selected index when it
     * still fits. If the new list is shorter, the index is clamped to its last entry, so the 31st
     * becomes the 28th when switching to February 1993. currentDay is reset from the new list so
     * it never holds a day that no longer exists.
     */
    private fun notifyDayData() {
        try {
            val index = findViewById<WheelView>(R.id.viewSelectDay).currentItem
            val days = getDayList()
            findViewById<WheelView>(R.id.viewSelectDay).adapter = ArrayWheelAdapter(days)
            var indexPosition = if (index > days.size-1){
                days.size-1
            }else{
                index
            }
            findViewById<WheelView>(R.id.viewSelectDay).currentItem = indexPosition
            currentDay = days[indexPosition]

        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Picks the day list from currentMonth. If currentYear does not parse or the month matches
     * none of the branches, it falls back to 31 days.
     */
    private fun getDayList(): List<String> {
        try {
            val year = currentYear.toInt()
            // Gregorian leap-year rule: 2000 and 1992 are leap years, 1900 is not.
            val isLeapYear = if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0){
                true
            }else{
                false
            }

            val longList = arrayListOf("1", "3", "5", "7", "8", "10", "12")
            val typeLongList = arrayListOf("4", "6", "9", "11")

            if (longList.contains(currentMonth)){
                return TimeDataUtils.days31
            }else if(typeLongList.contains(currentMonth)){
                return TimeDataUtils.days30
            }else if(currentMonth == "2"){
                return if (isLeapYear) TimeDataUtils.days29 else TimeDataUtils.days28
            }

            return TimeDataUtils.days31
        }catch (e:Exception){
            e.printStackTrace()
            return TimeDataUtils.days31
        }
    }

}
