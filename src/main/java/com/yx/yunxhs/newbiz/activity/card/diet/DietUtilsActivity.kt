/*
 * Lets the user choose sex, labour intensity, height and weight, then asks DietModel for a diet
 * result and returns it to the calling screen. initOnCreate runs initListener first, which sets
 * the preselected views, the ruler label listeners, the starting ruler values and the confirm
 * button. initData then sets the default strings and observes dietModel.dietUtilsReq. The confirm
 * button calls getDietResult, and each emission from that LiveData is put into an Intent and set
 * as the activity result before the screen closes.
 */
package com.yx.yunxhs.newbiz.activity.card.diet

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietModel
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietUtilsReq
import com.veltatix.xlib.widgets.ruler.RuleView
import com.yx.yunxhs.newbiz.dialog.FoodGoalsDialog
import kotlinx.android.synthetic.main.activity_diet_utils.*

class DietUtilsActivity : BaseActivity(){

    private val dietModel : DietModel by viewModels()
    // Holds the Chinese option string that is sent in the request; it must stay in step with which
    // sex view is selected.
    var sex: String? = null
    // Height and weight are read from the rulers only when confirm is tapped.
    var height : Float? = null
    var weight : Float? = null
    var labourIntensity :String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_diet_utils
    }

    override fun initOnCreate() {
        initListener()
        initData()
    }

    fun initData(){
        // These defaults match RlWoman and tvLight, which initListener preselects, so tapping
        // confirm without choosing still passes non-null values to the !! calls.
        sex = "女"
        labourIntensity = "轻"
        // Each emission puts the response in extra "DietUtilsBeanRes", sets the FoodGoalsDialog
        // result code and finishes.
        dietModel.dietUtilsReq.observe(this, Observer {
            var intent = Intent()
            intent.putExtra("DietUtilsBeanRes",it)
            setResult(FoodGoalsDialog.NORMAL_DIALOG_CONFIG_RESULTCODE,intent)
            finish()
        })
        ivBack.setOnClickListener {
            finish()
        }
    }

    private fun initListener(){
        RlWoman.isSelected = true
        // The two sex views act as a radio pair, so each click clears the other view's selected
        // state.
        RlWoman.setOnClickListener {
            RlWoman.isSelected = true
            RlMan.isSelected = false
            sex = "女"
        }
        RlMan.setOnClickListener {
            RlWoman.isSelected = false
            RlMan.isSelected = true
            sex = "男"
        }
        tvLight.isSelected = true
        // The four intensity views are mutually exclusive, so each click selects one view and
        // clears the other three.
        tvLieBed.setOnClickListener {
            tvLieBed.isSelected = true
            tvLight.isSelected = false
            tvMiddle.isSelected = false
            tvHeavy.isSelected = false
            labourIntensity = "卧床"
        }
        tvLight.setOnClickListener {
            tvLieBed.isSelected = false
            tvLight.isSelected = true
            tvMiddle.isSelected = false
            tvHeavy.isSelected = false
            labourIntensity = "轻"
        }

        tvMiddle.setOnClickListener {
            tvLight.isSelected = false
            tvLieBed.isSelected = false
            tvMiddle.isSelected = true
            tvHeavy.isSelected = false
            labourIntensity = "中"
        }

        tvHeavy.setOnClickListener {
            tvLieBed.isSelected = false
            tvLight.isSelected = false
            tvMiddle.isSelected = false
            tvHeavy.isSelected = true
            labourIntensity = "重"
        }


        // Caps the right-hand neighbour label of both rulers.
        var max = 500f

        rulerHeighView.setOnValueChangedListener(object : RuleView.OnValueChangedListener{
            override fun onValueChanged(value: Float) {
                // The labels show the current value and its neighbours at minus 10 and plus 10,
                // truncated. For example, 171.6 gives 171, 161 and 181; 8 gives 0 on the left; 495
                // exceeds 490, so the right label shows 500.
                TvCurrent.text = "${value.toInt()}"
                if (value <= 10){
                    tvLitter.text = "0"
                }else{
                    tvLitter.text = "${(value - 10).toInt()}"
                }
                if (value > max-10){
                    tvBig.text = max.toInt().toString()
                }else{
                    tvBig.text = "${(value + 10).toInt()}"
                }
                tvUnit.text = "cm"
            }
        })

        rulerWeightView.setOnValueChangedListener(object : RuleView.OnValueChangedListener{
            override fun onValueChanged(value: Float) {
                // Uses the same labelling as height. For example, 61 shows 51 and 71.
                TvWeightCurrent.text = "${value.toInt()}"
                if (value <= 10){
                    tvWeightLitter.text = "0"
                }else{
                    tvWeightLitter.text = "${(value - 10).toInt()}"
                }

                if (value > max-10){
                    tvWeightBig.text = max.toInt().toString()
                }else{
                    tvWeightBig.text = "${(value + 10).toInt()}"
                }
                tvWeightUnit.text = "kg"
            }
        })

        rulerHeighView.setCurrentValue(171f)
        rulerWeightView.setCurrentValue(61f)
        ivEnsure.setOnClickListener {
            // Reading at tap time picks up the final drag positions.
            height = rulerHeighView.currentValue
            weight = rulerWeightView.currentValue
            var dietUtilsReq = DietUtilsReq(sex!!,height,weight,labourIntensity!!)
            // The answer comes back through the dietUtilsReq observer registered in initData.
            dietModel.getDietResult(dietUtilsReq)
        }

        // Keep the parent from stealing the drag gestures of the rulers
        rulerHeighView.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                v.parent.requestDisallowInterceptTouchEvent(true)
                // Returning false leaves the event for the ruler's own drag handling.
                return false
            }
        })

        rulerWeightView.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                v.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })
    }

}
