/*
 * Lets the user record whether they drink and, if so, how much, then saves that choice to the
 * health document. goToPage opens the screen with the current drink text. On create, the screen
 * first clears both yes/no buttons and hides the amount group. It then wires the listeners and
 * fills the list, preselecting the item that matches the passed text. The drinkStatus flag holds
 * the yes/no choice and refreshDrinkStatus shows it on the views; confirm combines it with the
 * adapter's selected item to build the entity sent to the view model.
 */
package com.yx.yunxhs.biz.health.doc

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthDocmentEntity
import com.yx.yunxhs.biz.health.data.HealthDocmentViewModel
import com.yx.yunxhs.biz.health.doc.adapter.HealthDrinkQaAdapter
import com.yx.yunxhs.common.widgets.dialog.adapter.HealthDataUtils
import com.yx.yunxhs.newbiz.data.DictItem

class HealthDrinkHabitSelectActivity : BaseActivity() {

    companion object {
        private const val KEY_DRINK_TIME = "keyDrinkTime"

        /**
         * tvDrinkTimeStr is the label currently shown for drinking, later compared against item
         * names to restore the previous choice.
         */
        fun goToPage(context: Context, tvDrinkTimeStr: String) {
            val intent = Intent(context, HealthDrinkHabitSelectActivity::class.java)
            intent.putExtra(KEY_DRINK_TIME, tvDrinkTimeStr)
            context.startActivity(intent)
        }
    }

    private var drinkStatus = false
    var isFirst = false
    private val mDrinkTime: String by lazy {
        StringUtils.trimToEmpty(intent?.getStringExtra(KEY_DRINK_TIME))
    }

    private val mCapacityAdapter: HealthDrinkQaAdapter by lazy {
        HealthDrinkQaAdapter()
    }

    private val healthDocmentViewModel: HealthDocmentViewModel by viewModels()

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false, R.color.colors_ffffffff, R.color.colors_ffffffff, true,
            true
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_drink_habit_select
    }

    /**
     * initShow must run before initList: it resets the toggles and hides the group, so running it
     * afterwards would erase the preselection that initList applies.
     */
    override fun initOnCreate() {
        initShow()
        initListener()
        initList()
    }

    private fun initList() {
        findViewById<RecyclerView>(R.id.rvDrinkCapacity).apply {
            layoutManager = LinearLayoutManager(getMActivity())
            adapter = mCapacityAdapter
        }
        val drinkCapacity = HealthDataUtils.getDrinkCapacity()
        LogUtils.i(">>>>>>>>>" + Gson().toJson(drinkCapacity))

        // The item with value "1" is the "no drinking" option; it is kept aside instead of listed
        val list = mutableListOf<DictItem>()
        // noDrink gets the literal "1" only when such an item exists; if the dictionary has no
        // value "1", noDrink stays empty and a "no" answer saves an empty drink value.
        drinkCapacity.forEach {
            if (it.value == "1") {
                noDrink = "1"
            } else {
                list.add(it)
            }
        }
        mCapacityAdapter.addData(list)
        // If the passed text is exactly "不饮酒", the screen clears the selection and switches to
        // "no". Otherwise every item whose name matches, ignoring case, is selected and switches
        // to "yes". If nothing matches, for example when the text is empty, both buttons stay
        // unselected and drinkStatus stays false.
        if (mDrinkTime == "不饮酒") {
            mCapacityAdapter.selectNull()
            changeDrinkStatus(false)
        } else {
            mCapacityAdapter.data.forEach {
                if (it.name.equals(mDrinkTime, true)) {
                    mCapacityAdapter.notifyItemSelected(it)
                    changeDrinkStatus(true)
                }
            }
        }
        // Tapping an item only moves the selection; it never changes drinkStatus.
        mCapacityAdapter.setOnItemClickListener { adapter, view, position ->
            mCapacityAdapter.notifyItemSelected(mCapacityAdapter.getItem(position))
        }
    }

    private fun initShow() {
        refresh()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvDrinkNo).setOnClickListener {
            changeDrinkStatus(false)
        }

        findViewById<TextView>(R.id.tvDrinkYes).setOnClickListener {
            changeDrinkStatus(true)
        }

        findViewById<TextView>(R.id.tvFeedbackConfirm).setOnClickListener {
            updateDrinkDoc()
        }
    }

    /**
     * Only the drink field is filled. In "yes" mode an amount must be selected, otherwise a toast
     * is shown and nothing is saved. The screen closes only from the success callback.
     */
    private fun updateDrinkDoc() {
        val entity = HealthDocmentEntity()
        if (drinkStatus) {
            val nowSelectItem = mCapacityAdapter.nowSelectItem
            if (nowSelectItem == null) {
                ToastNewUtils.showToast("请选择饮酒量。")
                return
            }
            entity.drink = nowSelectItem.value
        } else {
            entity.drink = noDrink
        }
        healthDocmentViewModel.habitDietUpsert(entity) {
            onBackPressed()
        }
    }

    private fun changeDrinkStatus(status: Boolean) {
        drinkStatus = status
        refreshDrinkStatus()
    }

    var noDrink: String = ""

    /**
     * Unlike refresh, this always marks exactly one of the two buttons as selected, and the amount
     * list is visible only in "yes" mode.
     */
    private fun refreshDrinkStatus() {
        findViewById<TextView>(R.id.tvDrinkNo).isSelected = !drinkStatus
        findViewById<TextView>(R.id.tvDrinkYes).isSelected = drinkStatus
        findViewById<Group>(R.id.groupDrink).visibility =
            if (drinkStatus) View.VISIBLE else View.GONE
    }

    private fun refresh() {
        findViewById<TextView>(R.id.tvDrinkNo).isSelected = false
        findViewById<TextView>(R.id.tvDrinkYes).isSelected = false
        findViewById<Group>(R.id.groupDrink).visibility =
            View.GONE
    }

}
