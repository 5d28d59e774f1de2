/*
 * Records one blood-lipid entry for the patient whose id arrives in the intent, and shows that
 * patient's latest saved values. On create the id is read, then initListener sets input filters
 * and click handlers, observes cardModel.bloodFatRes and asks for the latest record. Submit checks
 * that the time and the four values are filled in, rejects any value above 50, then saves through
 * cardModel. On success it refreshes the card home list and closes. The patient id must be
 * present, since it is dereferenced with !! for the trend dialog, the latest fetch and the
 * refresh.
 */
package com.yx.yunxhs.newbiz.activity.card.booldAndsugger

import android.graphics.Color
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.activity.card.data.BloodFatReq
import com.yx.yunxhs.newbiz.activity.card.data.CardModel
import com.yx.yunxhs.newbiz.dialog.BloodFatTrendDialog
import com.yx.yunxhs.newbiz.utils.EditInputFilter

//血脂
class BloodFatActivity : BaseActivity() , OnNormalContentDialogListener {
    /**
     * Filled only from the "patientId" extra; a missing extra leaves it null, and the later !!
     * uses then throw.
     */
    var currentPatientId: String? =null
    /**
     * Activity-scoped view model; the save, the latest fetch and the bloodFatRes LiveData all go
     * through this one instance.
     */
    private val cardModel by viewModels<CardModel>()
    override fun getLayoutId(): Int {
        return R.layout.activity_card_bloodfat
    }

    override fun initOnCreate() {
        // Must run before initListener, which ends by fetching the latest record with this id.
        currentPatientId =intent.getStringExtra("patientId")
        initListener()
    }

    private fun initListener(){
        // One filter instance in one array is shared by all four value fields.
        val filter = EditInputFilter(2)
        var input_ettotalCholesterol  =  findViewById<EditText>(R.id.ettotalCholesterol)
        var input_etGlycerolTriol  =  findViewById<EditText>(R.id.etGlycerolTriol)
        var input_etLowDensityLipoprotein = findViewById<EditText>(R.id.etLowDensityLipoprotein)
        var input_etHeighensityLipoprotein = findViewById<EditText>(R.id.etHeighensityLipoprotein)
        var filters = arrayOf<InputFilter>(filter)
        input_ettotalCholesterol.filters = filters
        input_etGlycerolTriol.filters = filters
        input_etLowDensityLipoprotein.filters = filters
        input_etHeighensityLipoprotein.filters = filters
        findViewById<TextView>(R.id.tvTime).setOnClickListener {
            showCountDialog()
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvBloodFatTrend).setOnClickListener {
            // The activity is passed as the dialog's listener, but its callbacks below do nothing.
            val bloodFatTrendDialog = BloodFatTrendDialog.newInstance(currentPatientId!!)
            bloodFatTrendDialog.setOnNormalDialogListener(this)
            bloodFatTrendDialog.show(supportFragmentManager)
        }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // Skips the whole handler when Utils.isFastClick() returns true.
            if (Utils.isFastClick())return@setOnClickListener
            // A null from checkBlank stops the submit. The checks are nested, so they run in this
            // order: time, total cholesterol, triglyceride, LDL, then HDL. Only the first blank
            // field in that order blocks the submit.
            var checktime = checkBlank(findViewById<TextView>(R.id.tvTime),"请选择记录时间")
            if (checktime!=null){
                var checkttoalCholesterol = checkBlank(findViewById<EditText>(R.id.ettotalCholesterol),"总胆固醇不能为空")
                if (checkttoalCholesterol!=null){
                    var checkGlycerolTriol = checkBlank(findViewById<EditText>(R.id.etGlycerolTriol),"甘油三酯不能为空")
                    if (checkGlycerolTriol!=null){
                        var checkLowDensityLipoprotein = checkBlank(findViewById<EditText>(R.id.etLowDensityLipoprotein),"低密度脂蛋白胆固醇不能为空")
                        if (checkLowDensityLipoprotein!=null){
                            var checkHeighensityLipoprotein = checkBlank(findViewById<EditText>(R.id.etHeighensityLipoprotein),"高密度脂蛋白胆固醇不能为空")
                            if (checkHeighensityLipoprotein!=null){
                                // The limit is inclusive: 50 passes, while 50.5 is rejected with
                                // this field's toast and no request is sent.
                                if (checkttoalCholesterol.toFloat()>50){
                                    showToast("请填写正常总胆固醇")
                                    return@setOnClickListener
                                }

                                if (checkGlycerolTriol.toFloat()>50){
                                    showToast("请填写正常甘油三酯")
                                    return@setOnClickListener
                                }

                                if (checkLowDensityLipoprotein.toFloat()>50){
                                    showToast("请填写正常低密度脂蛋白胆固醇")
                                    return@setOnClickListener
                                }

                                if (checkHeighensityLipoprotein.toFloat()>50){
                                    showToast("请填写正常高密度脂蛋白胆固醇")
                                    return@setOnClickListener
                                }

                                // The request carries the checked text as entered, not the parsed
                                // floats. The time is whatever the picker last wrote into tvTime.
                                val bloodFatReq  = BloodFatReq()
                                bloodFatReq.time = checktime
                                bloodFatReq.tcho= checkttoalCholesterol
                                bloodFatReq.tg = checkGlycerolTriol
                                bloodFatReq.ldlC=checkLowDensityLipoprotein
                                bloodFatReq.hdlC= checkHeighensityLipoprotein
                                // Only the success path is handled here; after saving, the card
                                // home list is reloaded for the same patient before the screen
                                // closes.
                                cardModel.saveBloodFat(bloodFatReq, success = {
                                    cardModel.getCardHomeList(currentPatientId!!)
                                    finish()
                                })
                            }
                        }
                    }
                }
            }
        }

