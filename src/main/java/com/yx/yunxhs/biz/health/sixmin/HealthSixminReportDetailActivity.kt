/*
 * Shows one six-minute walk report that arrives through the intent, together with the current
 * user's profile. The report is read lazily from the KEY_REPORT_DETAIL extra that goToPage puts
 * there. initList fills a RecyclerView with a header label followed by one heart-rate row per
 * detail record. initShow writes blood pressure, distance, steps and test time from the report
 * summary. initObserver fills name, height, age, sex and weight each time HomeViewModel.nowUser
 * emits.
 */
package com.yx.yunxhs.biz.health.sixmin

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.biz.health.data.Evaluation6minWalkDetailVo
import com.yx.yunxhs.biz.health.data.SixminReportHistory
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.common.base.AppConstantData
import kotlinx.android.synthetic.main.activity_health_sixmin_report_detail.*

/**
 * 六分钟步行详细报告
 */
class HealthSixminReportDetailActivity : BaseActivity() {

    // The extra is read on first access, which happens in initList, and is cast back to
    // SixminReportHistory.
    private val reportDetail: SixminReportHistory? by lazy {
        intent.getSerializableExtra(KEY_REPORT_DETAIL) as SixminReportHistory
    }

    private val homeViewModel: HomeViewModel by viewModels()

    private val mAdapter: HealthSixminDetailAdapter by lazy {
        HealthSixminDetailAdapter()
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false,
            com.yx.yunxhs.R.color.colors_ffffffff,
            com.yx.yunxhs.R.color.colors_ffffffff,
            true,
            true
        )
    }

    /**
     * init On Create
     */
    override fun initOnCreate() {
        initListener()
        initList()
        initObserver()
        initShow()
    }

    private fun initList() {
        rvSixminDetail.adapter = mAdapter
        rvSixminDetail.layoutManager = LinearLayoutManager(mActivity)

        // The first row is a header: the heart-rate column label taken from this placeholder
        // object. It is added before the data rows, so it stays on top. Only heartRate goes to the
        // adapter, and the minute and blood-oxygen labels are not used.
        mAdapter.addData(
            Evaluation6minWalkDetailVo(
                heartRate = "心率(bom)",
                minute = "时间(min)",
                oxygenSaturationBlood = "血氧饱和度(%)",
            ).heartRate!!
        )
        // Each detail record becomes one row that holds only its heart rate, passed through
        // trimToEmpty. The rows keep the order of yxhsEvaluation6minWalkDetailHistorys.
        reportDetail?.also {
            it.yxhsEvaluation6minWalkDetailHistorys?.also { list ->
                mAdapter.addData(list.map { d -> StringUtils.trimToEmpty(d.heartRate) })
            }
        }
    }

    private fun initObserver() {
        homeViewModel.nowUser.observe(this) {
            // Null emissions are ignored, so values shown earlier stay in place.
            val user = it ?: return@observe
            hsnvtName.setValueText(StringUtils.trimToEmpty(user.name))
            hsnvtHeight.setValueText(StringUtils.trimToEmpty(user.height) + "cm")
            // age is turned into a string before it is trimmed.
            hsnvtAge.setValueText(StringUtils.trimToEmpty(user.age.toString()))
            hsnvtSex.setValueText(
                AppConstantData.getSexFriendlyShow(
                    StringUtils.trimToEmpty(
                        user.sex
                    )
                )
            )
            hsnvtWeight.setValueText(StringUtils.trimToEmpty(user.weight) + "kg")

            // This field always shows the fixed text 无, whatever the user data is.
            hsnvtWeightNum.setValueText("无")
        }
    }

    /**
     * 初始化设置
     */
    private fun initShow() {
        // Without a report nothing below is set, so these text views keep their layout defaults.
        if (reportDetail == null) {
            return
        }
        reportDetail?.also {
            // 步行前后的血压
            it.yxhsEvaluation6minWalkHistorys?.also { d ->
                val snBefore = StringUtils.trimToEmpty(d.systolicPressureStart?.toString())
                val snAfter = StringUtils.trimToEmpty(d.systolicPressureEnd?.toString())
                val dnBefore = StringUtils.trimToEmpty(d.diastolicPressureStart?.toString())
                val dnAfter = StringUtils.trimToEmpty(d.diastolicPressureEnd?.toString())

                // Values are paired as systolic/diastolic. For example, a start of 120 and 80
                // shows 步行前血压(mmHg):120/80.
                tvBloodPressureBefore.text = "步行前血压(mmHg):$snBefore/$dnBefore"
                tvBloodPressureAfter.text = "步行后血压(mmHg):$snAfter/$dnAfter"

                val distance = StringUtils.trimToEmpty(d.walkDistance?.toString())
                val stepCount = StringUtils.trimToEmpty(d.stepNum?.toString())

                // Units are added as literal suffixes, so a walkDistance of 420 shows as 距离:420米.
                tvDistance.text = "距离:$distance"+"米"
                tvStepCount.text = "步数:$stepCount"+"步"
            }
        }
        // The test time is the summary's createDate string shown as it is, with no date
        // formatting.
        tvTestTime.text = StringUtils.trimToEmpty(reportDetail?.yxhsEvaluation6minWalkHistorys?.createDate)
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return com.yx.yunxhs.R.layout.activity_health_sixmin_report_detail
    }

    companion object {

        private const val KEY_REPORT_DETAIL = "reportDetail"

        /**
         * The item travels as a Serializable extra under KEY_REPORT_DETAIL, the same key the
         * reportDetail delegate reads.
         */
        fun goToPage(context: Context, item: SixminReportHistory?) {
            val intent = Intent(context, HealthSixminReportDetailActivity::class.java)
            intent.putExtra(KEY_REPORT_DETAIL, item)
            context.startActivity(intent)
        }
    }
}
