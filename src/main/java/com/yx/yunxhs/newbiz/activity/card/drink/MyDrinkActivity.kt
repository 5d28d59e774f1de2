/*
 * Records one water-intake entry for the patient whose id arrives in the intent. The user picks an
 * amount from a two-column grid of preset volumes, or enters a custom one through a ruler dialog,
 * and picks an hour and minute through a time picker. The fields type, value and time are filled
 * in by these click handlers and dialog callbacks, and submit reads them. initOnCreate runs
 * initListener before initData, so the grid's click handler is in place before its data is filled.
 */
package com.yx.yunxhs.newbiz.activity.card.drink

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.activity.card.drink.adapter.MyDrinkAdapter
import com.yx.yunxhs.newbiz.activity.card.drink.data.AddDrink
import com.yx.yunxhs.newbiz.activity.card.drink.data.DrinkModel
import com.yx.yunxhs.newbiz.activity.card.drink.data.MyDrinkItem
import com.yx.yunxhs.newbiz.dialog.RulerIntDrinkDialog

class MyDrinkActivity : BaseActivity(), OnNormalContentDialogListener {
    var currentPatientId: String? = null
    override fun initOnCreate() {
        currentPatientId = intent.getStringExtra("patientId")
        initListener()
        initData()
    }

    override fun getLayoutId() = R.layout.activity_mydrink_record

    /**
     * Set to 1 when the selected grid item has its flag set, which happens only for the intent's
     * container entry; otherwise 0. It is sent as AddDrink.type.
     */
    var type = 0
    var value: Int? = null//饮水量
    var time: String? = null//饮水时间
    private val drinkModel by viewModels<DrinkModel>()

    fun initData() {
        var flag = intent.getIntExtra("flag", 0)
        // A value of -1 means no container was passed. With container 250, the list is 250ml
        // (flagged), 100, 200, 330, 500 and (其他), so a preset equal to the container is not listed
        // twice. With 300, there are seven items.
        var container = intent.getIntExtra("container", -1)

        val gridLayoutManager = GridLayoutManager(InnerAPI.context, 2);
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = gridLayoutManager;
        findViewById<RecyclerView>(R.id.recyclerview).adapter = myDrinkAdapter

        if (container != -1) {
            data.add(MyDrinkItem("${container}ml", true))
            // value stays null here, so submit still asks for a tap on an item even though type is
            // already 1.
            type = 1
        }
        if (container != 100) {
            data.add(MyDrinkItem("100ml", false))
        }
        if (container != 200) {
            data.add(MyDrinkItem("200ml", false))
        }
        if (container != 250) {
            data.add(MyDrinkItem("250ml", false))
        }
        if (container != 330) {
            data.add(MyDrinkItem("330ml", false))
        }
        if (container != 500) {
            data.add(MyDrinkItem("500ml", false))
        }
        data.add(MyDrinkItem("(其他)", false))
        myDrinkAdapter.replaceData(data)


    }


    private fun initListener() {

        findViewById<TextView>(R.id.tvTitle).text = "饮水记录"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTime).setOnClickListener {
            //时间选择器
            showCountDialog()
        }
        findViewById<TextView>(R.id.tvsubmit).setOnClickListener {
            // Taps for which Utils.isFastClick returns true are dropped before any validation
            // runs.
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            //提交数据
            if (time == null) {
                //提示输入数据
                ToastNewUtils.showToast("请补全饮水数据")
                return@setOnClickListener
            }
            if (value == null) {
                ToastNewUtils.showToast("请补全饮水数据")
                return@setOnClickListener
            }
            val addDrink = AddDrink()
            addDrink.patientId = currentPatientId
            addDrink.value = value
            addDrink.type = type
            addDrink.time = time
            // The activity closes only inside the callback passed to addDrink.
            drinkModel.addDrink(addDrink) {
                ToastNewUtils.showToast("提交成功")
                finish()
            }
        }
        myDrinkAdapter.setOnItemClickListener { adapter, view, position ->
            myDrinkAdapter.notifyItemSelected(position);
            var item = (adapter.getItem(position) as MyDrinkItem)
            if (item.flag) {
                type = 1
            } else {
                type = 0
            }

            // For the last entry, any earlier value is cleared here. A new one is set only when
            // the ruler dialog confirms, in clickRight, and type goes back to 0.
            if (position == data.size - 1) {
                //默认选其他的时候弹出窗口
                val config =
                    NormalTwoLineDialogConfig(
                        "设定最少饮水量", "", "取消",
                        "确定"
                    )
                // The listener is this activity, so the confirmed amount comes back through
                // clickRight.
                val dialogFragment = RulerIntDrinkDialog.newInstance(
                    config,
                    600F, "ml", 10000F, 0F
                )
                dialogFragment.setOnNormalDialogListener(this@MyDrinkActivity)
                dialogFragment.show(supportFragmentManager)
                type = 0
                value = null
            } else {
                // For example, "250ml" becomes "250", then 250. Custom labels such as "(其他800ml)"
                // never reach this parse, because the branch above catches the last position.
                val container = item.name?.replace("ml", "")
                value = container?.toInt()
            }


        }
    }

    fun showCountDialog() {
        var pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调

            findViewById<TextView>(R.id.tvTime).text = NowTimeUtils.getHourMinute(date.time);
            // Only the hour and minute reach this field, because setType below shows just those
            // two picker columns.
            time = NowTimeUtils.getHourMinute(date.time)
        })
        pvTime.setTitleText("记录时间")
        pvTime.setSubmitColor(Color.parseColor("#FA6521"))//确定按钮文字颜色
        pvTime.setCancelColor(Color.parseColor("#FA6521"))//取消按钮文字颜色
        pvTime.setTitleColor(this.resources.getColor(R.color.color_151515))//标题文字颜色
        pvTime.setTitleSize(16)//标题文字大小
        pvTime.setLineSpacingMultiplier(2.4f)
        pvTime.setType(booleanArrayOf(false, false, false, true, true, false))//分别对应年月日时分秒，默认全部显示
            .setLabel("","", "", "", "", "")//设置空字符串以隐藏单位提示   hide label

        var mDecorView: ViewGroup? = null
        // The picker is attached to the activity's content root, not to a separate window.
        mDecorView = this.getWindow().getDecorView().findViewById(android.R.id.content)
        pvTime.setDecorView(mDecorView)
        pvTime.build().show()
    }


    /**
     * Created on first use, which is the click-listener setup in initListener.
     */
    private val myDrinkAdapter by lazy { MyDrinkAdapter() }
    var data = ArrayList<MyDrinkItem>()
    /**
     * Cancelling leaves value null, since the item tap already cleared it, so submit shows the
     * incomplete-data toast until an amount is chosen.
     */
    override fun clickLeft() {


    }

    /**
     * With content "800", the last item becomes "(其他800ml)" and value becomes 800. The content
     * must be integer text, or toInt throws.
     */
    override fun clickRight(content: String) {
        //展示选中的内容
        data.set(data.size - 1, MyDrinkItem("(其他${content}ml)", false));
        myDrinkAdapter.replaceData(data)
        value = content.toInt()
    }

    override fun onCancle() {
    }

    override fun onDismiss() {
    }
}
