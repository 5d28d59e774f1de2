/*
 * Shows one six-minute walk test report. The page is opened with a report id in its intent and
 * asks SixMinModel to load that report. When the model's sixminDetail LiveData emits, the layout's
 * views are filled from it. initOnCreate sets up the back button and the list first, then
 * registers the observer, and only after that requests the detail.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.sixmin.HealthSixminDetailAdapter
import com.yx.yunxhs.newbiz.activity.card.sixmin.data.SixMinModel
import kotlinx.android.synthetic.main.activity_health_sixmin_report_detail.*
import java.text.DecimalFormat

class HealthSixminReportDetailActivity : BaseActivity() {
    companion object {

        private const val KEY_REPORT_DETAIL = "reportDetail"
        /**
         * The string stored here is read back as the report id; passing null opens the page
         * without ever requesting data.
         */
        fun goToPage(context: Context, reportDetail: String?) {
            val intent = Intent(context, HealthSixminReportDetailActivity::class.java)
            intent.putExtra(KEY_REPORT_DETAIL, reportDetail)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_sixmin_report_detail
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false,
            R.color.colors_ffffffff,
            R.color.colors_ffffffff,
            statusBarDarkFont = true,
            navigationBarDarkFont = true
        )
    }

    /**
     * Read lazily, on first use in initShow; null when the extra is absent, so no load is
     * triggered.
     */
    private val id: String? by lazy { intent.getStringExtra(KEY_REPORT_DETAIL) }

    private val sixMinModel: SixMinModel by viewModels()

    /**
     * initList must run before initShow so that mAdapter is attached before any emitted report
     * calls replaceData.
     */
    override fun initOnCreate() {
        initListener()
        initList()
        initObserver()
        initShow()
    }

    private val mAdapter by lazy { HealthSixminDetailAdapter() }
    private fun initList() {
        rvSixminDetail.adapter = mAdapter

        rvSixminDetail.layoutManager = LinearLayoutManager(mActivity)
    }

    private fun initShow() {
        sixMinModel.sixminDetail.observe(this@HealthSixminReportDetailActivity, Observer {

            tvBloodPressureBeforeHigh.setValueText(it.systolicPressureStart.toString())
            tvBloodPressureBeforeLow.setValueText(it.diastolicPressureStart.toString())
            tvBloodPressureAfterHigh.setValueText(it.systolicPressureEnd.toString())
            tvBloodPressureAfterLow.setValueText(it.diastolicPressureEnd.toString())

            tvBorgBefore.text = it.borgBefore.toString() + "," + it.borgBeforeName
            tvBorgAfter.text = it.borgAfter.toString() + "," + it.borgAfterName
            tvPreBefore.text = it.rpeBefore.toString() + "," + it.rpeBeforeName
            tvPreAfter.text = it.rpeAfter.toString() + "," + it.rpeAfterName

            tvDistance.text = it.walkDistance.toString()
            tvStepCount.text = it.stepNum.toString()
            tvMETs.text = it.mets.toString()

            tvDistanceGoals.text = it.forecastDistance.toString()
            val walk = it.walkDistance?.toFloat()
            val forecast = it.forecastDistance?.toFloat()
            // The ratio is shown as a percentage with two decimals, e.g. walk 450 and forecast 500
            // give "90.00%". It stays blank when either value is null or the forecast is 0, which
            // keeps Infinity or NaN off the screen.
            tvPercentage.text = if (walk != null && forecast != null && forecast != 0f)
                (df.format((walk / forecast) * 100)).toString() + "%" else ""
            tvHeartLung.text = it.walkGrade.toString()
            tvTestTime.text = it.startTime

            // data is a comma-separated string and each piece becomes one list row; when it is
            // null the list keeps its earlier rows.
            it.data?.let { it1 ->
                mAdapter.replaceData(it1.split(","))
            }

            hsnvtName.setValueText(StringUtils.trimToEmpty(it.name))
            // A null height is shown as "0 cm".
            hsnvtHeight.setValueText("${it.height ?: 0} cm")
            hsnvtAge.setValueText(StringUtils.trimToEmpty(it.age.toString()))
            // Only 0 maps to 男; every other value, including null, shows 女.
            if (it.sex == 0) {
                hsnvtSex.setValueText("男")
            } else {
                hsnvtSex.setValueText("女")
            }
            hsnvtWeight.setValueText("${it.weight}kg")
            hsnvtWeightNum.setValueText("无")
        })

        id?.let { sixMinModel.sixMinDetail(it) }
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }
    }

    private fun initObserver() {

    }


    /**
     * The "0.00" pattern always prints two decimals, e.g. 87.5 becomes "87.50"; only the
     * percentage uses it.
     */
    var df = DecimalFormat("0.00")

}
