/*
 * Shows a list of self-assessment items, loaded through HomeModel, in a RecyclerView inside a
 * NestedScrollView, and tracks how many have an accepted answer. When the observed list arrives,
 * flashUI marks and counts the answered items and registers a one-time global-layout callback that
 * scrolls to the first unanswered one; updateOk then enables the confirm button only when every
 * item is answered. Releasing a seek bar sends that answer through HomeModel: on success the count
 * and header refresh, and on failure the bar reverts to its last accepted value. Scrolling past
 * the list's first row switches the header between a plain title and a count display, tracked by
 * the boolean field, which also decides what the right icon opens.
 */
package com.yx.yunxhs.newbiz.activity.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.HealthEvaluation
import com.yx.yunxhs.biz.mine.data.HealthEvaluationUpdata
import com.yx.yunxhs.common.eventbus.CloseRadarChart
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.common.widgets.dialog.NormalBottomTextAlertDialog
import com.yx.yunxhs.newbiz.activity.home.data.HomeModel
import com.yx.yunxhs.newbiz.adapter.HealthEvaluationAdapter
import com.yx.yunxhs.newbiz.widgets.MySeekBar
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_health_evaluation.*
import org.greenrobot.eventbus.EventBus

class HealthEvaluationActivity : BaseActivity(), HealthEvaluationAdapter.OnStateChangeListener,
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * True while the scroll offset is below the top of the list's first row; it selects the count
     * header and makes the right icon open the editor.
     */
    var boolean = false
    /**
     * Number of items with an accepted answer; reset on each reload and incremented only for items
     * not yet marked isUpLoad.
     */
    var count = 0
    private val homeModel by viewModels<HomeModel>()
    var data: MutableList<HealthEvaluation> = mutableListOf()
    private val healthEvaluationAdapter by lazy {
        HealthEvaluationAdapter()
    }
     /**
      * Index of the first unanswered item, used by onGlobalLayout as the scroll target.
      */
     var currentPostion=0

    companion object {
        fun goToPage(context: Context) {
            val intent = Intent().apply {
                setClass(context, HealthEvaluationActivity::class.java)
            }
            context.startActivity(intent)
        }
    }

    override fun initOnCreate() {
        initData()
        initListener()
    }

    fun initData() {
        val mEmptyView = LayoutInflater.from(this).inflate(R.layout.item_list_mine_connected_device_empty_view, null)
        healthEvaluationAdapter.setEmptyView(mEmptyView)
        healthEvaluationAdapter.setOnStateChangeListener(this)
        layoutManger = LinearLayoutManager(this@HealthEvaluationActivity, LinearLayoutManager.VERTICAL, false)
        recyclerview.layoutManager = layoutManger
        recyclerview.adapter = healthEvaluationAdapter
        // The observer resets count before flashUI recounts, so a repeated delivery does not
        // double the total; flashUI runs before replaceData so the adapter receives items whose
        // isUpLoad and lastValue are already set.
        homeModel.healthEvaluation.observe(this) { it ->
            count=0
            tvNumber.text=count.toString()
            data = it as MutableList<HealthEvaluation>
            flashUI()
            healthEvaluationAdapter.replaceData(data)
            updateOk()
        }
        // Triggers the load whose result arrives in the observer above.
        homeModel.selectHealthEvaluation(this)
    }

    /**
     * Ensures only the first unanswered item is recorded; it is never reset, so a later reload
     * does not schedule another scroll.
     */
    var isScroll = false
    var title = ""
    var layoutManger: LinearLayoutManager? =null

    // Counts the answered items and schedules a scroll to the first unanswered one
    fun flashUI() {
        runOnUiThread {
            // Worked example: values [3, -1, 5, -1] give count 2 and currentPostion 1, with
            // isUpLoad true for indexes 0 and 2 and false for 3, while index 1 keeps its existing
            // isUpLoad; lastValue copies value for every item so a failed upload can roll back.
            for (i in 0 until data.size) {
                if (data[i].value != -1) {
                    data[i].isUpLoad = true
                    count++
                    tvNumber.text=count.toString()
                } else {
                    if (!isScroll) {
                        isScroll = true
                        currentPostion=i
                        recyclerview.viewTreeObserver.addOnGlobalLayoutListener(this@HealthEvaluationActivity)
                    } else {
                        data[i].isUpLoad = false
                    }
                }
                data[i].lastValue = data[i].value
            }
        }
        // Runs outside runOnUiThread and resets the header title only when not in scrolled mode.
        if (!boolean) {
            tvTitle.text = "自我健康基线测评"
        }
    }

    private fun initListener() {
        ivBack1.setOnClickListener {
            finish()
        }
        // Passes the whole list as a Serializable extra under "data" with request code 1;
        // onActivityResult handles the reply.
        ivEditor.setOnClickListener {
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putSerializable("data", data as Serializable)
            val intent = Intent(this@HealthEvaluationActivity, EditorActivity::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, 1)
        }
        // In scrolled mode the right icon behaves like the editor icon; otherwise it shows the
        // scale's explanation dialog.
        ivRight.setOnClickListener {
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            if (boolean) {
                val bundle = Bundle()
                bundle.putSerializable("data", data as Serializable)
                val intent = Intent(this@HealthEvaluationActivity, EditorActivity::class.java)
                intent.putExtras(bundle)
                startActivityForResult(intent, 1)
            } else {
                showTestGuide()
            }
        }

        // Compares the scroll offset with the top of the row at adapter position 0; with that
        // row's top at 300, scrollY 301 switches to the count header showing count in green over
        // 48, while scrollY 300 switches back to the plain title.
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val firstVisiableChildeView: View = layoutManger?.findViewByPosition(0)!!

            if (scrollY > firstVisiableChildeView.top) {
                boolean = true
                ivRight.setImageResource(R.drawable.editor)
                val firstComPlateText = String.format("<font color=#00C586>%s</font>/48", count)
                title = "自测题$firstComPlateText"
                tvTitle.text = Html.fromHtml(title)
                tvNumber.text=this.count.toString()
            } else {
                boolean = false
                ivRight.setImageResource(R.drawable.circle_green)
                tvTitle.text = "自我健康基线测评"
            }
        })
        // Posts CloseRadarChart on the default EventBus, then opens RadarChartActivity and
        // finishes this screen.
        tvOk.setOnClickListener {
            EventBus.getDefault().post(CloseRadarChart())
            val intent = Intent(this, RadarChartActivity::class.java)
            startActivity(intent)
            finish()
        }
        // Stays disabled until updateOk finds every item answered.
        tvOk.isClickable = false
    }

    /**
     * Enabling requires count to equal the list size; an empty list gives 0 == 0 and enables the
     * button.
     */
    private fun updateOk() {
        if (count == data.size) {
            tvOk.setBackgroundColor(resources.getColor(R.color.color_00C586))
            tvOk.isClickable = true
        } else {
            tvOk.setBackgroundColor(resources.getColor(R.color.color_999999))
            tvOk.isClickable = false
        }
    }

    private fun showTestGuide() {
        val desText =
            "自测健康是指您本人对自己健康状况的主观评价和期望，自测健康评定是目前国际上比较流行的健康测量方法之一。世界卫生组织(WHO)将健康定义为：健康不仅仅是没有疾病和虚弱，而且是生理、心理和社会上的完好状态。个体的健康应该是生理健康、心理健康和社会健康的总和。本量表就是让您从生理、心理和社会三个方面对自己的健康状况进行定量化测量，以便能够及时、全面、准确地了解自身的健康信息为自己的健康保护提供帮助！"
        val dialog = NormalBottomTextAlertDialog.newInstance(
            "自测健康评定量表(SRHMS)",
            desText
        )
        dialog.show(supportFragmentManager)
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            fitSystemWindow = false,
            statusBarColor = R.color.colors_ffffffff,
            navigationBarColor = R.color.colors_ffffffff,
            statusBarDarkFont = true,
            navigationBarDarkFont = true
        )
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_health_evaluation
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 2 for request 1 scrolls; position defaults to 0 when the extra is
        // missing, and the row's top serves as the offset inside the NestedScrollView.
        if (requestCode == 1 && resultCode == 2) {
            val position = data?.getIntExtra("position", 0)
            val viewByPosition: View = layoutManger?.findViewByPosition(position!!) ?: throw NullPointerException()
            nestedScrollView.smoothScrollTo(0, viewByPosition.top)
        }
    }
 /**
  * Makes the initial scroll in onGlobalLayout happen once, even if the listener fires again before
  * it is removed.
  */
 var flag=false
    /**
     * Builds an update with the seek bar progress as answer and the item id as titleId; the
     * callback's Boolean reports whether HomeModel accepted it.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar, progress: Int, position: Int) {
        val healthEvaluation = data[position]
        val healthEvaluationUpdata = HealthEvaluationUpdata()
        healthEvaluationUpdata.answer = progress
        healthEvaluationUpdata.titleId = healthEvaluation.id
        homeModel.HealthEvaluationUpdata(this, healthEvaluationUpdata) {
            if (it) {
                // Only an item not yet marked answered adds to count, so re-answering an item
                // leaves the total unchanged.
                if (!healthEvaluation.isUpLoad) {
                    count++
                }
                LogUtils.i("count" + count)
                healthEvaluation.isUpLoad = true
                healthEvaluation.value = progress
                if (boolean) {
                    val firstComPlateText = String.format("<font color=#00C586>%s</font>/48", count)
                    title = "自测题$firstComPlateText"
                    tvTitle.text = Html.fromHtml(title)
                }
                tvNumber.text=this.count.toString()
                // lastValue now holds the accepted answer, which becomes the rollback target for a
                // later failed upload.
                healthEvaluation.lastValue = healthEvaluation.value
                updateOk()
            } else {
                LogUtils.i(">>>>>>>" + healthEvaluation.value)
                // A rejected first answer hides the bar through MySeekBar.setVisible(false);
                // otherwise the bar returns to the last accepted value.
                if (healthEvaluation.lastValue == -1) {
                    (seekBar as MySeekBar).setVisible(false)
                } else {
                    seekBar.progress = healthEvaluation.lastValue
                }
            }
        }
    }

    /**
     * Runs after the list lays out following the first load; the scroll is posted so the smooth
     * scroll starts after the current layout pass, and the listener then unregisters itself.
     */
    override fun onGlobalLayout() {
        LogUtils.i(">>>>>>>>>>>>>>>>>>>>")
        if (!flag){
            flag=true
            val viewByPosition: View = layoutManger?.findViewByPosition(currentPostion) ?: throw NullPointerException()
            nestedScrollView.post { nestedScrollView.smoothScrollTo(0, viewByPosition.top) }
        }

       recyclerview.viewTreeObserver.removeGlobalOnLayoutListener(this)
    }
}
