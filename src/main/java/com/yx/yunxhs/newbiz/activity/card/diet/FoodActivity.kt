/*
 * Lets the user pick foods and submit them as one diet record for a patient. The left list shows
 * food types from DietModel, and choosing one loads pages of foods into a two-column grid. The
 * detail and search screens send chosen items back through onActivityResult. Chosen items build up
 * in addDataList, and total holds their summed calories. FoodDialog can edit that selection, and
 * confirming from the button or the dialog sends it with addDiet, reloads the patient's records
 * and finishes.
 */
package com.yx.yunxhs.newbiz.activity.card.diet

import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.solveno.mybluetooths.utils.LogUtils
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.activity.card.diet.adapter.FoodLeftAdapter
import com.yx.yunxhs.newbiz.activity.card.diet.adapter.FoodRightAdapter
import com.yx.yunxhs.newbiz.activity.card.diet.data.AddDiet
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietFoddTypeBeanRes
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietFoodAddReq
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietFoodBeanReq
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietModel
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietRightFoodBean
import com.yx.yunxhs.newbiz.activity.card.diet.data.FoodDialogConfig
import com.yx.yunxhs.newbiz.dialog.FoodDialog
import kotlinx.android.synthetic.main.activity_food.*
import java.io.Serializable

class FoodActivity : BaseActivity(), OnNormalDialogListener {
    private val dietModel: DietModel by viewModels()
    var dialog: FoodDialog? = null
    var patientId: String? = null
    var id: String? = null
    var type: Int? = null
    /**
     * Running calorie sum of addDataList: onActivityResult adds to it, and onDismiss recounts it
     * from the dialog's list.
     */
    var total = 0F
    private val foodLeftAdapter by lazy { FoodLeftAdapter() }
    private val foodRightAdapter by lazy { FoodRightAdapter() }
    /**
     * Holds every page loaded so far for the current type, because each new page is appended here
     * rather than replacing the grid.
     */
    var dataRightList: MutableList<DietRightFoodBean> = ArrayList()
    /**
     * Replaced by the dialog's data in onDismiss and clickRight, so edits made in the dialog
     * become the selection that is submitted.
     */
    var addDataList: MutableList<DietFoodAddReq> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_food

    override fun initOnCreate() {
        patientId = intent.getStringExtra("patientId")
        LogUtils.i(">>>>>>>>>$patientId")
        initListener()
        initData()
    }

    /**
     * Pages start at 1: load-more increments pageNum, while refresh and type changes reset it.
     */
    var pageNum: Int = 1
    var pageSize: Int = 10


