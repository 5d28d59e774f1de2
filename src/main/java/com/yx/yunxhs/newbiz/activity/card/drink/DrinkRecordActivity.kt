/*
 * Shows one patient's daily drinking record. On each resume it asks DrinkModel for the record of
 * the patient in the "patientId" extra, and its observer fills the list adapter, the goal text,
 * the percentage and the wave. The record's cup size, goal and origin are kept in fields that the
 * click handlers read later, so they hold whatever the latest record delivered. Goal editing and
 * the trend button appear only when that patient is the logged-in user. A new goal is picked in a
 * ruler dialog whose right button calls clickRight, which sends it to DrinkModel.
 */
package com.yx.yunxhs.newbiz.activity.card.drink

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.common.widgets.DefaultDividerItemDecoration
import com.yx.yunxhs.newbiz.activity.card.drink.adapter.MyDrinkRecordAdapter
import com.yx.yunxhs.newbiz.activity.card.drink.data.AddDrinkGoals
import com.yx.yunxhs.newbiz.activity.card.drink.data.DrinkModel
import com.yx.yunxhs.newbiz.activity.card.drink.data.DrinkRecordRes
import com.yx.yunxhs.newbiz.activity.card.drink.data.GetDrinkRecord
import com.yx.yunxhs.newbiz.dialog.DocIssueDialog
import com.yx.yunxhs.newbiz.dialog.RulerIntDrinkDialog
import com.yx.yunxhs.newbiz.dialog.SingleLineDialog
import com.yx.yunxhs.newbiz.widgets.WaveView
import kotlinx.android.synthetic.main.activity_new_drink_record.*
import java.text.DecimalFormat
import kotlin.math.abs

class DrinkRecordActivity : BaseActivity(), OnNormalContentDialogListener {

    private val drinkModel: DrinkModel by viewModels()

    var boolean: Boolean = false

    /**
     * Set once in initOnCreate from the intent. It is compared with the logged-in user's id, sent
     * with every record request, and passed to the trend dialog and to MyDrinkActivity.
     */
    var currentPatientId:String? = null

    /**
     * Written only from a record whose existTarget is true, so it stays null until then and keeps
     * an earlier goal if a later record reports none.
     */
    var targetValue:Int? = null

    /**
     * Cup size from the latest record's waterCup, forwarded to MyDrinkActivity as the "container"
     * extra.
     */
    var container:Int? = null

    /**
     * Origin of the goal; a value of 1 makes the goal button open a read-only dialog instead of
     * the ruler.
     */
    var origin:Int? = null

    private val myDrinkAdapter: MyDrinkRecordAdapter by lazy {
        MyDrinkRecordAdapter()
    }

    /**
     * The pattern "0.0" keeps one decimal, so a ratio of 0.753 shows as "75.3".
     */
    var df: DecimalFormat = DecimalFormat("0.0")

    override fun getLayoutId(): Int =R.layout.activity_new_drink_record

    override fun initOnCreate() {
        currentPatientId = intent.getStringExtra("patientId")
        // The !! makes a missing "patientId" extra throw, so callers must always supply it. When
        // the user info or its id is null, the ids never match and the settings row stays hidden.
        if(currentPatientId!! == UserInfoUtil.get().userInfo?.id){
            ClSetting.visibility= View.VISIBLE
        }else{
            ClSetting.visibility= View.GONE
        }
        if(currentPatientId== UserInfoUtil.get().userInfo?.id){
            tvRightTitle.visibility = View.VISIBLE
        }else{
            tvRightTitle.visibility = View.GONE
        }
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, not just at creation, so coming back from MyDrinkActivity
        // reloads the record.
        initData()
    }


