/*
 * Lets the user pick family-history tags from a list loaded from the server and saves the picks.
 * On create, click listeners are wired, then the tag list is requested. When the list arrives it
 * fills mVals and builds the tag adapter, and only then is the patient's saved selection requested
 * with type 2. That selection, a comma-separated string of values, is matched back to positions in
 * mVals. Confirm joins the selected values and upserts them with type 2, then leaves the page.
 */
package com.yx.yunxhs.biz.health.doc

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.widgets.flowlayout.FlowLayout
import com.veltatix.xlib.widgets.flowlayout.TagAdapter
import com.veltatix.xlib.widgets.flowlayout.TagFlowLayout
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthViewModel
import com.yx.yunxhs.newbiz.activity.mine.data.DrugRequest
import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult

/*
 * 健康档案----家族史选择页面
 * */
class HealthFamilyHistoryActivity : BaseActivity() {

    /*
    * 当前ViewModel
    * */
    private val healthViewModel by viewModels<HealthViewModel>()

    /*
    * 可选标签数据
    * */
    var mVals: ArrayList<DrugResult> = arrayListOf()

    override fun getActivityConfig(): ActivityConfig =
        ActivityConfig(false, R.color.colors_ffffffff, R.color.colors_ffffffff, true, true)

    override fun getLayoutId(): Int = R.layout.activity_health_family_history

    override fun initOnCreate() {
        initListener()
        initObserver()
    }

    /*
    * 获取既往史类型,服务端获取。
    * */
    private fun initObserver() {
        //查询已选家族史的请求参数
        val selfDrugRequest = DrugRequest()
        // The same type 2 is passed to patientDrugHistoryUpsert in commitHistory, so reads and
        // writes use one category.
        selfDrugRequest.type = 2

        /*
        * 获取当前选中的家族史
        * */
        healthViewModel.yxhsPatientDrugHistory.observe(this, Observer { drugKeys ->
            checkSelected(drugKeys)
        })

        /*
        * 观察请求到的过往史数据
        * */
        healthViewModel.healthDrugList.observe(this, Observer { drugResult ->
            LogUtils.i(drugResult.size.toString())
            // Each emission appends to mVals without clearing it, and the adapter is then rebuilt
            // over the whole list.
            mVals.addAll(drugResult)
            // The adapter is built before the saved selection is requested, so checkSelected finds
            // both an adapter and a filled mVals.
            initList()
            /*
            * 请求当前选中的过往史
            * */
            healthViewModel.patientDrugHistoryList(selfDrugRequest)
        })
        // Starts the chain; everything else on this page waits on the healthDrugList observer.
        healthViewModel.OperateList("FAMILY_HISTORY")
    }

    /*
          * 被选中字典列表
          * */
    private fun checkSelected(checkHis: String?) {
        if (checkHis == null) return
        try {
            val pos: MutableSet<Int> = HashSet()
            // A null or empty string leaves no tag preselected.
            if (checkHis.isEmpty()) return
            // Example: "A,C" against mVals values [A,B,C] gives hiss [A,C] and positions {0,2}.
            // Matching is exact, so spaces after commas are not removed.
            val hiss = StringUtils.trimToEmpty(checkHis).split(",")

            for (drugResult in mVals) {
                if (hiss.contains(drugResult.value)) {
                    pos.add(mVals.indexOf(drugResult))
                }
            }
            // Any exception here is only printed, and the selection stays as it was.
            findViewById<TagFlowLayout>(R.id.tagFlowHistory).adapter.setSelectedList(pos)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }


    }

    private fun initList() {
        val mInflater = LayoutInflater.from(this)
        // Each tag is a TextView inflated without attaching and showing the item's trimmed name.
        findViewById<TagFlowLayout>(R.id.tagFlowHistory).adapter = object : TagAdapter<DrugResult>(mVals) {
            override fun getView(parent: FlowLayout?, position: Int, drugResult: DrugResult?): View {
                val tv: TextView = mInflater.inflate(R.layout.mine_tag_flow_drug_history_item_view,
                        findViewById<TagFlowLayout>(R.id.tagFlowHistory), false) as TextView
                tv.text = StringUtils.trimToEmpty(drugResult?.name);
                return tv
            }
        }
        findViewById<TagFlowLayout>(R.id.tagFlowHistory).setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                return true
            }

        })


        // This listener is empty; the selection is read directly from the layout when Confirm is
        // pressed.
        findViewById<TagFlowLayout>(R.id.tagFlowHistory).setOnSelectListener(object : TagFlowLayout.OnSelectListener {
            override fun onSelected(selectPosSet: MutableSet<Int>) {
            }
        })
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            commitHistory()
        }
    }

    /*
    * 提交过往史记录，修改。
    * */
    private fun commitHistory() {
        val ids = StringBuilder()
        // Positions index mVals, so the adapter must cover the same list. Example: {0,2} over
        // [A,B,C] gives "A,C". An empty selection sends an empty string.
        for (id in findViewById<TagFlowLayout>(R.id.tagFlowHistory).selectedList) {
            val value = mVals[id].value
            if (ids.isNotEmpty()) ids.append(",")
            ids.append(value)
        }

        val idStr = StringUtils.trimToEmpty(ids.toString())
        // The callback closes the page only once the upsert reports back.
        healthViewModel.patientDrugHistoryUpsert(idStr, 2) {
            onBackPressed()
        }
    }

    companion object {
        /**
         * No extras are passed; the page loads its own data.
         */
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, HealthFamilyHistoryActivity::class.java))
        }
    }
}
