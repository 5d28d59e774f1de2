/*
 * Runs the home screen. It shows the current user's name and avatar, today's calorie and record
 * counts, the ECG event count, the health score and the progress of a background ECG upload.
 * onViewCreated sets up the tabbed center pager, then the click handlers that open the record and
 * report screens, then initData. initData registers the LiveData observers before it fires the
 * first requests, so the replies land in views that are already being watched. onResume repeats
 * those requests and restores the last selected tab. Upload progress comes from a view model
 * shared with the host activity; it is cached in total and current and drawn by setUploadProgress.
 */
package com.yx.yunxhs.biz.home.home

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.SPUtils
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.report.HealthReportViewModel
import com.yx.yunxhs.biz.health.record.body.HealthBodySignRecordActivity
import com.yx.yunxhs.biz.health.record.diet.HealthDietRecordActivity
import com.yx.yunxhs.biz.health.record.drug.HealthDrugRecordActivity
import com.yx.yunxhs.biz.health.record.habit.HealthHabitRecordActivity
import com.yx.yunxhs.biz.health.record.sport.HealthSportRecordActivity
import com.yx.yunxhs.biz.health.record.symptom.HealthSymptomRecordActivity
import com.yx.yunxhs.biz.health.report.HealthWeekReportActivity
import com.yx.yunxhs.biz.health.score.HealthScoreDetailActivity
import com.yx.yunxhs.biz.home.events.HomeUnusuallyEventsActivity
import com.yx.yunxhs.biz.home.home.planlist.HealthPlanListActivity
import com.yx.yunxhs.biz.home.home.vm.HomeCardViewModel
import com.yx.yunxhs.biz.home.home.vm.HomeEcgUploadViewModel
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.mine.completion.TimeDataUtils
import com.yx.yunxhs.biz.mine.data.YxhsPatientTask
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.widgets.dialog.NormalBottomTextAlertDialog
import kotlinx.android.synthetic.main.fragment_home.view.*

class HomeFragment : BaseFragment() {
    // Index of the most recently selected tab, written by updateTab and reapplied to the pager in
    // onResume.
    private var lastSelectedItem = 0
    private val mHomeViewModel by viewModels<HomeViewModel>()

    override fun getLayoutId(): Int = R.layout.fragment_home

    // The fragment's root view, never null while the views below are used (getView() is nullable)
    private val view: View
        // The JvmName keeps this getter from clashing on the JVM with Fragment.getView(), which
        // has the same name and signature.
        @JvmName("homeView") get() = requireView()


    companion object {
        @JvmStatic
        fun newInstance() = HomeFragment()
    }

