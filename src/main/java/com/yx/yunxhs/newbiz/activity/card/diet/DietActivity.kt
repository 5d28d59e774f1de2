/*
 * Shows a patient's diet records for the day: a vertical list of meal groups with their recipes, a
 * horizontal bar of the same groups, today's total intake and an intake target. initOnCreate reads
 * the patient id, wires the listeners and then calls initData, which observes dietHomeRes and
 * triggers the first selectRecordRecipes fetch. Each result refills groupList and both adapters,
 * and it stores origin and the min/max targets that the trend and goal dialogs later read.
 * Deleting a recipe removes it from groupList and then fetches again, so the observer rebuilds the
 * lists. A boolean flag tracks whether the side record button rlRight is slid in or out.
 */
package com.yx.yunxhs.newbiz.activity.card.diet

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.activity.card.diet.adapter.DietHomeAdapter
import com.yx.yunxhs.newbiz.activity.card.diet.adapter.DietHomeBottomAdapter
import com.yx.yunxhs.newbiz.activity.card.diet.adapter.DietItemListAdapter
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietHomeBean
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietModel
import com.yx.yunxhs.newbiz.dialog.DietEnergyDialog
import com.yx.yunxhs.newbiz.dialog.DocIssueDialog
import com.yx.yunxhs.newbiz.dialog.FoodGoalsDialog
import com.yx.yunxhs.newbiz.dialog.SingleLineDialog
import com.yx.yunxhs.newbiz.utils.LogUtils
import kotlinx.android.synthetic.main.activity_card_diet.*

class DietActivity :  BaseActivity() {

    // Set from the "patientId" extra in initOnCreate. Later listeners and fetches unwrap it with
    // !!.
    var currentPatientId: String? = null
    // Both targets hold toString() of the server values and stay null until a result arrives with
    // existTarget true and a non-null origin.
    var maxTarget: String? = null
    var minTarget: String? = null

    private val dietModel:DietModel by viewModels()

    // Starts at 0, so tvGotoSetting opens the editable goals dialog until a result reports origin
    // 1.
    var origin:Int? =0

    private val dietHomeAdapter :DietHomeAdapter by lazy {
        DietHomeAdapter()
    }

    private val dietHomeBottomAdapter :DietHomeBottomAdapter by lazy {
        DietHomeBottomAdapter()
    }

    override fun getLayoutId(): Int = R.layout.activity_card_diet

    override fun initOnCreate() {

        currentPatientId = intent.getStringExtra("patientId")
        //只有查看自己的记录时才显示目标设置
        val userId = UserInfoUtil.get().userInfo?.id
        // rlRight is hidden in both branches. Only ClSetting depends on whether the patient is the
        // logged-in user.
        if (currentPatientId.equals(userId)) {
            rlRight.visibility = View.GONE
            ClSetting.visibility = View.VISIBLE

        } else {
            rlRight.visibility = View.GONE
            ClSetting.visibility = View.GONE
        }

        initListener()

        initData()
    }