    fun initData() {
        drinkModel.drinkRecord.observe(this, Observer {  it: DrinkRecordRes? ->
            it?.let { it1 ->
                it.waterCup?.let {
                    // Only a record that carries a cup size changes container; otherwise the
                    // previous value stays.
                    container = it1.waterCup
                }
                it1.record?.let {
                    it1.waterCup?.let {
                        // The cup size is passed to the adapter before its rows are replaced.
                        myDrinkAdapter.setWaterCup(it1.waterCup!!)
                    }
                    myDrinkAdapter.replaceData(it1.record!!)
                }
                // A null existTarget is handled like false: the goal reads as unset, while
                // targetValue and origin keep their earlier values.
                if(it1.existTarget!=null){
                    if(it1.existTarget!!){
                        if(it1.origin!= null&&it1.origin==1){
                            tvGotoSetting.text ="去修改"
                        }else{
                            tvGotoSetting.text ="去修改"
                        }
                        targetValue = it1.target
                        tvSetting.text ="饮水目标："+targetValue+"ml"
                        origin = it1.origin
                    }else{
                        tvSetting.text = "尚未设置目标？"
                        tvGotoSetting.text ="去设置"
                    }
                }else{
                    tvSetting.text = "尚未设置目标？"
                    tvGotoSetting.text ="去设置"
                }
                if(it1.totalValue!=null&&it1.target!=null){
                    // Shows at most 100%: 900 ml against a 600 ml target gives 1.5 and reads
                    // "100%", while 450 ml gives 0.75 and reads "75.0%". A zero target with
                    // positive intake divides to infinity and also reads "100%". A zero target with
                    // no intake reads "0.0%", as the check-in card's percentage does.
                    val ratio = (it1.totalValue!!.toFloat()/it1.target!!).let { r -> if (r.isNaN()) 0f else r }
                    if (ratio>1f){
                        tvPercentage.text = "100%"
                    }else{
                        tvPercentage.text = df.format(ratio*100f)+"%"
                    }

                    waveview.setPrecent(ratio)
                    tvGoals.text = "目标饮水：${it1.target}ml"
                    tvTotal.text = "饮水：${it1.totalValue}ml"
                }else{
                    // Reached when the total or the target is null. A missing total reads as 0 ml,
                    // and a missing target fills the wave and shows 100%. A known target with no
                    // total only updates the goal label and leaves the percentage and wave as they
                    // were.
                    if(it1.totalValue==null){
                        tvTotal.text = "饮水：0ml"
                    }else{
                        tvTotal.text = "饮水：${it1.totalValue}ml"
                    }
                    if(it1.target==null){
                        waveview.setPrecent(1f)
                        tvPercentage.text = "100%"
                    }else{
                        tvGoals.text = "目标饮水：${it1.target}ml"
                    }
                }
            }
        })
        // The request is sent after the observer is registered, and its result reaches the screen
        // only through that observer.
        val params = GetDrinkRecord()
        params.setPatientId(currentPatientId)
        drinkModel.DrinkRecord(params)
    }

    private fun initListener(){
        waveview.start()
        // The trend dialog gets the loaded goal as text, or "-1" when no goal has been loaded.
        tvRightTitle.setOnClickListener {
            //显示饮水趋势弹窗
            val singleLineDialog = SingleLineDialog.newInstance(
                currentPatientId!!,"饮水趋势","每日饮水(ml)",1,(targetValue?:-1).toString(),(-1).toString())
            singleLineDialog.show(supportFragmentManager)
        }
        ivBack.setOnClickListener {
            finish()
        }
        tvGotoSetting.setOnClickListener {
            // With origin 1 the dialog has only a confirm button and just shows the goal; any
            // other origin, null included, opens the editable ruler.
            if(origin!=null&&origin!=null&&origin==1){
                var twoLineDialogConfig = NormalTwoLineDialogConfig(
                    title = "饮水目标",
                    content = "",
                    leftText = "",
                    rightText = "知道了"
                )
                val dialog = DocIssueDialog.newInstance(twoLineDialogConfig,targetValue.toString(),"ml")
                dialog.show(supportFragmentManager)
            }else{
                var twoLineDialogConfig = NormalTwoLineDialogConfig(
                    title = "饮水目标",
                    content = "",
                    leftText = "取消",
                    rightText = "确定"
                )
                // The ruler starts at the loaded goal, or at 600 when none has been loaded. This
                // activity is set as its listener so clickRight receives the chosen value.
                var dialog = RulerIntDrinkDialog.newInstance(
                    twoLineDialogConfig,
                    targetValue?.toFloat()?:600f,
                    "ml",
                    10000f,
                    0f
                )
                dialog.setOnNormalDialogListener(this)
                dialog.show(supportFragmentManager)
            }
        }
        tvAddDrink.setOnClickListener {
            startActivity(Intent(DrinkRecordActivity@this,MyDrinkActivity::class.java)
                .putExtra("patientId", currentPatientId).putExtra("container",container))
        }


        var linearLayoutManager =
            LinearLayoutManager(
                InnerAPI.context,
                RecyclerView.VERTICAL, false
            )
        recyclerview.layoutManager = linearLayoutManager
        recyclerview.adapter = myDrinkAdapter
        recyclerview.addItemDecoration(
            DefaultDividerItemDecoration(
                this,
                1
            )
        )
        appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener {
                    // verticalOffset is 0 only while the bar is fully expanded; any collapse
                    // switches ivBottom to the other arrow image.
                    _: AppBarLayout?, verticalOffset: Int ->
                if (abs(verticalOffset) == 0) {
                    ivBottom.setImageResource(R.drawable.up_drink)
                } else {
                    ivBottom.setImageResource(R.drawable.down_drink)
                }
            }
        )
        ivBottom.setOnClickListener {

        }

    }

    /**
     * No action, so cancelling the ruler leaves the goal unchanged.
     */
    override fun clickLeft() {

    }

    override fun clickRight(content: String) {
        var params = AddDrinkGoals().also {
            // content must parse as an integer, or toInt throws NumberFormatException.
            it.value = content.toInt()
        }
        // On success only the label changes. targetValue, the percentage and the wave keep the old
        // goal until the next onResume reloads the record.
        drinkModel.addDrinkGoals(params){
                ToastNewUtils.showToast("设置成功")
                tvSetting.text = "饮水目标：${content}ml，"
        }
    }

    override fun onCancle() {

    }

    override fun onDismiss() {
    }
}
