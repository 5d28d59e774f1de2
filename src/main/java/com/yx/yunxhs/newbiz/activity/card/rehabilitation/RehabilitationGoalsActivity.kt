/*
 * Screen that loads a rehabilitation goal (exercise duration in minutes plus minimum and maximum
 * heart rate) from RehabilitationModel, shows it, lets the user edit each value in a dialog, and
 * submits it back. initOnCreate registers the click listeners, then the observer, then asks the
 * model for data. Every dialog reports back through clickRight, and the shared flag field tells it
 * which of the three values the open dialog was editing. The origin of the loaded goal sets
 * readOnly, which every edit and submit listener checks. Submit requires all three targets to be
 * set and the maximum to be no lower than the minimum.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationGoalsReq
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationModel
import com.yx.yunxhs.newbiz.dialog.HeartGoalsDialog
import com.yx.yunxhs.newbiz.dialog.RulerIntDialog
import kotlinx.android.synthetic.main.activity_rehabilitation_goals.*

class RehabilitationGoalsActivity :BaseActivity(),OnNormalContentDialogListener {
    // Current values that submit sends. They are filled from the loaded goal and replaced by
    // dialog input.
    var timeTarget:Int?=null
    var minTarget:Int?=null
    var maxTarget:Int?=null
    // Which value the open dialog edits: 0 duration, 1 minimum heart rate, 2 maximum heart rate.
    // Each tap listener sets it before showing its dialog. Any other value makes clickRight ignore
    // the input.
    var flag:Int=0
    // When true, taps on the value fields and on submit do nothing.
    private  var readOnly=false
    fun isReadOnly():Boolean{
        return readOnly
    }
    fun setReadOnly(readOnly:Boolean){
        this.readOnly =readOnly
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_rehabilitation_goals
    }

    override fun initOnCreate() {
        initListener()
        initObserver()
        initData();
    }

    internal  val  rehabilitationModel:RehabilitationModel by viewModels()
    private fun initObserver() {
        this.rehabilitationModel.rehabilitationGoalsRes.observe(this, Observer {
            if (it!=null){
                // Origin 1 locks the screen. It shows tvDesc, removes the fields' compound
                // drawables and gives the submit button a gray background.
                if (it.origin==1){
                    // 当前页面不可编辑
                    this.setReadOnly(true)
                    tvDesc.visibility=View.VISIBLE
                    tvMinHeart.setCompoundDrawables(null,null,null,null)
                    tvMaxHeart.setCompoundDrawables(null,null,null,null)
                    tvTime.setCompoundDrawables(null,null,null,null)
                    tvSubmit.setBackgroundResource(R.drawable.shape_gray_circle_corner)
                    // Heart values are written to the views only when existTarget is true. For
                    // null or false the views keep their text, but the fields below still copy the
                    // received numbers.
                    if (it.existTarget!=null){
                        if (it.existTarget==true){
                            tvMinHeart.setText(""+it.minTarget)
                            tvMaxHeart.setText(""+it.maxTarget)
                        }
                    }
                    if (it.target!=null) tvTime.setText(it.target.toString())
                }else{
                    this.setReadOnly(false)
                    if (it.existTarget!=null){
                        if (it.existTarget==true){
                            tvMinHeart.setText(""+it.minTarget)
                            tvMaxHeart.setText(""+it.maxTarget)
                        }
                    }
                    if (it.target!=null) tvTime.setText(it.target.toString())
                }
                // These are assigned even when null, so a null target clears a value chosen
                // earlier and submit will then ask for it.
                timeTarget=it.target
                minTarget=it.minTarget
                maxTarget=it.maxTarget
            }
        })
    }

    fun initListener(){
        this.ivBack.setOnClickListener {
            finish()
        }
        this.tvTitle.setText("康复目标")
        this.tvTime.setOnClickListener {
            if (!readOnly){
                flag=0
                val config=NormalTwoLineDialogConfig("设置时长目标","", "取消","确定")
                // The ruler spans 0 to 230 minutes. It starts at the current duration target, or
                // at 60 when none is set.
                val dialog=RulerIntDialog.newInstance(normalTwoLineDialogConfig=config, max= 230f,unit = "分钟", min = 0f, current = timeTarget?.toFloat()?:60f)
                dialog.setOnNormalDialogListener(this)
                dialog.show(supportFragmentManager)
            }


        }
        this.tvMinHeart.setOnClickListener {
            if (!readOnly){
                flag=1
                var config=NormalTwoLineDialogConfig("设置最小心率目标","", "取消","确定")
                var dialog=HeartGoalsDialog.newInstance(config,"如:120")
                dialog.setOnNormalDialogListener(this)
                dialog.show(supportFragmentManager)
            }


        }
        this.tvMaxHeart.setOnClickListener {
            if (!readOnly){
                flag=2
                var config=NormalTwoLineDialogConfig("设置最大心率目标","","取消","确定")
                var dialog=HeartGoalsDialog.newInstance(config,"如:120")
                dialog.setOnNormalDialogListener(this)
                dialog.show(supportFragmentManager)
            }

        }
        this.tvSubmit.setOnClickListener {
            if (!readOnly){
                // The checks run in order: duration, then minimum, then maximum. A missing value
                // shows its own toast. For example, minimum 130 and maximum 120 shows the range
                // toast and sends nothing.
                timeTarget?.let { time ->
                    minTarget?.let { min ->
                        maxTarget?.let { max ->
                            if (max<min){
                                ToastNewUtils.showToast("最大心率不能小于最小心率")
                            }else{
                                var req= RehabilitationGoalsReq()
                                req.timeTarget=timeTarget
                                req.minTarget=minTarget
                                req.maxTarget=maxTarget
                                // The callback shows a success toast and closes the screen. When
                                // it runs depends on the model.
                                this.rehabilitationModel.addRehabilitationGoals(req){
                                    ToastNewUtils.showToast("设置成功")
                                    finish()
                                }
                            }
                        }?: kotlin.run {
                            ToastNewUtils.showToast("最大心率不能为空")
                        }
                    }?: kotlin.run {
                        ToastNewUtils.showToast("最小心率不能为空")
                    }
                }?: kotlin.run {
                    ToastNewUtils.showToast("运动时长不能为空")
                }
            }
        }

    }

    fun initData(){
        rehabilitationModel.getRehabilitationGoals()
    }

    // The right button's text is shown in the view picked by flag and parsed into the matching
    // target, which submit later sends.
    override fun clickRight(content: String) {
        when(flag){
            0->{
                tvTime.setText(""+ content.trim())
                timeTarget=content.toInt()
            }
            1->{
                tvMinHeart.setText(""+ content.trim())
                minTarget=content.toInt()
            }
            2->{
                tvMaxHeart.setText(""+ content.trim())
                maxTarget=content.toInt()
            }
        }

    }

    // The left button, dismiss and cancel need no action, because values change only through
    // clickRight.
    override fun clickLeft() {
    }

    override fun onDismiss() {
    }

    override fun onCancle() {

    }
}