    // Order matters: the pager and listeners need the inflated views, and initData must register
    // its observers before it triggers the loads.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewpager()
        initListener()
        initData()

    }

    // Scoped to requireActivity(), so this instance and its progress values are shared with any
    // other screen of the same activity that asks for HomeEcgUploadViewModel, unlike the
    // fragment-scoped models.
    private val homeEcgUploadViewModel by lazy {
        ViewModelProvider(requireActivity()).get(HomeEcgUploadViewModel::class.java)
    }

    private val mHomeCardViewModel by viewModels<HomeCardViewModel>()

    private fun initData() {
        mHomeViewModel.nowUser.observe(viewLifecycleOwner) {
            // A null user gives an empty name and an empty avatar string rather than skipping the
            // update.
            val userName = if (it != null) StringUtils.trimToEmpty(it.name) else ""
            val avatar = it?.avatar ?: ""
            view.tvUserName.text = userName
            // 使用图片加载框架加载头像
            Glide.with(requireContext()).load(avatar).into(view.ivUserAvatar)
        }

        mHomeViewModel.homeEvents.observe(viewLifecycleOwner) {
        }
        // Null task data leaves the plan text and the calorie section as they were; otherwise the
        // plan count is the number of details, with missing details counted as 0.
        mHomeViewModel.taskData.observe(viewLifecycleOwner) { it1 ->
            if (it1==null){
                return@observe
            }
            val detailNum = it1.details?.size?:0

            view.tvHealthPlan.text = "您有${detailNum}个健康打卡计划"

            refreshTodayData(it1)
        }

        // The latest total is cached so the current-progress observer can compute a percentage;
        // this call passes 0 as the count because only the total changed.
        homeEcgUploadViewModel.getTotal().observe(viewLifecycleOwner) {
            println("home fragment total:$it")
            total = it
            setUploadProgress(current, total, 0)
        }
        // A null progress value becomes 0, and setUploadProgress then returns early because it
        // ignores non-positive values.
        homeEcgUploadViewModel.getCurrent().observe(viewLifecycleOwner) {
            try {
                current = it?.nowProgress ?: 0L
                setUploadProgress(current, total, it?.nowCount?:0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A missing report or allNum shows 0 events.
        mHomeCardViewModel.ecgReportVo.observe(viewLifecycleOwner) {
            println("mHomeCardViewModel.ecgReportVo it:${JsonUtils.toJsonString(it)}")
            val allNum = it?.allNum?:0
            view.hueiEcgEvents.setTvEventName("存在${allNum}次异常心电事件")
        }

        // The date row is hidden when StringUtils.isInvalid rejects the trimmed updateDate, so no
        // empty or unparsable date is shown beside the score.
        healthReportModel.healthScoreEntity.observe(viewLifecycleOwner) {
            try {
                view.tvHealthScore.text = getScore(StringUtils.trimToEmpty(it?.score))
                view.textHealthDesc.text = StringUtils.trimToEmpty(it?.remark)
                view.textScoreDate.text = TimeUtil.getMMDDByDataScore(StringUtils.trimToEmpty(it?.updateDate))
                view.reportTime.text = TimeUtil.getYYYYMMDDHHMMByData(StringUtils.trimToEmpty(it?.updateDate))
                if (StringUtils.isInvalid(StringUtils.trimToEmpty(it?.updateDate))) {
                    view.llTimeDesc.visibility = View.GONE
                } else {
                    view.llTimeDesc.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // These requests come after all observe calls so that their results are delivered to
        // observers that are already registered.
        mHomeViewModel.yxhsPatientTaskList()
        mHomeViewModel.fetchHomeEvents()
        healthReportModel.healthScoreSelect(TimeUtil.getWeeOfToday())
        val day = TimeDataUtils.getFrindlyStringDay(System.currentTimeMillis())
        mHomeCardViewModel.ecgAlgReportReport(day)
        turnGuidePage()
    }

    // Any value that StringUtils.isInvalid rejects after trimming is shown as "--" instead of a
    // score.
    private fun getScore(score: String): String {
        val scoreStr = StringUtils.trimToEmpty(score)
        return if (StringUtils.isInvalid(scoreStr)) {
            "--"
        }else{
            StringUtils.trimToEmpty(score)
        }
    }

    private fun initListener() {
        // Each card opens its screen only while the fragment is attached; context?.run skips the
        // call when context is null.
        view.llHealthReport.setOnClickListener {
            context?.run {
                HealthWeekReportActivity.goToPage(this)
            }
        }
        view.cvDiet.setOnClickListener {
            context?.run {
                HealthDietRecordActivity.goToPage(this)
            }
        }
        view.cvSport.setOnClickListener {
            context?.run {
                HealthSportRecordActivity.goToPage(this)
            }
        }
        view.cvRecordMedicine.setOnClickListener {
            context?.run {
                HealthDrugRecordActivity.goToPage(this)
            }
        }
        view.cvSymptom.setOnClickListener {
            context?.run {
                HealthSymptomRecordActivity.goToPage(this)
            }
        }
        view.cvPhysicalSign.setOnClickListener {
            context?.run {
                HealthBodySignRecordActivity.goToPage(this)
            }
        }
        view.cvHabit.setOnClickListener {
            context?.run {
                HealthHabitRecordActivity.goToPage(this)
            }
        }

        view.hueiEcgEvents.setOnClickListener {
            context?.run {
                HomeUnusuallyEventsActivity.goToPage(this)
            }
        }
        view.ivHealthPlan.setOnClickListener {
            context?.run {
                HealthPlanListActivity.goToPage(this)
            }
        }
        view.llHomeHealthSecond.setOnClickListener {
            context?.run {
                HealthScoreDetailActivity.goToPage(this)
            }
        }
        // The top score area opens an explanation dialog; the second area opens the detailed score
        // screen.
        view.llHomeHealthTop.setOnClickListener {
            showHealthScoreGuide()
        }
    }


    private val mCenterVpAdapter by lazy { HomeCenterVpAdapter(requireActivity()) }

    private fun initViewpager() {
        view.vpHomeCenter.adapter = mCenterVpAdapter
        view.vpHomeCenter.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The indicator and each tab background use R.color.colors_00ffffff, so selection is
        // marked only by the text size and color that updateTab sets.
        view.tlHomeTabCenter.setSelectedTabIndicatorColor(resources.getColor(R.color.colors_00ffffff))
        // Each tab gets a custom text view. Positions 0 to 3 get the ECG, steps, HRV and
        // blood-pressure labels, and any other position falls back to the ECG label.
        TabLayoutMediator(view.tlHomeTabCenter, view.vpHomeCenter) { tab, position ->
            val itemTabTextView = View.inflate(requireContext(), R.layout.item_home_tab_text, null)
            tab.view.setBackgroundColor(resources.getColor(R.color.colors_00ffffff))
            val tvTabText = itemTabTextView.findViewById<TextView>(R.id.tvTabText)
            when (position) {
                0 -> tvTabText.text = "心电"
                1 -> tvTabText.text = "步数"
                2 -> tvTabText.text = "HRV"
                3 -> tvTabText.text = "血压"
                else -> tvTabText.text = "心电"
            }
            tab.customView = itemTabTextView
        }.attach()
        // A reselected tab is styled as selected, so a repeated tap keeps the larger text.
        view.tlHomeTabCenter.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTab(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTab(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                updateTab(tab, true)
            }
        })
        // Moving to page 1 and back to 0 fires the selection listener for tab 0. That tab was
        // selected before the listener was added, so without this it would keep the unselected
        // style.
        view.vpHomeCenter.setCurrentItem(1, false)
        view.vpHomeCenter.setCurrentItem(0, false)
    }

    // Selected tabs use 18sp text and color_ff333333; unselected tabs use 16sp and color_ff666666.
    // A tab without a custom view only updates lastSelectedItem.
    private fun updateTab(tab: TabLayout.Tab?, isSelected: Boolean) {
        if (tab == null) return
        if (isSelected) lastSelectedItem = tab.position
        val customView = tab.customView ?: return
        val tvTabText = customView.findViewById<TextView>(R.id.tvTabText)
        tvTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isSelected) 18f else 16f)
        tvTabText.setTextColor(
            if (isSelected) resources.getColor(R.color.color_ff333333)
            else resources.getColor(R.color.color_ff666666)
        )
    }

    override fun onResume() {
        super.onResume()
        view.vpHomeCenter?.setCurrentItem(lastSelectedItem, false)
        // The task and ECG report requests share one try and the score request has its own, so a
        // throw in the first block does not stop the score refresh.
        try {
            mHomeViewModel.yxhsPatientTaskList()
            val day = TimeDataUtils.getFrindlyStringDay(System.currentTimeMillis())
            mHomeCardViewModel.ecgAlgReportReport(day)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            healthReportModel.healthScoreSelect(TimeUtil.getWeeOfToday())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val healthReportModel by viewModels<HealthReportViewModel>()

    // Fills the calorie header, the calorie progress bar, the diet ring and the record counters
    // from one task object. Missing counters show as 0.
    private fun refreshTodayData(it: YxhsPatientTask) {
        val calories = StringUtils.trimToEmpty(it.calorie)
        val textAllCalories = "今日已消耗${calories}千卡"

        // 创建SpannableString
        val spannableString = SpannableString(textAllCalories)
        // 设置RelativeSizeSpan，这里调整字体为标准大小的1.7倍
        val relativeSizeSpan = RelativeSizeSpan(1.7f)
        // 应用变化的span，这里是对calories内容应用相对大小变化
        spannableString.setSpan(
            relativeSizeSpan,
            5,
            5 + calories.length, // 指定开始和结束的位置
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view.tvTodayCalories.text = spannableString

        // A non-numeric value counts as 0, and a zero sportCalorie gives 0. The result is truncated,
        // so calorie 150 and sportCalorie 300 give 50.
        val sportCalorie = StringUtils.trimToEmpty(it.sportCalorie).toFloatOrNull() ?: 0f
        view.pbTodayCalories.progress = if (sportCalorie == 0f) 0 else ((StringUtils.trimToEmpty(it.calorie)
            .toFloatOrNull() ?: 0f) * 100 / sportCalorie).toInt()

        view.tvCalorieCount.text = "${StringUtils.trimToEmpty(it.dietCalorie)}\n千卡"
        view.tvAdviceContent.text = "${StringUtils.trimToEmpty(it.aimCalorie)}千卡"
        // Only an empty aimCalorie is treated as 0%. Any other aim that does not parse as a number
        // becomes 0, and the division then gives Infinity or NaN, which the checks below turn into
        // 100 or 0. For example, diet 600 with aim 1500 gives 40.
        val dietPercent = if (it.aimCalorie.equals("")){
            0f
        }else{
            ( StringUtils.trimToEmpty(it.dietCalorie).toFloatOrNull()?:0f) *100 /
                    (StringUtils.trimToEmpty( it.aimCalorie).toFloatOrNull()?:0f)
        }

        // The ring is capped at 100, so eating beyond the aim, or an Infinity from a zero aim,
        // shows a full ring.
        val ringPercent = if (dietPercent > 100) {
            100f
        } else {
            dietPercent
        }
        Log.i(">>>>>>>>>>", "refreshTodayData: ${Gson().toJson(it)} $ringPercent")

        // A negative or NaN percentage, such as 0/0 when both values are 0, is drawn as an empty
        // ring.
        view.calorieProgress.setProgress(if (ringPercent < 0 || ringPercent.isNaN()) 0f else ringPercent)
        view.tvMedicineCount.text = "${it.medical ?: 0}次"
        view.tvSymptomCount.text = "${it.symptom ?: 0}个"
        view.tvHabitValue.text = "${it.live ?: 0}个"
        view.tvBodyTemperatureValue.text = "${it.temperature ?: 0}次"
        view.tvBodyWeightValue.text = "${it.weight ?: 0}次"
        view.tvBloodSugarValue.text = "${it.bloodSugar ?: 0}次"
    }

    // -1 means nothing has been observed yet; setUploadProgress ignores these values until both
    // are positive.
    private var total = -1L
    private var current = -1L

    // 同步进度展示
    fun setUploadProgress(now: Long, total: Long, nowCount: Int) {
        // Returns without changing anything until both the progress and the total are positive.
        if (now <= 0 || total <= 0) {
            return
        }
        try {
            // Once the flag is set, every later call shows the real-time sync text with nowCount
            // instead of a percentage, and this happens even when the fragment is not resumed.
            if (uploadSuccess) {
                view.tvProgress.text = "正在同步实时数据 ${nowCount}/7496"
                return
            }
            // The flag is set when progress passes the total. This call still falls through and
            // draws a percentage, so the switch appears from the next call on.
            if (now > total){
                uploadSuccess = true
            }
            if (!isResumed) {
                return
            }
            view.llUploadProgress.visibility = View.VISIBLE
            // Integer division on Long truncates, so now 30 and total 120 give 25.
            val percentage = now * 100 / total
            view.tvProgress.text = "正在同步存量历史数据 $percentage%"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Set by setUploadProgress once progress exceeds the total, and never reset in this class.
    private var uploadSuccess = false

    private fun turnGuidePage() {
        try {
            // The stored flag defaults to true and is set to false on the first pass, so the
            // branch runs only once for each stored preferences.
            if (SPUtils.getBoolean("GuidePageActivity", true)) {
                SPUtils.put("GuidePageActivity", false)
                activity?.run {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showHealthScoreGuide(){
        // The dialog is shown through childFragmentManager, so it is tied to this fragment rather
        // than to the activity.
        NormalBottomTextAlertDialog.newInstance("健康评分","    我们每天会根据您当天的心率变异性、任务完成度、心率、运动、饮食的数据进行评分，每个项目20分，总分100分。\n" +
                "    通过该评分可以直观感受到自己的健康状态，APP中记录越多越全面，健康评分越准确。健康评分不是实时变动，为每一小时更新一次。")
            .show(childFragmentManager)
    }
}
