/*
 * Lets the user record medicines taken: a search box, today's plan list and a list of items picked
 * for submission. Typing queries the view model, and its search LiveData fills a result list.
 * Tapping a result opens the detail screen, whose result comes back through onActivityResult and
 * is appended. Tapping a plan row converts it with assembleAddEntity and appends it as well. Every
 * change to the picked list goes through alreadyAddListMutable, whose observer redraws it, and
 * submit sends that list to the view model and closes the screen in its callback.
 */
package com.yx.yunxhs.biz.health.record.drug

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
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.DeviceUtil
import com.veltatix.xlib.widgets.dialog.normalcenter.RecordDeleteDialog
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.HealthRecordViewModel
import com.yx.yunxhs.biz.health.data.record.entity.CdssCitationYyzs
import com.yx.yunxhs.biz.health.data.record.entity.DrugPlanRecordEntityItem
import com.yx.yunxhs.biz.health.events.DrugPlanSearchListAdapter
import com.yx.yunxhs.biz.health.events.DrugRecordAlreadyAddAdapter
import com.yx.yunxhs.biz.health.events.RecordAddDetailVpAdapter
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.common.widgets.home.SpacesItemDecoration
import com.yx.yunxhs.data.home.RecordAddType

/**
 * 记录用药
 */
class HealthDrugAddActivity : BaseActivity() {

