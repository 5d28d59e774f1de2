/*
 * Runs a screen for recording sport: the user searches sport items, confirms each pick in a
 * dialog, gathers the picks in an added list and submits them together. Typing sends a search
 * through HealthRecordViewModel, and the observed sportSearchEntity fills or hides the result
 * list. A confirmed pick is appended to alreadyAddList, which the added-list adapter mirrors.
 * Deleting removes the same position from both, so the two must stay in the same order. A two-tab
 * pager sits above, and its tab labels are restyled on selection.
 */
package com.yx.yunxhs.biz.health.record.sport

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.DeviceUtil
import com.veltatix.xlib.widgets.dialog.normalcenter.RecordDeleteDialog
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.HealthRecordViewModel
import com.yx.yunxhs.biz.health.data.record.entity.SportRecord
import com.yx.yunxhs.biz.health.data.record.entity.SportSearchEntity
import com.yx.yunxhs.biz.health.events.RecordAddDetailVpAdapter
import com.yx.yunxhs.biz.health.events.SportRecordAlreadyAddAdapter
import com.yx.yunxhs.biz.health.events.SportSearchListAdapter
import com.yx.yunxhs.common.widgets.dialog.AddSportRecordSelectDialog
import com.yx.yunxhs.common.widgets.home.SpacesItemDecoration
import com.yx.yunxhs.data.home.RecordAddType

class HealthSportAddActivity : BaseActivity() {

