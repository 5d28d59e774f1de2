/*
 * Screen for arranging task cards between two four-column grids: a selected list and an unselected
 * list. CardModel loads the settings, and the observer copies them into two local lists that back
 * the adapters. In edit mode, tapping a card moves it between the lists. Tapping "完成" sends the
 * ids of the selected cards in order and then reloads. Outside edit mode, tapping a selected card
 * opens the screen that matches its task code.
 */
package com.yx.yunxhs.newbiz.activity.card

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.adapter.CardCheckAdapter
import com.yx.yunxhs.adapter.CardUnCheckAdapter
import com.yx.yunxhs.common.base.AppConstantData
import com.yx.yunxhs.newbiz.activity.card.data.CardItem
import com.yx.yunxhs.newbiz.activity.card.data.CardModel
import com.yx.yunxhs.newbiz.activity.card.drink.DrinkGoalsActivity
import com.yx.yunxhs.newbiz.activity.card.medical.MedicalKitHomeActivity
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.RehabilitationGoalsActivity
import com.yx.yunxhs.newbiz.activity.card.smoke.SmokeGoalsActivity
import com.yx.yunxhs.newbiz.activity.card.sport.plan.SportPlanActivity
import com.yx.yunxhs.newbiz.activity.card.sport.plan.StepPlanActivity
import com.yx.yunxhs.newbiz.utils.LogUtils
import kotlinx.android.synthetic.main.activity_card.*

