/*
 * Shows one food passed in the intent, lets the user choose an amount on a ruler and a serving
 * unit from a list, and hands the resulting nutrition totals back to the caller. initOnCreate
 * reads the food bean and fills the header, initListener wires the ruler, estimate and submit
 * actions, and initData picks the starting unit and amount. The fields unit, unitValue and the
 * four nutrient totals are shared state: ruler moves, unit taps and initData all recompute them
 * through the get* scalers, and submit copies them into dietFoodAddReq. The scalers dereference
 * unitValue with !!, so they rely on initData or a unit tap having set it first.
 */
package com.yx.yunxhs.newbiz.activity.card.diet

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.base.BaseActivity
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.diet.adapter.DietUnitAdapter
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietFoodAddReq
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietRightFoodBean
import com.yx.yunxhs.newbiz.activity.card.diet.data.estimateBean
import com.yx.yunxhs.newbiz.activity.card.diet.data.extensionUnitsBean
import com.yx.yunxhs.newbiz.dialog.FoodDetailDialog
import com.veltatix.xlib.widgets.ruler.RuleView
import kotlinx.android.synthetic.main.activity_food_detail.*

class FoodDetailActivity:BaseActivity() {


    // Every scaler and the ruler setup read fields of this bean with !!, so a missing calorie,
    // fat, protein, carbohydrate or min throws a NullPointerException.
    var dietRightFoodBean: DietRightFoodBean? = null
    // Filled in two stages: identity fields in initOnCreate, amounts and totals only when submit
    // is tapped.
    var dietFoodAddReq: DietFoodAddReq = DietFoodAddReq()
    // Totals for the current ruler position; they stay null until initData or the ruler listener
    // assigns them, and submit sends whatever they hold.
    var calorie: Float? = null
    var unit: String? = null
    // Multiplier of the selected unit, applied by all four scalers; initData sets it to 1 when the
    // food has no extra units.
    var unitValue: Float? = null
    var fat: Float? = null
    var protein: Float? = null
    var carbohydrate: Float? = null


    private val dietUnitAdapter: DietUnitAdapter by lazy {
        DietUnitAdapter()
    }

    override fun getLayoutId(): Int = R.layout.activity_food_detail

    override fun initOnCreate() {
        dietRightFoodBean =
            intent.getSerializableExtra("DietRightFoodBean") as DietRightFoodBean?
        LogUtils.i(">>>>>>>>>dietRightFoodBean" +  Gson().toJson(dietRightFoodBean))

        dietFoodAddReq.recipesId = dietRightFoodBean?.id
        dietFoodAddReq.imageUrl = dietRightFoodBean?.imgUrl
        dietFoodAddReq.name = dietRightFoodBean?.name
        tvName.setText(dietRightFoodBean?.name)

        Glide.with(this)
            .load(dietRightFoodBean?.imgUrl)
            .into(ivFood)

        tvML.setText(dietRightFoodBean?.min.toString() + dietRightFoodBean?.unit)

        tvCalorie.setText(dietRightFoodBean?.calorie.toString() + "千卡")

        initListener()
        initData()


    }

    // The food's calorie figure is shown against its min amount, so it is scaled by current/min
    // and by unitValue; e.g. calorie 50, min 100, unitValue 1, current 200 gives 50*200*1/100 =
    // 100.
    fun getCalorie(current: Float): Float {
        return (dietRightFoodBean?.calorie!! * current) * unitValue!! / dietRightFoodBean?.min!!
    }

    // Same formula as getCalorie. Because this is Float division, a min of 0 yields Infinity or
    // NaN instead of an exception.
    fun getFat(current: Float): Float {
        return (dietRightFoodBean?.fat!! * current) * unitValue!! / dietRightFoodBean?.min!!
    }
    fun getProtein(current: Float): Float {
        return (dietRightFoodBean?.protein!! * current) * unitValue!! / dietRightFoodBean?.min!!
    }
    fun getCarbohydrate(current: Float): Float {
        return (dietRightFoodBean?.carbohydrate!! * current) * unitValue!! / dietRightFoodBean?.min!!
    }