    companion object {

        /**
         * Starts the screen with no extras, so everything it shows comes from the view model and
         * from user input.
         */
        fun goToPage(context: Context) {
            val intent = Intent(context, HealthSportAddActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Passed to RecordAddDetailVpAdapter as its second argument; that adapter decides what the
         * value means.
         */
        const val addType = 1
    }

    /**
     * Fixed to LATEST, so initViewpager always ends on page 0.
     */
    private val cardType = RecordAddType.LATEST

    private val mRecordAddVpAdapter by lazy {
        RecordAddDetailVpAdapter(mActivity as FragmentActivity, addType)
    }


    /**
     * Set by updateTab to the position of the tab most recently selected or reselected.
     */
    private var lastSelectedItem = 0

    val healthRecordModel by viewModels<HealthRecordViewModel>()

    private val mDietSearchAdapter by lazy { SportSearchListAdapter() }

    val mRecordAlreadyAddVpAdapter by lazy { SportRecordAlreadyAddAdapter() }

    /**
     * Holds what submit sends. No duplicate check is made, so picking the same item twice adds it
     * twice.
     */
    var alreadyAddList = ArrayList<SportRecord>()


    override fun getActivityConfig() = ActivityConfig(true)

    override fun getLayoutId() = R.layout.activity_health_sport_record_add

    /**
     * The search observer and both adapters are set up here, before the user can type or pick
     * anything.
     */
    override fun initOnCreate() {
        findViewById<TextView>(R.id.textTitle).text = "记录运动"
        initListener()
        initViewpager()
        initLatestAdd()
        initSearchList()
        initSubmitListener()
        initEditListener()
    }

    private fun initEditListener() {
        findViewById<EditText>(R.id.editSearchSport).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Each non-empty edit sends a page-1 search with the whole text, so typing three
            // characters sends three requests. An empty box sends none and leaves the result list
            // as it was; onKeyDown and the select listener are what hide it.
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.toString().isNotEmpty()) {
                        healthRecordModel.sportItemSearch(1, s.toString())
                    } else {
                        findViewById<RecyclerView>(R.id.recyclerSearchResult).visibility = View.GONE
                    }
                }
            }

        })
    }

    /**
     * With text in the box, back clears it, hides the results and consumes the event. A second
     * back, with the box empty, falls through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.editSearchSport).text)) {
                findViewById<EditText>(R.id.editSearchSport).text.clear()
                findViewById<RecyclerView>(R.id.recyclerSearchResult).visibility = View.GONE
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun initSearchList() {
        findViewById<RecyclerView>(R.id.recyclerSearchResult).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerSearchResult).adapter = mDietSearchAdapter
        // The tapped row is cast to SportRecord and opened in a confirm dialog. Only its select
        // callback changes the added list.
        mDietSearchAdapter.setOnItemClickListener { adapter, view, position ->
            val clickBean = adapter.data[position] as SportRecord
            val selectDialog = AddSportRecordSelectDialog.newInstance(clickBean).apply {
                setOnSelectListener {
                    // Clearing here sends no search, because afterTextChanged ignores empty text.
                    findViewById<EditText>(R.id.editSearchSport).text.clear()
                    assembleAddList(it)
                    findViewById<RecyclerView>(R.id.recyclerSearchResult).visibility = View.GONE
                    // The added list now has at least one item, so the empty placeholder goes
                    // away.
                    findViewById<LinearLayout>(R.id.layoutEmptyView).visibility = View.GONE
                }
            }
            selectDialog.show(supportFragmentManager)
        }
    }

    /**
     * 把选中的加入已经添加列表
     */
    fun assembleAddList(it: SportRecord) {
        // The whole list is handed to the adapter after each add, so the adapter's rows follow the
        // list order.
        alreadyAddList.add(it)
        mRecordAlreadyAddVpAdapter.replaceData(alreadyAddList)
        findViewById<TextView>(R.id.textRecordAdded).visibility = View.VISIBLE
    }

    /**
     * Builds a new header view on each call, sized in dp through DeviceUtil.
     */
    private fun getSearchHeader() = TextView(this).apply {
        text = "搜索结果"
        setTextColor(Color.parseColor("#333333"))
        setPadding(
            DeviceUtil.dip2px(this@HealthSportAddActivity, 5f),
            DeviceUtil.dip2px(this@HealthSportAddActivity, 10f),
            DeviceUtil.dip2px(this@HealthSportAddActivity, 5f),
            DeviceUtil.dip2px(this@HealthSportAddActivity, 5f)
        )
    }

    private fun initSubmitListener() {
        findViewById<RadiusTextView>(R.id.textSubmit).setOnClickListener {
            // With nothing added, a tap does nothing. The screen closes only when the view model
            // runs the callback.
            if (alreadyAddList.isNotEmpty()) {
                healthRecordModel.healthSportAdd(alreadyAddList) {
                    finish()
                }
            }
        }
    }


    private fun initLatestAdd() {
        findViewById<RecyclerView>(R.id.recyclerViewAdded).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerViewAdded).adapter = mRecordAlreadyAddVpAdapter
        findViewById<RecyclerView>(R.id.recyclerViewAdded).addItemDecoration(
            SpacesItemDecoration(
                DeviceUtil.dip2px(this, 5f)
            )
        )
        // Deletion asks for confirmation first. The position is captured at tap time, and the same
        // index is removed from both the list and the adapter so they stay aligned.
        mRecordAlreadyAddVpAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iconItemDelete) {
                val deleteDialog = RecordDeleteDialog.newInstance()
                deleteDialog.setOnSelectCallback {
                    if (it) {
                        // 点击删除
                        alreadyAddList.removeAt(position)
                        mRecordAlreadyAddVpAdapter.remove(position)
                        // At zero items, the label and placeholder are reversed from the select
                        // path: the "added" label hides and the empty view shows again.
                        if (mRecordAlreadyAddVpAdapter.itemCount == 0) {
                            findViewById<TextView>(R.id.textRecordAdded).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.layoutEmptyView).visibility =
                                View.VISIBLE
                        }
                    }
                }
                deleteDialog.show(supportFragmentManager)
            }
        }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.imageBack).setOnClickListener {
            finish()
        }

        // The observer is bound to this activity's lifecycle. Each new result replaces the
        // previous rows.
        healthRecordModel.sportSearchEntity.observe(this, Observer<SportSearchEntity> {
            // An empty result hides the list, so the previous results are not shown.
            if (it.records.isNotEmpty()) {
                findViewById<RecyclerView>(R.id.recyclerSearchResult).visibility = View.VISIBLE
                mDietSearchAdapter.replaceData(it.records)
                // The header is set again on every non-empty result, using a fresh view from
                // getSearchHeader.
                mDietSearchAdapter.setHeaderView(getSearchHeader())
            } else {
                findViewById<RecyclerView>(R.id.recyclerSearchResult).visibility = View.GONE
            }
        })
    }

    private fun initViewpager() {
        findViewById<ViewPager2>(R.id.viewPagerList).adapter = mRecordAddVpAdapter
        findViewById<ViewPager2>(R.id.viewPagerList).orientation = ViewPager2.ORIENTATION_HORIZONTAL
        findViewById<TabLayout>(R.id.addRecordDetailTab).setSelectedTabIndicatorColor(
            resources.getColor(
                R.color.color_ff00c586
            )
        )
        // Gives each tab an inflated custom view that updateTab later restyles. Any position past
        // 1 reuses the first label.
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.addRecordDetailTab),
            findViewById<ViewPager2>(R.id.viewPagerList),
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                val view = View.inflate(mActivity, R.layout.item_home_tab_text, null)
                // Makes each tab's own background transparent so only the custom view shows.
                tab.view.setBackgroundColor(resources.getColor(R.color.colors_00ffffff))
                (view as ViewGroup).clipChildren = false
                val textView = view.findViewById<TextView>(R.id.tab_text)
                when (position) {
                    0 -> {
                        textView.text = "最近添加"
                    }
                    1 -> {
                        textView.text = "常用项"
                    }
                    else -> {
                        textView.text = "最近添加"
                    }
                }
                tab.customView = view
            }).attach()
        // Reselecting counts as selected, so a tapped tab keeps the selected style and updates
        // lastSelectedItem.
        findViewById<TabLayout>(R.id.addRecordDetailTab).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                updateTab(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTab(tab, false)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTab(tab, true)
            }

        })
        // The when expression covers both RecordAddType values, mapping LATEST to page 0 and
        // NORMAL to page 1.
        val index = when (cardType) {
            RecordAddType.LATEST -> 0
            RecordAddType.NORMAL -> 1
        }
        // 先切到另一页，再切回目标页
        if (index == 0) {
            findViewById<ViewPager2>(R.id.viewPagerList).setCurrentItem(1, false)
        } else {
            findViewById<ViewPager2>(R.id.viewPagerList).setCurrentItem(0, false)
        }

        findViewById<ViewPager2>(R.id.viewPagerList).setCurrentItem(index, false)
    }

    /**
     * A null tab is ignored. A selected tab gets 18sp text in color_ff333333; an unselected one
     * gets 16sp in color_ff666666.
     */
    private fun updateTab(tab: TabLayout.Tab?, select: Boolean) {
        tab ?: return
        if (select) lastSelectedItem = tab.position
        val customView = tab.customView ?: return
        val textView = customView.findViewById<TextView>(R.id.tab_text)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (select) 18f else 16f)
        textView.setTextColor(if (select) resources.getColor(R.color.color_ff333333) else resources.getColor(R.color.color_ff666666))
    }

}
