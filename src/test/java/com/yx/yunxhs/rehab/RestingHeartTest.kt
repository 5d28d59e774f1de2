/*
 * One Robolectric test of the resting heart-rate trend: two readings saved today through the app's
 * repository must appear as one daily mean beside the reference ranges, and the three-month tab
 * must take the selection. card() opens the resting card for the logged-in user's own patientId,
 * and its right title opens the trend.
 */
package com.yx.yunxhs.rehab

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.charts.MyLineChart
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.RestingHeartBeforeActivity
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.RestingHeartHistoryActivity
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.data.AddRestingHeart
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.data.RestingHeartRepostory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RestingHeartTest : RehabRun() {

    /** The resting heart-rate card, as MyCardActivity opens it. */
    private fun card() = start<RestingHeartBeforeActivity>(Intent(app, RestingHeartBeforeActivity::class.java)
        .putExtra("patientId", UserInfoUtil.get().getUserInfo()?.id))

    @Test
    fun theTrendShowsEachDaysMeanBesideTheReferenceRanges() {
        atHome("13900000301")
        runBlocking {
            // Both readings fall on today, so the trend's first point is their mean.
            listOf(62, 71).forEach { RestingHeartRepostory.instance.addRestingHeart(AddRestingHeart().apply { heartRate = it }).await() }
        }
        tap(card(), R.id.tvRightTitle)
        val trend = next<RestingHeartHistoryActivity>()
        val chart = trend.findViewById<MyLineChart>(R.id.HeartLineChart)
        idleUntil { chart.data != null }
        // (62 + 71) / 2 = 66.5, compared within 0.01 since the chart stores floats.
        assertEquals(66.5, chart.data.getDataSetByIndex(0).getEntryForIndex(0).y.toDouble(), 0.01)
        // The four reference ranges are listed as fixed rows.
        assertEquals(listOf("理想水平 50-80次/分钟", "正常范围 60-100次/分钟", "心动过缓 <60次/分钟", "心动过速 >100次/分钟"),
            rows(trend.findViewById<RecyclerView>(R.id.rvRestingHeart)))
        tap(trend, R.id.tvChartThreeMonthB)
        // Tapping the three-month tab moves the selection off the week tab.
        assertEquals(listOf(false, true), listOf(R.id.tvChartWeekB, R.id.tvChartThreeMonthB).map { trend.findViewById<android.view.View>(it).isSelected })
    }
}