    private fun initListener() {
        ivBack.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
              finish()
            }

        })

        tvTitle.setText("详情")
        val max:Float = 1000f

        // The ruler spans 0 to 1000 in steps of 1 and starts at the food's min amount.
        rulerView.setValue(0f, max, dietRightFoodBean?.min!!, 1f, 10)
        rulerView.setOnValueChangedListener {
            val current = it.toFloat()
            // The side labels show current minus and plus 10, clamped to 0 and max; e.g. current 5
            // shows 0 and 15, while current 995 shows 985 and 1000.
            val minValue = 10f

            TvCurrent.setText(it.toInt().toString())

            if (current <= minValue) {
                tvLitter.setText("0")
            } else {
                tvLitter.setText((current - minValue).toInt().toString())
            }
            if (current > (max - minValue)) {
                tvBig.setText(max.toInt().toString())
            } else {
                tvBig.setText((minValue + current).toInt().toString())
            }
            // All four totals are recomputed on each change, so that submit sends figures matching
            // the ruler's position.
            tvUnit.setText(getCalorie(current).toString() + "千卡")
            calorie = getCalorie(current)
            fat = getFat(current)
            protein = getProtein(current)
            carbohydrate = getCarbohydrate(current)

        }

        rlReckon.setOnClickListener {
            // the estimate JSON object arrives wrapped in quotes
            var contentStr = dietRightFoodBean?.estimate?.replace("\"{","{")?.replace("}\"","}")
            LogUtils.i("contentStr "+contentStr)
            // If the estimate parses and has a metrology image, the dialog gets the raw estimate
            // string rather than the unwrapped one; in every other case EstimateActivity opens.
            if(contentStr!=null){
                var estimateBean = Gson().fromJson(contentStr, estimateBean::class.java)
                if(estimateBean!=null&&estimateBean?.metrologyInfo?.imageUrl!=null){
                    var foodDetailDialog = FoodDetailDialog.newInstance(dietRightFoodBean?.estimate)
                    foodDetailDialog!!.show(supportFragmentManager)
                }else{
                    startActivity(Intent(this,EstimateActivity::class.java))
                }
            }else{
                startActivity(Intent(this,EstimateActivity::class.java))
            }


        }

        tvSubmit.setOnClickListener {

            // toInt truncates, so 99.9 kcal is sent as 99; totals that are still null stay null in
            // the request.
            dietFoodAddReq.number = rulerView.currentValue.toInt()
            dietFoodAddReq.numberUnit = unit
            dietFoodAddReq.calorie = calorie?.toInt()
            dietFoodAddReq.fat = fat?.toInt()
            dietFoodAddReq.protein = protein?.toInt()
            dietFoodAddReq.carbohydrate = carbohydrate?.toInt()




            // The caller reads the request from result code 2 under the extra key
            // "dietFoodAddReq".
            setResult(2, Intent(
                this,
                FoodActivity::class.java
            ).putExtra("dietFoodAddReq", dietFoodAddReq))
            finish()
        }
    }

    fun initData() {
        // the unit list JSON array arrives wrapped in quotes
        val contentStr =
            dietRightFoodBean?.extensionUnits?.replace("\"[", "[")
                ?.replace("]\"", "]")
        val gson = Gson()
        // Gson returns null for a null string, so a food without extensionUnits falls back to an
        // empty list.
        var data: ArrayList<extensionUnitsBean> =
            gson.fromJson(contentStr, object : TypeToken<List<extensionUnitsBean?>?>() {}.type) ?: arrayListOf()

        if (data != null&&data!!.size>0) {
            // The first unit is preselected. Size "大" starts the ruler at 1 and every other size
            // at 100; e.g. unitValue 2, calorie 50 and min 100 at amount 1 gives 50*1*2/100 = 1.0
            // kcal.
            unitValue = data!!.get(0).unitValue!!.toFloat()
            unit = data!!.get(0).unit
             if(data!!.get(0).unitSize.equals("大")){
                 rulerView.currentValue = 1f
                 tvUnit.setText(getCalorie(1f).toString() + "千卡")
                 calorie = getCalorie(1f)
                 fat  = getFat(1f)
                 protein  = getProtein(1f)
                 carbohydrate  = getCarbohydrate(1f)
             }else{
                 rulerView.currentValue = 100f
                 tvUnit.setText(getCalorie(100f).toString() + "千卡")
                 calorie = getCalorie(100f)
                 fat  = getFat(100f)
                 protein  = getProtein(100f)
                 carbohydrate  = getCarbohydrate(100f)
             }

        }else{
            // With no extra units, the food's own unit is used with unitValue 1, and the totals
            // are those of the ruler's starting amount, min.
            unit = dietRightFoodBean?.unit
            unitValue = 1f
            rulerView.currentValue = dietRightFoodBean?.min!!
            tvUnit.setText(getCalorie(rulerView.currentValue).toString() + "千卡")
            calorie = getCalorie(rulerView.currentValue)
            fat  = getFat(rulerView.currentValue)
            protein  = getProtein(rulerView.currentValue)
            carbohydrate  = getCarbohydrate(rulerView.currentValue)
        }



        // Units are listed horizontally; an empty list leaves the row blank, and the ruler then
        // stays on the base unit.
        val headLinearLayoutManager = LinearLayoutManager(this)
        headLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL


            recyclerviewUnit.layoutManager = headLinearLayoutManager
            recyclerviewUnit.adapter = dietUnitAdapter

            dietUnitAdapter.replaceData(data)
            dietUnitAdapter.setOnItemClickListener { adapter, view, position ->
                dietUnitAdapter.notifyItemSelected(position)
                // A tap repeats initData's first-unit branch for the chosen unit, swapping
                // unitValue and unit and resetting the ruler, so the totals always match the
                // selected unit.
                unitValue = data!!.get(position).unitValue!!.toFloat()
                unit = data!!.get(position).unit
                
                if(data!!.get(position).unitSize.equals("大")){
                    rulerView.currentValue = 1f
                    tvUnit.setText(getCalorie(1f).toString() + "千卡")
                    calorie = getCalorie(1f)
                    fat  = getFat(1f)
                    protein  = getProtein(1f)
                    carbohydrate  = getCarbohydrate(1f)
                }else{
                    rulerView.currentValue = 100f
                    tvUnit.setText(getCalorie(100f).toString() + "千卡")
                    calorie = getCalorie(100f)
                    fat  = getFat(100f)
                    protein  = getProtein(100f)
                    carbohydrate  = getCarbohydrate(100f)
                }

            }


    }

}