    /**
     * 事件监听
     */
    private fun initListener() {
        val mLayoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        recycle_left.layoutManager = mLayoutManager
        recycle_left.adapter = foodLeftAdapter

        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recycle_content.layoutManager = gridLayoutManager
        recycle_content.adapter = foodRightAdapter
        ivTriangle.setOnClickListener {
            // The dialog starts from the current count label, total and selection; what it leaves
            // in its data is read back when it is dismissed or confirmed.
            dialog = FoodDialog.newInstance(FoodDialogConfig(tvCount.text.toString(), total.toString(), addDataList as ArrayList<DietFoodAddReq>))
            dialog!!.setOnNormalDialogListener(this)
            dialog!!.show(supportFragmentManager)

        }
        // The detail and search screens both use request code 1, so onActivityResult handles items
        // from either the same way.
        foodRightAdapter.setOnItemClickListener { adapter, view, position ->
            startActivityForResult(
                Intent(this, FoodDetailActivity::class.java).putExtra("DietRightFoodBean", foodRightAdapter.getItem(position) as Serializable)
                , 1
            )
        }
        RlSearch.setOnClickListener {
            startActivityForResult(Intent(this, FoodSearchActivity::class.java), 1)
        }
        ivBack.setOnClickListener {
            finish()
        }
        refreshLayout.setEnableRefresh(true);//启用刷新
        refreshLayout.setEnableLoadMore(true);//启用加载

        // The accumulated list is cleared before page 1 is fetched again; otherwise the first page
        // would be appended a second time.
        refreshLayout.setOnRefreshListener {
            dataRightList.clear()
            pageNum = 1
            getData()
        }
        refreshLayout.setOnLoadMoreListener {
            pageNum++
            getData()
        }

        // Paging and the accumulated list are reset, and id is set before getData, so the request
        // asks for page 1 of the newly selected type.
        foodLeftAdapter.setOnItemClickListener { adapter, view, position ->
            pageNum = 1
            pageSize = 10
            dataRightList.clear()
            foodLeftAdapter.notifyItemSelected(position)

            id = foodLeftAdapter.getItem(position)?.id
            getData()
        }
        tvEnsure.setOnClickListener {
            // Ignores rapid repeat taps so the same selection is not submitted twice.
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            if (addDataList.size > 0) {
                dietModel.addDiet(AddDiet(addDataList as ArrayList<DietFoodAddReq>)) {
                    dietModel.selectRecordRecipes(patientId!!)
                    finish()
                }
            } else {
                ToastNewUtils.showToast("您还未选中饮食")
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 2 carries a chosen food, so any other result leaves the selection
        // unchanged.
        if (requestCode == 1 && resultCode == 2) {

            var dietFoodAddReq = data?.getSerializableExtra("dietFoodAddReq") as DietFoodAddReq
            dietFoodAddReq.patientId = patientId
            dietFoodAddReq.type = type
            addDataList.add(dietFoodAddReq)
            LogUtils.i("calorie" + dietFoodAddReq.calorie)
            // Example: a total of 120 plus an item of 80 gives 200, and the label reads
            // 总热量：200.0千卡 because a Float prints with a decimal.
            total += dietFoodAddReq.calorie!!
            tvTotal.text = "总热量：" + total + "千卡"
            tvCount.text = "已选" + addDataList.size + "件"
        }
    }

    /**
     * 获取数据
     */
    private fun initData() {
        // Defaults to 0 and is stamped onto every item added in onActivityResult.
        type = intent.getIntExtra("type", 0)
        // The first type in the returned list becomes the default selection, and its foods are
        // loaded right away.
        dietModel.getTypeList().observe(this, {
            foodLeftAdapter.replaceData(it)
            id = it[0].id
            getData()
        })
        // Each page result stops both the refresh and load-more indicators, then gives the adapter
        // the whole accumulated list.
        dietModel.getDietFoodBeanRes().observe(this, {
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()

            dataRightList.addAll(it.data as ArrayList<DietRightFoodBean>)
            foodRightAdapter.replaceData(dataRightList)

        })
        // Starts the chain: the type list arrives, and its observer then requests the first page
        // of foods.
        dietModel.selectRecipesType()
    }


    /**
     * The request is built from the current pageNum, id and pageSize; its result comes back
     * through the getDietFoodBeanRes observer.
     */
    fun getData() {
        val dietFoodBeanReq = DietFoodBeanReq()
        dietFoodBeanReq.pageNum = pageNum
        dietFoodBeanReq.typeId = id
        dietFoodBeanReq.pageSize = pageSize
        dietModel.selectPage(dietFoodBeanReq)
    }

    override fun onCancle() {

    }

    override fun clickLeft() {

    }

    /**
     * Submits the dialog's list the same way tvEnsure does, but without the fast-click check.
     */
    override fun clickRight() {
        addDataList = dialog!!.data

        if (addDataList.size > 0) {
            dietModel.addDiet(AddDiet(addDataList as ArrayList<DietFoodAddReq>)) {
                dietModel.selectRecordRecipes(patientId!!)
                finish()
            }
        } else {
            ToastNewUtils.showToast("您还未选中饮食")
        }
    }

    /**
     * Recounts the total from scratch so removals in the dialog lower it: items of 120 and 80 give
     * 200.0, and removing the 80 gives 120.0.
     */
    override fun onDismiss() {
        total = 0F
        addDataList = dialog!!.data
        for (i in 0 until addDataList.size) {
            total += addDataList[i].calorie!!
        }
        tvTotal.text = "总热量：" + total + "千卡"
        tvCount.text = "已选" + addDataList.size + "件"
    }
}