        // A null value is ignored. Otherwise each of the four groups hides its no-data unit label
        // and shows the real unit and value views.
        cardModel.bloodFatRes.observe(this){
            if (it==null)return@observe
            findViewById<TextView>(R.id.tvtotalNoDataCholesterolUnit).visibility =View.GONE
            findViewById<TextView>(R.id.tvtotalCholesterolUnit).visibility =View.VISIBLE
            findViewById<TextView>(R.id.tvHighBlood).visibility =View.VISIBLE

            findViewById<TextView>(R.id.tvtotalNoDataGlyceroltriolUnit).visibility =View.GONE
            findViewById<TextView>(R.id.tvGlyceroltriolUnit).visibility =View.VISIBLE
            findViewById<TextView>(R.id.tvLowBlood).visibility =View.VISIBLE

            findViewById<TextView>(R.id.tvtotalNoDataLowdensitylipoproteinUnit).visibility =View.GONE
            findViewById<TextView>(R.id.tvLowdensitylipoproteinUnit).visibility =View.VISIBLE
            findViewById<TextView>(R.id.tvLowdensitylipoprotein).visibility =View.VISIBLE

            findViewById<TextView>(R.id.tvtotalNoDataHighdensitylipoproteinUnit).visibility =View.GONE
            findViewById<TextView>(R.id.tvHighdensitylipoproteinUnit).visibility =View.VISIBLE
            findViewById<TextView>(R.id.tvHighdensitylipoprotein).visibility =View.VISIBLE

            //显示数据
            findViewById<TextView>(R.id.tvHighBlood).text = it.tcho
            findViewById<TextView>(R.id.tvLowBlood).text = it.tg
            findViewById<TextView>(R.id.tvLowdensitylipoprotein).text = it.ldlC
            findViewById<TextView>(R.id.tvHighdensitylipoprotein).text = it.hdlC
            // The header combines the record's date and time fields.
            findViewById<TextView>(R.id.tvCenter).text = "最新血脂（${it.date} ${it.time}）"
        }

        // Runs once all handlers and the observer are registered, so the result fills the views
        // above.
        cardModel.getBloodFatLatest(currentPatientId!!)
    }

    /**
     * These dialog callbacks are intentionally empty; the activity implements the interface only
     * so it can be passed to the trend dialog.
     */
    override fun clickRight(content: String) {

    }

    override fun clickLeft() {

    }

    override fun onDismiss() {

    }

    override fun onCancle() {

    }

    /**
     * 显示记录时间选择弹窗
     */
    fun showCountDialog() {

        //设置日期参数
        val builder = TimePickerBuilder(
            this, OnTimeSelectListener { date, v ->
                findViewById<TextView>(R.id.tvTime).text = NowTimeUtils.getHourMinute(date!!.time)
            })
        // Both buttons share one accent colour, and the title uses the app colour resource.
        builder.setTitleText("记录时间")
        builder.setSubmitColor(Color.parseColor("#FA6521"))
        builder.setCancelColor(Color.parseColor("#FA6521"))

        builder.setTitleColor(resources.getColor(R.color.color_151515))
        builder.setTitleSize(16)
        builder.setLineSpacingMultiplier(2.4f) //设置两横线之间的间隔倍数
        // Of the six wheel columns, only hour and minute are shown, and the empty labels leave
        // them without unit text.
        builder.setType(booleanArrayOf(false, false, false, true, true, false))
            .setLabel("", "", "", "", "", "") //只显示时和分，不显示单位

        // Attaches the picker to this activity's content view so it overlays the form.
        builder.setDecorView(window.decorView.findViewById(android.R.id.content))
        val pvTime = builder.build()
        // Each show builds a new picker; the chosen time is written into tvTime, which submit then
        // reads as the record time.
        pvTime.show()
    }

}
