/*
 * Lets the user add food records to one meal, chosen by the "style" extra, and submit them
 * together. Typing in the search box calls healthDishesSearch, and the healthDishesEntity observer
 * shows or hides the results. Tapping a result opens AddRecordSelectDialog, whose callback appends
 * a Record to alreadyAddList and the added-list adapter. Deleting removes the same index from both
 * after confirmation, so the two must stay aligned by position. Submit sends alreadyAddList with
 * currentStyle through healthDietAdd and closes the screen only in that call's callback; a
 * ViewPager2 with two tabs fills the bottom area.
 */
package com.yx.yunxhs.biz.health.record.diet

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.DeviceUtil
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.normalcenter.RecordDeleteDialog
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.HealthRecordViewModel
import com.yx.yunxhs.biz.health.data.record.entity.Record
import com.yx.yunxhs.biz.health.events.DietRecordAlreadyAddAdapter
import com.yx.yunxhs.biz.health.events.DietSearchListAdapter
import com.yx.yunxhs.biz.health.events.RecordAddDetailVpAdapter
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.common.widgets.dialog.AddRecordSelectDialog
import com.yx.yunxhs.common.widgets.home.SpacesItemDecoration
import com.yx.yunxhs.data.home.RecordAddType

class HealthDietAddActivity : BaseActivity() {
    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(true)
    }

    /**
     * Set by updateTab to the position of the tab that was last selected or reselected.
     */
    private var lastSelectedItem: Int = 0
    /**
     * Fixed at LATEST, so the when in initViewpager always resolves to addType (0) here.
     */
    val cardType = RecordAddType.LATEST

    //当前是早餐、午餐、晚餐、加餐, 默认是早餐
    var currentStyle: String = "1"

    /**
     * Activity-scoped view model that supplies the dish search call, its healthDishesEntity
     * LiveData, and the diet submit call.
     */
    private val healthRecordModel: HealthRecordViewModel by viewModels()

    //已添加的记录列表
    var alreadyAddList: ArrayList<Record> = ArrayList()

    //底部列表数据
    private val mRecordAddVpAdapter by lazy {
        // Lazy, so it is first built when initViewpager assigns it; it gets the activity and
        // addType (0).
        RecordAddDetailVpAdapter(
            mActivity as FragmentActivity,
            addType
        )
    }

    //搜索结果列表数据
    private val mDietSearchAdapter by lazy {
        DietSearchListAdapter()
    }

    //已添加列表数据
    private val mRecordAlreadyAddVpAdapter by lazy {
        DietRecordAlreadyAddAdapter()
    }

    override fun initOnCreate() {
        // A missing or null "style" extra falls back to "1", the same meal that getCurrentTitle
        // uses for unknown values.
        currentStyle = intent.getStringExtra("style") ?: "1"

        findViewById<TextView>(R.id.textTitle).text = getCurrentTitle(currentStyle)

        initListener()

        initViewpager()

        initLatestAdd()

        initSearchList()

        initEditListener()

        initObserver()

        initSubmitListener()
    }

    /**
     * Back with text in the search box clears the text, hides the results and returns true, so the
     * screen stays open. A second back press with an empty box reaches super and leaves as usual.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击键盘返回键的处理
            if(!TextUtils.isEmpty(findViewById<EditText>(R.id.editSearchFood).text)){
                findViewById<EditText>(R.id.editSearchFood).text.clear()
                findViewById<RecyclerView>(R.id.recyclerSearchResult).visibility = View.GONE
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun initSubmitListener() {
        findViewById<RadiusTextView>(R.id.textSubmit).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Repeated taps that Utils.isFastClick reports as too quick are dropped before any
                // submit.
                if (Utils.isFastClick()) {
                    return
                }

                //提交
                if (alreadyAddList.isNotEmpty()) {
                    // An empty list makes the tap do nothing. Otherwise the screen stays open
                    // until the view model invokes the callback, which then calls finish().
                    healthRecordModel.healthDietAdd(alreadyAddList, currentStyle) {
                        finish()
                    }
                }
            }
        })
    }

    private fun initObserver() {
        // Only a non-empty result updates and shows the list. An empty result hides the list.
        healthRecordModel.healthDishesEntity.observe(this) {
            if (it.records.isNotEmpty()) {
                findViewById<RecyclerView>(R.id.recyclerSearchResult).visibility = View.VISIBLE

                // The adapter data is replaced with this page of records, and a newly built header
                // TextView is passed to setHeaderView on each non-empty result.
                mDietSearchAdapter.replaceData(it.records)

                mDietSearchAdapter.setHeaderView(getSearchHeader())
            } else {
                findViewById<RecyclerView>(R.id.recyclerSearchResult).visibility = View.GONE
            }
        }
    }

    /**
     * 搜索框输入监听
     */
    private fun initEditListener() {
        findViewById<EditText>(R.id.editSearchFood).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Every edit that leaves text, including each keystroke, triggers a page-1 search with
            // the full current text. Clearing the box, whether by hand, by back or after a pick,
            // hides the results.
            override fun afterTextChanged(s: Editable) {
                if(!TextUtils.isEmpty(s.toString())){
                    if(s.toString().isNotEmpty()){
                        // 查询菜谱列表
                        healthRecordModel.healthDishesSearch(1, s.toString())
                    }else{
                        //输入为空，隐藏搜索结果
                        findViewById<RecyclerView>(R.id.recyclerSearchResult).visibility = View.GONE
                    }
                }else{
                    //输入为空，隐藏搜索结果
                    findViewById<RecyclerView>(R.id.recyclerSearchResult).visibility = View.GONE
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()

    }

    private fun initLatestAdd() {
        findViewById<RecyclerView>(R.id.recyclerViewAdded).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerViewAdded).adapter = mRecordAlreadyAddVpAdapter
        findViewById<RecyclerView>(R.id.recyclerViewAdded).addItemDecoration(
            SpacesItemDecoration(
                DeviceUtil.dip2px(
                    this,
                    5f
                )
            )
        )
        // The position is captured when the delete icon is clicked and used only after the dialog
        // confirms with true. The same index is removed from alreadyAddList and from the adapter
        // so both stay in step; a false answer changes nothing.
        mRecordAlreadyAddVpAdapter.setOnItemChildClickListener { adapter, view, position ->
            if(view.id == R.id.iconItemDelete){
                val dialog = RecordDeleteDialog.newInstance()

                dialog.setOnSelectCallback{
                    if(it){
                        alreadyAddList.removeAt(position)

                        mRecordAlreadyAddVpAdapter.remove(position)

                        // Once the last item is gone, the "added" label is hidden and the empty
                        // view returns, which undoes what assembleAddList and the search pick
                        // showed.
                        if(mRecordAlreadyAddVpAdapter.itemCount == 0){
                            findViewById<TextView>(R.id.textRecordAdded).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.layoutEmptyView).visibility = View.VISIBLE
                        }
                    }

                }

                dialog.show(supportFragmentManager)
            }
        }
    }

    /**
     * Header for the search results with 5dp padding on the left, right and bottom and 10dp on
     * top, converted with dip2px.
     */
    private fun getSearchHeader(): TextView {
        val textView = TextView(this)
        textView.text = "搜索结果"
        textView.setTextColor(Color.parseColor("#333333"))
        textView.setPadding(DeviceUtil.dip2px(this, 5f),DeviceUtil.dip2px(this, 10f),DeviceUtil.dip2px(this, 5f),DeviceUtil.dip2px(this, 5f))

        return textView
    }

    private fun initSearchList() {
        findViewById<RecyclerView>(R.id.recyclerSearchResult).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerSearchResult).adapter = mDietSearchAdapter

        mDietSearchAdapter.setOnItemClickListener { adapter, view, position ->
            //显示添加记录的选择弹窗
            val record = adapter.data[position] as Record

            // The dialog is built from the tapped search record. The Record its listener receives
            // is what gets added, not necessarily the tapped instance.
            val dialog = AddRecordSelectDialog.newInstance(record)

            dialog.setOnSelectListener{
                //添加到列表
                findViewById<EditText>(R.id.editSearchFood).text.clear()

                // Clearing the text just before this already fires afterTextChanged, which hides
                // the results. The empty view is hidden because the list now holds at least one
                // item.
                assembleAddList(it)

                findViewById<RecyclerView>(R.id.recyclerSearchResult).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layoutEmptyView).visibility = View.GONE

            }

            dialog.show(supportFragmentManager)
        }
    }

    /**
     * The same alreadyAddList is handed to replaceData after each append, then the "added" label
     * is shown. The delete path hides that label again at zero items.
     */
    private fun assembleAddList(it: Record) {
        alreadyAddList.add(it)

        mRecordAlreadyAddVpAdapter.replaceData(alreadyAddList)

        findViewById<TextView>(R.id.textRecordAdded).visibility = View.VISIBLE
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.imageBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // The calendar icon only shows a toast; it opens nothing.
        findViewById<ImageView>(R.id.imageCalendar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ToastNewUtils.showToast("拍照按钮点击!")
            }
        })


    }

    private fun initViewpager() {
        findViewById<ViewPager2>(R.id.viewPagerList).adapter = mRecordAddVpAdapter
        findViewById<ViewPager2>(R.id.viewPagerList).orientation = ViewPager2.ORIENTATION_HORIZONTAL
        findViewById<TabLayout>(R.id.addRecordDetailTab).setSelectedTabIndicatorColor(
            resources.getColor(R.color.color_ff00c586)
        )

        // Each tab gets an inflated custom view: position 0 shows "最近添加" and position 1 shows
        // "常用项". Any other position falls back to the position-0 title.
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.addRecordDetailTab),
            findViewById<ViewPager2>(R.id.viewPagerList),
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    val mTabLayouTextView: View = View.inflate(
                        mActivity,
                        R.layout.item_home_tab_text,
                        null
                    )
                    tab.view.setBackgroundColor(resources.getColor(R.color.colors_00ffffff))
                    (mTabLayouTextView as ViewGroup).clipChildren = false
                    val title: TextView = mTabLayouTextView.findViewById(R.id.tabItemText)

                    when (position){
                        0 -> {
                            title.text = "最近添加"
                        }

                        1 -> {
                            title.text = "常用项"
                        }

                        else -> {
                            title.text = "最近添加"
                        }
                    }

                    tab.customView = mTabLayouTextView
                }
            }).attach()

        // Selected and reselected tabs are both styled as selected, and unselected tabs get the
        // normal style.
        findViewById<TabLayout>(R.id.addRecordDetailTab).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                updateTab(tab, true);
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTab(tab, false);
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTab(tab, true);
            }
        })

        // LATEST maps to addType (0) and NORMAL maps to 1.
        val type = when (cardType) {
            RecordAddType.LATEST -> {
                addType
            }

            RecordAddType.NORMAL -> {
                1
            }
        }

        // 设置默认选中
        if (type == addType) {
            // With type 0, the pager first jumps to page 1 and then back to page 0 at the end of
            // this method. The listener is attached first, so these moves pass the tab selection
            // through updateTab.
            findViewById<ViewPager2>(R.id.viewPagerList).setCurrentItem(1, false)
        } else {
            findViewById<ViewPager2>(R.id.viewPagerList).setCurrentItem(0, false)
        }

        findViewById<ViewPager2>(R.id.viewPagerList).setCurrentItem(type, false)
    }

    /**
     * 选中效果
     * @param tab
     * @param isSelect
     */
    private fun updateTab(tab: TabLayout.Tab?, isSelect: Boolean) {
        // A null tab makes the call return at once with no changes.
        tab?: return

        if (isSelect) {
            lastSelectedItem = tab.position
        }
        val customView = tab.customView

        customView?.let {
            val title: TextView = customView.findViewById(R.id.tabItemText)
            // A selected tab uses 18sp text with color_ff333333; an unselected tab uses 16sp with
            // color_ff666666.
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isSelect) 18F else 16F)
            title.setTextColor(if (isSelect) resources.getColor(R.color.color_ff333333) else resources.getColor(R.color.color_ff666666))
        }
    }

    //获取当前餐次的页面标题
    private fun getCurrentTitle(currentStyle: String?): String {
        // "1" to "4" pick the breakfast, lunch, dinner and snack titles. A null or any other value
        // shows the breakfast title.
        return when (currentStyle) {
            "1" -> {
                "记早餐"
            }

            "2" -> {
                "记午餐"
            }

            "3" -> {
                "记晚餐"
            }

            "4" -> {
                "记加餐"
            }

            else -> {
                "记早餐"
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_health_diet_record_add
    }

    companion object {
        /**
         * Used both as the ViewPager2 adapter's argument and as the value that initViewpager
         * compares against for the starting page.
         */
        const val addType: Int = 0
        /**
         * A null style is still put in the intent. initOnCreate then reads it back as null and
         * uses "1".
         */
        fun goToPage(context: Context, style: String?) {
            val intent = Intent(context, HealthDietAddActivity::class.java)
            intent.putExtra("style", style)
            context.startActivity(intent)
        }
    }
}
