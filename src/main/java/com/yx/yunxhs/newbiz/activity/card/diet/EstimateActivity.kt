/*
 * Reads the bundled asset food.txt as a JSON array of EstimateItemBean and lists the foods in the
 * left RecyclerView. The right RecyclerView shows one food's measurement entries, starting with
 * the first food. Tapping a left row marks it selected and switches the right list to that food's
 * entries. The back icon closes the screen.
 */
package com.yx.yunxhs.newbiz.activity.card.diet

import androidx.recyclerview.widget.LinearLayoutManager
import cn.qqtheme.framework.util.ConvertUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.base.BaseActivity
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.diet.adapter.EstimateLeftAdapter
import com.yx.yunxhs.newbiz.activity.card.diet.adapter.EstimateRightAdapter
import com.yx.yunxhs.newbiz.activity.card.diet.data.EstimateItemBean
import kotlinx.android.synthetic.main.activity_estimate.*

class EstimateActivity : BaseActivity() {


    var gson = Gson()
    var data = ArrayList<EstimateItemBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_estimate
    }

    override fun initOnCreate() {
        initData()
    }

    fun initData() {
        data.clear()
        val open = assets.open("food.txt")
        val convertIsToString = ConvertUtils.toString(open)
        val type = object : TypeToken<ArrayList<EstimateItemBean>>() {}.type
        // Gson builds a new list and assigns it to data, so the clear() above only empties the
        // previous list object.
        data = gson.fromJson(convertIsToString, type)
        val layoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        recycle_left.layoutManager = layoutManager
        recycle_left.adapter = foodLeftAdapter
        foodLeftAdapter.replaceData(data)

        // The asset must hold at least one food, and that first food must have a non-null
        // metrologyInfoList, or this line throws.
        foodRightAdapter.replaceData(data[0].metrologyInfoList!!)
        val contentLayoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        recycle_content.layoutManager = contentLayoutManager
        recycle_content.adapter = foodRightAdapter


        // selecting a food on the left shows its measurement options on the right
        foodLeftAdapter.setOnItemClickListener { adapter, view, position ->
            foodLeftAdapter.notifyItemSelected(position)
            val item = foodLeftAdapter.getItem(position)
            // If the tapped food has no list, the right side keeps showing the previous food's
            // entries.
            item?.metrologyInfoList?.let {
                foodRightAdapter.replaceData(it)
            }
        }
        ivBack.setOnClickListener {
            finish()
        }
    }

    // Each adapter is created once, the first time initData uses it.
    private val foodLeftAdapter: EstimateLeftAdapter by lazy { EstimateLeftAdapter() }
    private val foodRightAdapter: EstimateRightAdapter by lazy { EstimateRightAdapter() }

}