    companion object {
        /**
         * Not referenced in this class; only addType is used, as the mode given to the pager
         * adapter.
         */
        const val detailType = 0

        const val addType = 2

        /**
         * Starts the screen with no extras, so it always opens empty.
         */
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, HealthDrugAddActivity::class.java))
        }
    }

    /**
     * Position of the most recently selected or reselected tab; only updateTab writes it.
     */
    private var lastSelectedItem = 0

    /**
     * Fixed to LATEST, so initViewpager always lands on page 0 ("最近添加").
     */
    private val cardType = RecordAddType.LATEST

    private val mRecordAddVpAdapter: RecordAddDetailVpAdapter by lazy {
        RecordAddDetailVpAdapter(mActivity, addType)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_drug_record_add
    }

    /**
     * Scoped to this activity by viewModels(), so observers registered in initListener see the
     * same instance that the search, plan and submit calls use.
     */
    internal val healthRecordModel: HealthRecordViewModel by viewModels()


    private val mDietSearchAdapter: DrugPlanSearchListAdapter by lazy {
        DrugPlanSearchListAdapter()
    }

    private val mRecordAlreadyAddAdapter: DrugRecordAlreadyAddAdapter by lazy {
        DrugRecordAlreadyAddAdapter()
    }

    private val mRecordPlanAdapter: HealthDrugPlanAdapter by lazy {
        HealthDrugPlanAdapter()
    }

    /*
    * 用药记录添加选中列表
    * */
    internal val alreadyAddListMutable: MutableLiveData<ArrayList<CdssCitationYyzs>> by lazy {
        // Starts with a null value, so every writer falls back to a new ArrayList or checks for
        // null before touching it.
        MutableLiveData()
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(true)
    }

    /**
     * initListener runs first so the LiveData observers exist before any view can trigger a search
     * or add an item.
     */
    override fun initOnCreate() {
        val textTitle = findViewById<TextView>(R.id.textTitle)
        textTitle.text = "记用药"

        initListener()
        initViewpager()
        initLatestAdd()
        initSearchList()
        initSubmitListener()
        initEditListener()
    }

    override fun onResume() {
        super.onResume()

        // Reloads today's plan on every resume, so returning from the plan screen refreshes the
        // list through the drugPlanRecordEntity observer.
        healthRecordModel.drugPlanRecordSelect(TimeUtil.endOfToday, TimeUtil.weeOfToday)
    }

    private fun initEditListener() {

        val editSearchDrug = findViewById<EditText>(R.id.editSearchDrug)
        editSearchDrug.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Any non-blank edit starts a new search from page 1; clearing the box hides the
                // results instead of searching.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.toString().isNotEmpty()) {
                        healthRecordModel.drugPlanItemSearch(1, s.toString())
                    } else {
                        val recyclerSearchResult = findViewById<RecyclerView>(R.id.recyclerSearchResult)
                        recyclerSearchResult.visibility = View.GONE
                    }
                } else {
                    val recyclerSearchResult = findViewById<RecyclerView>(R.id.recyclerSearchResult)
                    recyclerSearchResult.visibility = View.GONE
                }
            }

        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val editSearchDrug = findViewById<EditText>(R.id.editSearchDrug)
            if (!TextUtils.isEmpty(editSearchDrug.text)) {
                // 返回键先清空搜索内容并收起搜索结果
                findViewById<EditText>(R.id.editSearchDrug).text.clear()
                val recyclerSearchResult = findViewById<RecyclerView>(R.id.recyclerSearchResult)
                recyclerSearchResult.visibility = View.GONE
                return true
            }
        }
        // Back with an empty search box, and every other key, falls through to the default
        // handling.
        return super.onKeyDown(keyCode, event)
    }

    private fun initSearchList() {

        findViewById<RecyclerView>(R.id.recyclerSearchResult).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerSearchResult).adapter = mDietSearchAdapter

        // Clearing the box here also fires afterTextChanged with empty text, which hides the
        // result list again.
        mDietSearchAdapter.setOnItemClickListener { adapter, _, position ->
            findViewById<EditText>(R.id.editSearchDrug).text.clear()
            findViewById<RecyclerView>(R.id.recyclerSearchResult).visibility = View.GONE
            // The request code 0 is not checked later: onActivityResult reacts only to the result
            // code.
            HealthDrugAddDetailActivity.goToPageForResult(
                this@HealthDrugAddActivity,
                adapter.data[position] as CdssCitationYyzs,
                0
            )
        }
    }

    private fun initSubmitListener() {

        val textSubmit = findViewById<RadiusTextView>(R.id.textSubmit)

        textSubmit.setOnClickListener {

            val addDrillPlanEntityList = alreadyAddListMutable.value

            // With nothing picked the tap does nothing, and no request is sent.
            if (addDrillPlanEntityList.isNullOrEmpty()) {
                return@setOnClickListener
            }

            // The screen closes only when the view model invokes this callback, so a failed submit
            // leaves the list in place.
            healthRecordModel.healthDrugAdd(addDrillPlanEntityList) {
                finish()
            }
        }
    }

    private fun initLatestAdd() {
        val context = this@HealthDrugAddActivity

        findViewById<RecyclerView>(R.id.recyclerViewTodayPlan).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerViewTodayPlan).adapter = mRecordPlanAdapter

        findViewById<RecyclerView>(R.id.recyclerViewAdded).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerViewAdded).adapter = mRecordAlreadyAddAdapter

        findViewById<RecyclerView>(R.id.recyclerViewTodayPlan).addItemDecoration(
            SpacesItemDecoration(
                DeviceUtil.dip2px(
                    context,
                    5F
                )
            )
        )

        findViewById<RecyclerView>(R.id.recyclerViewAdded).addItemDecoration(
            SpacesItemDecoration(
                DeviceUtil.dip2px(
                    context,
                    5F
                )
            )
        )

        // Deletion goes through a confirmation dialog; cancelling leaves the list unchanged.
        mRecordAlreadyAddAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iconItemDelete -> {
                    val newInstance = RecordDeleteDialog.newInstance()
                    newInstance.setOnSelectCallback {
                        if (it) {
                            val addDrillPlanEntityList = alreadyAddListMutable.value
                            // position is the row index captured when the icon was tapped, and it
                            // is applied to the current list once the user confirms.
                            addDrillPlanEntityList?.removeAt(position)
                            // Reassigning the same list to value is what notifies the
                            // alreadyAddList observer to redraw.
                            alreadyAddListMutable.value = addDrillPlanEntityList
                        }
                    }
                    newInstance.show(supportFragmentManager)
                }
            }
        }

        // The listener ignores which child view was tapped, so both icons registered in
        // HealthDrugPlanAdapter append the row.
        mRecordPlanAdapter.setOnItemChildClickListener { _, _, position ->
            val drugEntity = assembleAddEntity(mRecordPlanAdapter.data[position] as DrugPlanRecordEntityItem)

            // Repeated taps on the same plan row append it again each time; duplicates are not
            // filtered.
            val addDrillPlanEntityList = alreadyAddListMutable.value ?: arrayListOf()

            addDrillPlanEntityList.add(drugEntity)

            alreadyAddListMutable.value = addDrillPlanEntityList
        }
    }

    /**
     * Builds the entry to submit from a plan row: it takes the row's cdssCitationYyzs object and
     * overwrites its fields with the row's name, quantity, medical id, unit and type.
     */
    private fun assembleAddEntity(drugRecordInnerEntity: DrugPlanRecordEntityItem): CdssCitationYyzs {
        val rlt = drugRecordInnerEntity.cdssCitationYyzs
        rlt.name = drugRecordInnerEntity.name
        rlt.quality = drugRecordInnerEntity.quality
        rlt.medicalId = drugRecordInnerEntity.medicalId
        rlt.unit = drugRecordInnerEntity.unit
        rlt.type = drugRecordInnerEntity.type
        // Each entry is stamped with the current time in milliseconds and has its id cleared.
        rlt.recordTime = System.currentTimeMillis()
        rlt.id = null

        // take follows type: type "1" gives take "1", while any other value, such as "2" or null,
        // gives take "0".
        if (TextUtils.equals(drugRecordInnerEntity.type, "1")) {
            rlt.take = "1"
        } else {
            rlt.take = "0"
        }
        return rlt
    }

    private fun initListener() {

        findViewById<ImageView>(R.id.imageBack).setOnClickListener {
            finish()
        }

        healthRecordModel.drugPlanSearchEntity.observe(this) {
            // An empty result hides the list, so earlier results are not shown.
            if (it.records.isNotEmpty()) {
                findViewById<RecyclerView>(R.id.recyclerSearchResult).visibility = View.VISIBLE
                mDietSearchAdapter.replaceData(it.records)
                mDietSearchAdapter.setHeaderView(getSearchHeader())
            } else {
                findViewById<RecyclerView>(R.id.recyclerSearchResult).visibility = View.GONE
            }
        }

        // A null plan result is ignored, so the previously shown plan stays.
        healthRecordModel.drugPlanRecordEntity.observe(this) {
            if (it != null) {
                mRecordPlanAdapter.replaceData(it)
            }
        }

        findViewById<RadiusTextView>(R.id.textCheckDrugPlan).setOnClickListener {
            HealthDrugPlanActivity.goToPage(this@HealthDrugAddActivity)
        }

        // Redraws the picked list and shows the "added" label only when it has at least one entry;
        // a null value changes nothing.
        alreadyAddList.observe(this) {
            if (it != null) {
                if (it.isEmpty()) {
                    findViewById<TextView>(R.id.textRecordAdded).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.textRecordAdded).visibility = View.VISIBLE
                }
                mRecordAlreadyAddAdapter.replaceData(it)
            }
        }
    }

    /**
     * Builds the plain "搜索结果" title placed above the search results, padded 5dp on the sides and
     * bottom and 10dp on top.
     */
    private fun getSearchHeader(): TextView {
        val context = this@HealthDrugAddActivity
        val tvSearch = TextView(context)
        tvSearch.text = "搜索结果"
        tvSearch.setTextColor(Color.parseColor("#333333"))
        tvSearch.setPadding(
            DeviceUtil.dip2px(context, 5F),
            DeviceUtil.dip2px(context, 10F),
            DeviceUtil.dip2px(context, 5F),
            DeviceUtil.dip2px(context, 5F)
        )
        return tvSearch
    }

    private fun initViewpager() {
        findViewById<ViewPager2>(R.id.viewPagerList).adapter = mRecordAddVpAdapter
        findViewById<ViewPager2>(R.id.viewPagerList).orientation = ViewPager2.ORIENTATION_HORIZONTAL

        // Indicator and tab colours are set before TabLayoutMediator attaches, so the tabs it
        // creates use them.
        findViewById<TabLayout>(R.id.addRecordDetailTab).setSelectedTabIndicatorColor(resources.getColor(R.color.color_ff00c586))

        //关联viewPager2
        TabLayoutMediator(
            findViewById(R.id.addRecordDetailTab),
            findViewById(R.id.viewPagerList)
        ) { tab: TabLayout.Tab, position: Int ->
            val tabTextView = View.inflate(mActivity, R.layout.item_home_tab_text, null)
            // Each tab's own background is made transparent, leaving only the custom title view
            // and the indicator visible.
            tab.view.setBackgroundColor(resources.getColor(R.color.colors_00ffffff))

            (tabTextView as ViewGroup).clipChildren = false
            val tvTitle = tabTextView.findViewById<TextView>(R.id.title)
            // Only two titles exist; any position past 1 reuses the first title.
            when (position) {
                0 -> tvTitle.text = "最近添加"
                1 -> tvTitle.text = "常用项"
                else -> tvTitle.text = "最近添加"
            }
            tab.customView = tabTextView
        }.attach()

        findViewById<TabLayout>(R.id.addRecordDetailTab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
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

        // The when covers both RecordAddType values, so selectedPage is always 0 or 1.
        val selectedPage = when (cardType) {
            RecordAddType.LATEST -> 0
            RecordAddType.NORMAL -> 1
        }


        // Moving to the other page first and then to selectedPage makes the mediator change the
        // selected tab, so onTabSelected runs and updateTab styles the starting tab, even when it
        // is tab 0, which is already selected.
        if (selectedPage == 0) {
            findViewById<ViewPager2>(R.id.viewPagerList).setCurrentItem(1, false)
        } else {
            findViewById<ViewPager2>(R.id.viewPagerList).setCurrentItem(0, false)
        }
        findViewById<ViewPager2>(R.id.viewPagerList).setCurrentItem(selectedPage, false)
    }

    /**
     * Restyles one tab title: selected tabs get 18sp text in the darker colour and unselected tabs
     * get 16sp in the lighter one; a null tab or one without a custom view is left alone.
     */
    private fun updateTab(tab: TabLayout.Tab?, isSelected: Boolean) {
        if (tab == null) return
        if (isSelected) {
            lastSelectedItem = tab.position
        }
        val tabView = tab.customView
        if (tabView != null) {
            val title = tabView.findViewById<TextView>(R.id.title)
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isSelected) 18f else 16f)
            title.setTextColor(
                if (isSelected) resources.getColor(R.color.color_ff333333)
                else resources.getColor(R.color.color_ff666666)
            )
        }
    }

    /**
     * Read-only view of the picked list for observers; all writes go through
     * alreadyAddListMutable.
     */
    val alreadyAddList: LiveData<ArrayList<CdssCitationYyzs>>
        get() = alreadyAddListMutable

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 222222 is handled, whatever the request code, and the entry is read
        // from the "drugSearchEntity" extra.
        if (resultCode == 222222) {
            val drugSearchEntity = data?.getSerializableExtra("drugSearchEntity") as CdssCitationYyzs
            drugSearchEntity.let {
                // The returned entry is appended to the current picked list, or to a new list if
                // none exists yet.
                val approvalList = alreadyAddListMutable.value ?: arrayListOf()
                approvalList.add(drugSearchEntity)
                alreadyAddListMutable.value = approvalList
            }
        }
        // The base class still receives every result after the local handling.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Row adapter for today's plan list. Each row shows the name and a "useType/useQuantity"
     * label, and its two icons report clicks to the activity's child click listener.
     */
    class HealthDrugPlanAdapter : BaseQuickAdapter<DrugPlanRecordEntityItem, BaseViewHolder>(R.layout.item_drug_record_plan_list) {

        override fun convert(helper: BaseViewHolder, item: DrugPlanRecordEntityItem?) {
            if (item == null) return

            helper.setText(R.id.textRecordName, item.name)
            // For example, useType "A" with useQuantity 2 is shown as "A/2".
            helper.setText(R.id.textUseNumber, "${item.useType}/${item.useQuantity}")
            helper.setBackgroundRes(R.id.iconItemAdd, R.mipmap.icon_record_add)
            // Both icons are registered so either tap reaches setOnItemChildClickListener in
            // initLatestAdd.
            helper.addOnClickListener(R.id.iconItemDelete)
            helper.addOnClickListener(R.id.iconItemAdd)
            // The bound item's id is set to null every time its row is bound.
            item.id = null
        }
    }

}
