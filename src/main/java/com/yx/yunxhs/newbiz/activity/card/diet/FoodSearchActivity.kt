/*
 * Lets the user search foods by name, browse the matches by category and pick one food for a
 * detail screen. A search from the Search button or the Enter key sends the typed name to
 * DietModel.likeRecipes. The recipesList observer then fills two shared stores: dataLeftList holds
 * the categories for the left list, and map holds each category id's foods for the right grid.
 * Tapping a category shows that category's foods from map in the right grid. Tapping a food opens
 * FoodDetailActivity with request code 1, and a result of 2 from it is passed on to this screen's
 * caller.
 */
package com.yx.yunxhs.newbiz.activity.card.diet

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.BaseActivity
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.diet.adapter.FoodLeftAdapter
import com.yx.yunxhs.newbiz.activity.card.diet.adapter.FoodRightAdapter
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietFoddTypeBeanRes
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietFoodAddReq
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietFoodSearchReq
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietModel
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietRightFoodBean
import com.yx.yunxhs.newbiz.utils.KeyboardktUtils
import kotlinx.android.synthetic.main.activity_food_search.*
import java.io.Serializable

class FoodSearchActivity : BaseActivity(){

    private val dietModel: DietModel by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.activity_food_search
    }

    override fun initOnCreate() {
        initListener()
        initData()
    }

    var keyboardktUtils = KeyboardktUtils()

    fun initData() {
        tvSearch.setOnClickListener {
            // Both stores are cleared before the request, so results from an older search cannot
            // mix with the new ones. A blank input sends none and keeps the shown results.
            val nameInput = checkBlank(etSearchInput, "请输入要查询的食物名称")
            if (nameInput != null) {
                dataLeftList.clear()
                map.clear()
                val dietRequestEntity = DietFoodSearchReq(nameInput)
                dietModel.likeRecipes(dietFoodSearchReq = dietRequestEntity)

                keyboardktUtils.hideKeyboard(tvSearch)
            }
        }
        // Each emitted entry becomes one category. For example, entries with ids "a" and "b" give
        // two left rows and map keys "a" and "b", and the grid starts on a's foods. Each entry
        // needs a non-null id and recipesList, or the !! throws.
        dietModel.recipesList.observe(this, androidx.lifecycle.Observer {
            if (it.size > 0) {
                dataLeftList.clear()
                llEmpty.visibility = View.GONE
                llLeft.visibility = View.VISIBLE
                recycle_content.visibility = View.VISIBLE
                for (i in it.indices) {
                    val list: ArrayList<DietRightFoodBean> = arrayListOf()
                    val foodType = DietFoddTypeBeanRes()
                    foodType.id = it[i].id
                    foodType.name = it[i].name
                    dataLeftList.add(
                        foodType
                    )
                    list.addAll(it[i].recipesList!!)
                    // A repeated id overwrites the earlier foods in map, while dataLeftList keeps
                    // both rows, so both rows then show the later foods.
                    map[foodType.id!!] = list
                }
                foodLeftAdapter.replaceData(dataLeftList)
                // Index 0 exists here because the size check above passed.
                foodRightAdapter.replaceData(map[dataLeftList[0].id]!!)
            } else {
                llEmpty.visibility = View.VISIBLE
                llLeft.visibility = View.GONE
                recycle_content.visibility = View.GONE
            }
        })

    }

    private fun initListener() {
        // The screen starts in the empty state until the first non-empty result arrives.
        llEmpty.visibility = View.VISIBLE
        llLeft.visibility = View.GONE
        recycle_content.visibility = View.GONE
        val linearLayoutManager = LinearLayoutManager(
            InnerAPI.context,
            LinearLayoutManager.VERTICAL,
            false
        )
        recycle_left.layoutManager = linearLayoutManager
        recycle_left.adapter = foodLeftAdapter
        foodLeftAdapter.setOnItemClickListener { adapter, view, position ->

            foodLeftAdapter.notifyItemSelected(position)
            // The tapped row's id must be a key in map. This holds while map and dataLeftList are
            // filled together by the observer.
            foodRightAdapter.replaceData(map[foodLeftAdapter.getItem(position)?.id]!!)
        }
        // Two columns of foods, scrolling vertically.
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.orientation = RecyclerView.VERTICAL
        recycle_content.layoutManager = layoutManager
        recycle_content.adapter = foodRightAdapter
        foodRightAdapter.setOnItemClickListener { adapter, view, position ->
            startActivityForResult(
                Intent(
                    this,
                    FoodDetailActivity::class.java
                ).putExtra(
                    "DietRightFoodBean",
                    foodRightAdapter.getItem(position) as Serializable?
                ), 1
            )
        }
        ivBack.setOnClickListener {
            finish()
        }

        // Unlike the button path, this path clears only map. dataLeftList is left to the observer,
        // which clears it only when results are non-empty.
        etSearchInput.setOnKeyListener { view, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_ENTER) {
                val nameInput = checkBlank(etSearchInput, "请输入要查询的食物名称")
                if (nameInput != null) {
                    map.clear()
                    val dietRequestEntity = DietFoodSearchReq(nameInput)
                    dietModel.likeRecipes(dietFoodSearchReq = dietRequestEntity)

                    keyboardktUtils.hideKeyboard(tvSearch)
                }
            }

            // Returning false leaves the key event unconsumed, so the input field still gets its
            // normal key handling.
            false
        }
    }

    private val foodLeftAdapter: FoodLeftAdapter by lazy { FoodLeftAdapter() }

    private val foodRightAdapter: FoodRightAdapter by lazy { FoodRightAdapter() }

    var dataLeftList: MutableList<DietFoddTypeBeanRes> = mutableListOf()

    /**
     * Keys are category ids and values are the foods of that category. The map is rebuilt on every
     * search.
     */
    var map: HashMap<String, ArrayList<DietRightFoodBean>> = HashMap()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the food tap above. Result 2 means the detail screen returned a
        // DietFoodAddReq.
        if (requestCode == 1 && resultCode == 2) {
            val dietFoodAddEntity = data?.getSerializableExtra("dietFoodAddReq") as DietFoodAddReq
            // The same object goes back under the same key and result code, so the caller reads it
            // as if it came straight from the detail screen.
            setResult(2, Intent(this, FoodActivity::class.java).putExtra("dietFoodAddReq", dietFoodAddEntity))
            finish()
        }
    }
}
