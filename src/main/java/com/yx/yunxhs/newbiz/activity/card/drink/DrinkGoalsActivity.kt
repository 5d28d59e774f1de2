/*
 * Lets the user set a minimum daily drink amount and submit it as a goal. On start it asks
 * DrinkModel for the current user's goals and observes drinkGoals. A doctorValue becomes the
 * dialog's starting point and a suggestion label, and a stored value is shown in tvDrink. Tapping
 * tvDrink opens a 0–10000 ml ruler dialog, and confirming it goes through clickRight, which fills
 * value. Submit rejects a null value; otherwise it sends the value and closes once the callback
 * runs.
 */
package com.yx.yunxhs.newbiz.activity.card.drink

import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.activity.card.drink.data.AddDrinkGoals
import com.yx.yunxhs.newbiz.activity.card.drink.data.DrinkModel
import com.yx.yunxhs.newbiz.dialog.RulerIntDrinkDialog

/**
 * 饮水目标
 */
class DrinkGoalsActivity : BaseActivity(), OnNormalContentDialogListener {
    /**
     * The dialog's starting value. It is 600 until a doctorValue arrives, and is read each time
     * the dialog opens.
     */
    var target = 600f
    /**
     * This is set only by confirming the dialog. A loaded goal shown in tvDrink does not fill it,
     * so submitting without opening the dialog hits the empty-goal toast.
     */
    var value: Int? = null
    private val drinkModel by viewModels<DrinkModel>()
    override fun getLayoutId(): Int {
        return R.layout.activity_drink_goals
    }

    override fun initOnCreate() {
        initListener()
    }


    private fun initListener() {
        findViewById<TextView>(R.id.tvTitle).text = "饮水计划"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvDrink).setOnClickListener {
            val dialog = RulerIntDrinkDialog.newInstance(
                NormalTwoLineDialogConfig("设定最少饮水量", "", "取消", "确定"),
                target, "ml", 10000f, 0f,
            )
            dialog.setOnNormalDialogListener(this)
            dialog.show(supportFragmentManager)
        }
        findViewById<TextView>(R.id.tvsubmit).setOnClickListener {
            if(value==null){
                ToastNewUtils.showToast("饮水目标不能为空")
                return@setOnClickListener
            }
            val addGoals = AddDrinkGoals()
            addGoals.value = value
            drinkModel.addDrinkGoals(addGoals) {
                ToastNewUtils.showToast("设置成功")
                finish()
            }
        }


        // Requires a logged-in user with an id, because the !! throws when either is null.
        drinkModel.getGoalsDrink(UserInfoUtil.get().userInfo?.id!!)
        drinkModel.drinkGoals.observe(this@DrinkGoalsActivity) {

            if (it != null) {
                if(it.doctorValue!=null){
                    target =it.doctorValue!!.toFloat()
                    findViewById<TextView>(R.id.tvSuggest).text ="建议：" +it.doctorValue+"ml"
                }
                if(it.value!=null){
                    findViewById<TextView>(R.id.tvDrink).text =it.value.toString()
                }

            }
        }
    }

    override fun clickLeft() {

    }

    override fun clickRight(content: String) {
        findViewById<TextView>(R.id.tvDrink).text =content
        // The dialog's confirmed text must parse as an integer, or toInt() throws
        // NumberFormatException.
        value = content.toInt()
    }

    /**
     * Dismissing or cancelling the dialog leaves tvDrink and value unchanged.
     */
    override fun onDismiss() {

    }

    override fun onCancle() {

    }
}