    private fun initListener() {
        val layoutManagerDevice = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerviewBottom.layoutManager = layoutManagerDevice
        recyclerviewBottom.adapter = dietHomeBottomAdapter
        // The type extra is the position plus one, so the first bottom item opens FoodActivity
        // with type 1.
        dietHomeBottomAdapter.setOnItemClickListener { _, view, position ->
            startActivity(Intent(this,FoodActivity::class.java)
                .putExtra("type",position+1)
                .putExtra("patientId",currentPatientId))
        }
        val layoutManagerList = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        recyclerview.layoutManager = layoutManagerList
        recyclerview.adapter = dietHomeAdapter
        dietHomeAdapter.currentPatientId = currentPatientId
        dietHomeAdapter.setOnDeleteClickListener(object : DietItemListAdapter.OnDeleteClickLister {
            override fun onDeleteClick(view: View, position: Int?, positionItem: Int) {
                // The delete callback gives the group position and the recipe index inside it, and
                // these two pick the recipe id.
                val id =dietHomeAdapter.getItem(position!!)?.recipesList?.get(positionItem)?.id
                // The lambda runs after the delete. It removes the recipe from the local list for
                // an immediate redraw, then fetches again so the totals and lists come from the
                // server.
                dietModel.DeleteDiet(id!!,currentPatientId!!) {
                    groupList[position].recipesList?.removeAt(positionItem)
                    dietHomeAdapter.notifyDataSetChanged()
                    dietModel.selectRecordRecipes(currentPatientId!!)
                }
            }
        })
        ivBack.setOnClickListener {
            finish()
        }
        tvEnergy.setOnClickListener {
            val dialog = DietEnergyDialog.newInstance(currentPatientId!!)
            dialog.show(supportFragmentManager)
        }
        recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Any scroll while the button is expanded (boolean true) slides rlRight out once and
            // clears the flag. Later scrolls do nothing until it is expanded again.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (boolean) {
                    boolean = false
                    translationout()
                }
            }
        })
        // A first tap on the collapsed button only slides it back in. A tap while it is expanded
        // opens DietUtilsActivity.
        ivMakeNote.setOnClickListener {
            if (!boolean){
                boolean = true
                translationenter()
            }else{
                startActivity(Intent(this,DietUtilsActivity::class.java))
            }

        }

        tvRight.setOnClickListener {
            val dialog = SingleLineDialog.newInstance(currentPatientId!!, "摄入趋势", "每日摄入（千卡）",0,
                maxTarget, minTarget)
            dialog.show(supportFragmentManager)
        }
        tvGotoSetting.setOnClickListener {
            // With origin 1 the goal is shown read-only as "min - max" with empty text for a
            // missing bound. Any other origin opens the editable goals dialog prefilled with the
            // current targets.
            if (origin!= null &&origin== 1){
                val normalTwoLineDialogConfig =
                    NormalTwoLineDialogConfig("饮食目标","","","知道了")
                val dialog =
                    DocIssueDialog.newInstance(normalTwoLineDialogConfig,"${minTarget ?: ""} - ${maxTarget?:""}","千卡")
                dialog.show(supportFragmentManager)
            }else{
                val dialog = FoodGoalsDialog.newInstance(currentPatientId!!, minTarget ?: "", maxTarget ?:"")
                dialog.show(supportFragmentManager)
            }

        }
    }
    var groupList = ArrayList<DietHomeBean>()
    fun initData() {
        // The observer clears groupList before adding the new recipes, so repeated fetches replace
        // the lists rather than append to them.
        dietModel.dietHomeRes.observe(this, Observer {
            if (it!=null){
                LogUtils.i(">>>>>>>>>>>>")
                groupList.clear()
                groupList.addAll(it.recipes!!)
                dietHomeAdapter.replaceData(groupList)
                dietHomeBottomAdapter.replaceData(groupList)
                //设置目标状态
                if (it.existTarget){
                    // Both origin branches write the same text. Targets are stored only when
                    // origin is non-null, and origin is updated only when existTarget is true, so
                    // a result without a target keeps the earlier values.
                    if (it.origin!=null){
                        if (it.origin!! == 1){//医生设定
                            tvSetting.text = "今日目标：${it.minTarget}-${it.maxTarget}千卡"
                            tvGotoSetting.text = "去修改"
                        }else{//自选的
                            tvSetting.text = "今日目标：${it.minTarget}-${it.maxTarget}千卡"
                            tvGotoSetting.text = "去修改"
                        }
                        minTarget = it.minTarget.toString()
                        maxTarget = it.maxTarget.toString()
                    }
                    origin = it.origin
                }
            }
            tvKilocalorie.text = "${it.calorie.toInt()}千卡"//今日总摄入
            if (it.suggest!=null){
                tvSuggestHome.text = it.suggest
            }
        })
        // Runs after the observer is registered, so this first result fills the screen.
        dietModel.selectRecordRecipes(currentPatientId!!)
    }
    //右侧记录按钮是否处于展开状态
    var boolean = true
    fun translationout() {
        // Both animators act on rlRight, and the two functions differ only in the animator
        // resource they load.
        val animator = AnimatorInflater.loadAnimator(this, R.anim.animator_translation_out1) as Animator
        animator.setTarget(rlRight)
        animator.start()
    }

    fun translationenter() {
        val animator =
            AnimatorInflater.loadAnimator(this, R.anim.animator_translation_enter1) as Animator
        animator.setTarget(rlRight)
        animator.start()
    }
}
