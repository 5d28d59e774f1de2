/*
 * Lets the user look up a drug by typing a query and hands the chosen match back to the screen
 * that opened it. goToPage starts it for a result with request code 11111. Each edit of the search
 * box asks HealthRecordViewModel for page 1 of matches. The observer registered in initListener
 * fills the result list, or hides it when nothing matches. Tapping a match puts it into the intent
 * under "searchEntity", sets result code 11111 and finishes. The back key first clears a non-empty
 * query and only leaves on the next press.
 */
package com.yx.yunxhs.biz.health.record.drug

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.DeviceUtil
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.HealthRecordViewModel
import com.yx.yunxhs.biz.health.data.record.entity.CdssCitationYyzs
import com.yx.yunxhs.biz.health.data.record.entity.DrugSearchRecord
import com.yx.yunxhs.biz.health.events.DrugPlanSearchListAdapter
import com.yx.yunxhs.biz.health.events.RecordAddDetailVpAdapter
import com.yx.yunxhs.data.home.RecordAddType

import kotlinx.android.synthetic.main.activity_health_drug_search.*

class DrugSearchActivity : BaseActivity() {

    private val cardType = RecordAddType.LATEST

    private val mRecordAddVpAdapter by lazy {
        RecordAddDetailVpAdapter(getMActivity() as FragmentActivity, 2)
    }
    companion object {
        const val addType = 2
        /**
         * The caller must use an Activity, because the result only comes back through
         * startActivityForResult; the request code 11111 is the same number later passed to
         * setResult.
         */
        fun goToPage(context: Activity) {
            context.startActivityForResult(Intent(context, DrugSearchActivity::class.java),11111)
        }
        const val detailType = 0
    }

    private val healthRecordModel: HealthRecordViewModel by viewModels()
    var alreadyAddList:ArrayList<DrugSearchRecord> = ArrayList()


    override fun getLayoutId(): Int {
        return R.layout.activity_health_drug_search
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(statusBarDarkFont = true)
    }

    // Back with text in the box is consumed: it clears the query and hides the list. Back with an
    // empty box falls through to the default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (!TextUtils.isEmpty(editSearchDrug.text)){
                    // Clearing the text also fires afterTextChanged with an empty string, which
                    // hides the list a second time.
                    editSearchDrug.text.clear()
                    recyclerSearchResult.visibility= View.GONE

                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    // initListener runs first so the result observer is registered before any query can be typed;
    // initSearchList attaches the adapter before results arrive.
    override fun initOnCreate() {
        initListener()
        initSearchList()
        initEditListener()
    }

    private fun initEditListener() {

        editSearchDrug.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Every change sends a new search with the whole current text and page 1, so typing
            // "asp" sends three requests. Results are not returned here; they arrive through
            // drugPlanSearchEntity.
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.toString().length > 0) {
                        healthRecordModel.drugPlanItemSearch(1, s.toString())
                    } else {
                        recyclerSearchResult.visibility= View.GONE
                    }
                } else {
                    recyclerSearchResult.visibility= View.GONE
                }
            }

        })

    }

    private fun initSearchList() {
        recyclerSearchResult.layoutManager=LinearLayoutManager(DrugSearchActivity@this)
        recyclerSearchResult.adapter=mDietSearchAdapter
        // The click handler reads the adapter's own data list, so it returns whatever the last
        // non-empty response put there.
        mDietSearchAdapter.setOnItemClickListener { adapter, view, position ->
            setResult(11111,intent.putExtra("searchEntity",adapter.data[position] as CdssCitationYyzs))
            finish()

        }
    }



    private val mDietSearchAdapter by lazy {
        DrugPlanSearchListAdapter()
    }

    private fun initListener() {
        imageBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }

        })
        // A response with no records hides the result list, so the previous results are not shown.
        // Each non-empty response replaces the data and sets the header again.
        healthRecordModel.drugPlanSearchEntity.observe(this, Observer {

            if (it.records.isNotEmpty()) {
                recyclerSearchResult.visibility = View.VISIBLE
                mDietSearchAdapter.replaceData(it.records)
                mDietSearchAdapter.setHeaderView(getSearchHeader())


            } else {
                recyclerSearchResult.visibility = View.GONE
            }
        })


    }

    // A new TextView is built on every call. Its sides and bottom get 5dp of padding and its top
    // gets 10dp, converted to pixels by DeviceUtil.
    private fun getSearchHeader(): TextView {
        var header = TextView(DrugSearchActivity@ this)
        header.apply {
            var textPadding = DeviceUtil.dip2px(this@DrugSearchActivity, 5F)
            header.text = "搜索结果"
            header.setTextColor(Color.parseColor("#333333"))
            header.setPadding(textPadding, DeviceUtil.dip2px(this@DrugSearchActivity, 10F), textPadding, textPadding)
        }
        return header
    }
}
