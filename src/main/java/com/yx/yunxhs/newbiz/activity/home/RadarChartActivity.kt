/*
 * Shows a radar chart of assessment results, taken from a RadarBean passed in the intent or, when
 * none is passed, loaded through HomeNewModel's patientRelation LiveData. Either way the data
 * reaches flashUI, which fills the shared titles, datas1, datas2 and suggests fields and pushes
 * them to the RadarView. The submit button opens HealthEvaluationActivity for a result, and
 * returning from it triggers a reload that the same observer redraws. A CloseRadarChart event
 * closes the screen.
 */
package com.yx.yunxhs.newbiz.activity.home

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer

import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.common.eventbus.CloseRadarChart
import com.yx.yunxhs.common.widgets.progress.RadarView
import com.yx.yunxhs.newbiz.home.data.HomeNewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RadarChartActivity : BaseActivity() {
    override fun useEventbus(): Boolean {
        return true
    }

    override fun initOnCreate() {
        initListener()
        initData()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // Request code 1 is matched in onActivityResult to reload the chart after the evaluation
        // screen returns.
        findViewById<Button>(R.id.tvSubmit).setOnClickListener {
            startActivityForResult(
                Intent(
                    this@RadarChartActivity,
                    HealthEvaluationActivity::class.java
                ), 1
            )
        }
        findViewById<LinearLayout>(R.id.llRadarGreen).setOnClickListener {
            findViewById<RadarView>(R.id.radarview).showGreen()
        }
        findViewById<LinearLayout>(R.id.llRadarOrange).setOnClickListener {
            findViewById<RadarView>(R.id.radarview).showOrgane()
        }
        // The third lambda parameter is the new scrollY, forwarded so the RadarView can react to
        // the page's vertical scroll.
        findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(View.OnScrollChangeListener { _, _, ps, _, _ ->
            findViewById<RadarView>(R.id.radarview).ScrollY(ps)
        })
    }

    val homeNewModel: HomeNewModel by viewModels()

    private fun initData() {

        // A RadarBean in the intent is drawn at once and no load is requested; only a missing
        // extra triggers upsertPatientRelation, whose result arrives through the observer below.
        intent.getSerializableExtra("RadarBean")?.run {
            flashUI(this as RadarBean)
        } ?: run {
            homeNewModel.upsertPatientRelation()
        }

        // Registered in both cases, so reloads started from onActivityResult also redraw the
        // chart; null values are ignored.
        homeNewModel.patientRelation.observe(this, Observer {
            it?.run {
                flashUI(it)
            }
        })
    }

    /**
     * MAIN thread mode makes finish run on the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subRequestUpdateNowStep(event: CloseRadarChart) {
        finish()
    }


    //雷达图数据
    val datas1: ArrayList<Int?> = ArrayList()
    val datas2: ArrayList<Int?> = ArrayList()

    //标题文字
    var titles = arrayOfNulls<String>(6)

    //建议文字
    var suggests = arrayOfNulls<String>(6)

    /**
     * Row 0 of results supplies titles, values and suggestions, while every later row only appends
     * its values to datas2 in order. Example: [[A=3,B=5],[A=4,B=2]] gives titles [A,B], datas1
     * [3,5] and datas2 [4,2].
     */
    fun flashUI(it: RadarBean) {
        var results = it.results
        var progress = it.progress

        findViewById<TextView>(R.id.tvSuggest).setText(it.suggest)

        // A bean without results stops here with NullPointerException, after tvSuggest has already
        // been set.
        if (results == null) {
            throw NullPointerException()
        }

        // An empty results list leaves the chart and the button text as they were.
        if (results!!.size > 0) {
            // Clearing keeps repeated calls from appending to old values, while titles and
            // suggests are simply overwritten by index.
            datas1.clear()
            datas2.clear()
            var j = 0
            for (i in 0..results!!.size - 1) {
                if (i == 0) {
                    j = 0
                    for (item in results!!.get(i)) {
                        titles[j] = item.name
                        datas1.add(item.value)
                        suggests[j] = item.suggest ?: ""
                        j++
                    }
                } else {
                    j = 0
                    for (item in results!!.get(i)) {
                        datas2.add(item.value)
                        j++
                    }
                }
            }

            findViewById<RadarView>(R.id.radarview).setTitles(titles)
            // Later rows go to setGreenData and row 0 goes to setOrangeData.
            findViewById<RadarView>(R.id.radarview).setGreenData(datas2)
            findViewById<RadarView>(R.id.radarview).setOrangeData(datas1)
            findViewById<RadarView>(R.id.radarview).setShowToast(suggests)
            findViewById<RadarView>(R.id.radarview).setShowValueText(true)
            // A progress of 0 labels the button "assess again"; any other value labels it
            // "continue assessment".
            if (progress == 0) {
                findViewById<Button>(R.id.tvSubmit).setText("再次测评")
            } else {
                findViewById<Button>(R.id.tvSubmit).setText("继续测评")
            }

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads whatever resultCode came back.
        if (requestCode == 1) {
            homeNewModel.upsertPatientRelation()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_radarchart
    }
}