class CardActivity: BaseActivity() {
    private val cardCheckAdapter by lazy {
        CardCheckAdapter()
    }
    private val cardUnCheckAdapter by lazy {
        CardUnCheckAdapter()
    }
    private val cardModel by viewModels<CardModel>()
    // Set after the first empty-selection load, so automatic entry into edit mode happens at most
    // once.
    var isFlag = false
    var isVisibility = false
    // These lists mirror what the adapters show, so click positions index into them; every move
    // changes a list first and then calls replaceData.
    var arrayChecklist = ArrayList<CardItem>()
    var arrayUnChecklist = ArrayList<CardItem>()
    var revewData = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_card
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false,
            R.color.colors_ffffffff,
            R.color.colors_ffffffff,
            true,
            true
        )
    }

    fun initData() {
        // Both grids have four columns and scroll vertically.
        val checklayoutManager = GridLayoutManager(this, 4)
        checklayoutManager.orientation = GridLayoutManager.VERTICAL
        val unChecklayoutManager = GridLayoutManager(this, 4)
        unChecklayoutManager.orientation = GridLayoutManager.VERTICAL
        recycleviewCheck.layoutManager = checklayoutManager
        recycleviewCheck.adapter = cardCheckAdapter
        recycleviewUnCheck.layoutManager = unChecklayoutManager
        recycleviewUnCheck.adapter = cardUnCheckAdapter
    }

    override fun initOnCreate() {
        // initObserver triggers the first fetch before initData attaches the adapters; the lazy
        // adapters can already accept replaceData at that point.
        initListener()
        initObserver()
        initData()
    }

    private fun initListener() {
        tvEdit.setOnClickListener {
            // A tap while editing saves and leaves edit mode; otherwise it enters edit mode and
            // shows Cancel in place of Back.
            if (isVisibility) {
                isVisibility = false
                cardCheckAdapter.setFlag(false)
                cardUnCheckAdapter.setFlag(false)
                tvEdit.setText("编辑")
                ivBack1.visibility = View.VISIBLE
                tvCancel.visibility = View.GONE
                //调接口hook 保存数据
                revewData.clear()
                for(i in 0 until arrayChecklist.size){
                    // The saved order is the order of the selected list, so moved cards
                    // (prepended) come first; a null id throws here.
                    revewData.add(arrayChecklist[i].id!!)
                }
                // After the save succeeds, the settings are fetched again, so the observer
                // rebuilds both lists from the server's data.
                cardModel.renewCard(revewData){
                   cardModel.getCardSetting()
               }

            } else {
                isVisibility = true
                cardCheckAdapter.setFlag(true)
                cardUnCheckAdapter.setFlag(true)
                tvEdit.setText("完成")
                ivBack1.visibility = View.GONE
                tvCancel.visibility = View.VISIBLE
            }
        }
        ivBack1.setOnClickListener {
            finish()
        }
        tvCancel.setOnClickListener {
            isVisibility = false
            cardCheckAdapter.setFlag(false)
            cardUnCheckAdapter.setFlag(false)
            tvEdit.setText("编辑")
            ivBack1.visibility = View.VISIBLE
            tvCancel.visibility = View.GONE
            // Local moves are discarded by reloading the server state rather than by undoing them.
            cardModel.getCardSetting()
        }
        cardCheckAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CardItem
            if (isVisibility) {
                LogUtils.i("isModify:${item.isModify}")
                // Only cards flagged isModify can leave the selected list; a null flag would
                // throw, but loaded and moved cards get true.
                if (item.isModify!!) {
                    //在分类1里 移除,添加到2
                    arrayChecklist.removeAt(position)
                    val item = adapter.getItem(position) as CardItem
                    arrayUnChecklist.add(0, item)
                    cardCheckAdapter.replaceData(arrayChecklist)
                    cardUnCheckAdapter.replaceData(arrayUnChecklist)

                }
            } else {
                val taskID = arrayChecklist[position].id
                val item = adapter.getItem(position) as CardItem
                // Codes with no branch here do nothing on tap.
                if (item.code == AppConstantData.TASK_001) {
                    startActivity(Intent(this, StepPlanActivity::class.java))
                } else if (item.code == AppConstantData.TASK_004) {
                    startActivity(Intent(this, MedicalKitHomeActivity::class.java))
                } else if (item.code == AppConstantData.TASK_002) {
                    startActivity(Intent(this, SportPlanActivity::class.java))
                } else if (item.code == AppConstantData.TASK_005) {
                    startActivity(Intent(this, RehabilitationGoalsActivity::class.java))
                }else if (item.code == AppConstantData.TASK_008) {
                    startActivity(Intent(this, SmokeGoalsActivity::class.java))
                }else if (item.code == AppConstantData.TASK_007) {
                    startActivity(Intent(this, DrinkGoalsActivity::class.java))
                }
            }
        }
        cardUnCheckAdapter.setOnItemClickListener { adapter, view, position ->
            if (isVisibility) {
                //在分类2里 移除到1
                arrayUnChecklist.removeAt(position)
                val item = adapter.getItem(position) as CardItem
                // The flag is set so the card can be moved back out of the selected list.
                item.isModify = true
                // The card is prepended, so it lands at the top of the selected grid and at the
                // front of the saved ids.
                arrayChecklist.add(0, item)
                cardCheckAdapter.replaceData(arrayChecklist)
                cardUnCheckAdapter.replaceData(arrayUnChecklist)
            }
        }
    }

    private fun initObserver() {
        cardModel.cardList.observe(this) {
            // Each emission replaces both lists entirely, so any unsaved local moves are lost.
            arrayChecklist.clear()
            arrayUnChecklist.clear()
            if (it.selected != null) {
                arrayChecklist.addAll(it.selected!!)
                for (i in 0..arrayChecklist.size - 1) {
                    // A missing isModify defaults to true, which makes the card removable in edit
                    // mode.
                    if (arrayChecklist[i].isModify == null) {
                        val item = arrayChecklist[i]
                        item.isModify = true
                        arrayChecklist[i] = item
                    }
                }
                cardCheckAdapter.replaceData(arrayChecklist)
            } else {
                cardCheckAdapter.replaceData(arrayChecklist)
                // When the server returns no selected list, the screen opens straight into edit
                // mode, but only on the first such load.
                if (!isFlag) {
                    isVisibility = true
                    isFlag = true
                    cardCheckAdapter.setFlag(true)
                    cardUnCheckAdapter.setFlag(true)
                    tvEdit.setText("完成")
                    ivBack1.visibility = View.GONE
                    tvCancel.visibility = View.VISIBLE
                }
            }
            // Both adapters are refreshed on every emission, so a missing list empties its grid.
            if (it.notSelected != null) {
                arrayUnChecklist.addAll(it.notSelected!!)
            }
            cardUnCheckAdapter.replaceData(arrayUnChecklist)
        }
        // Initial fetch; it runs after the observer is registered, so the result reaches it.
        cardModel.getCardSetting()
    }

}
