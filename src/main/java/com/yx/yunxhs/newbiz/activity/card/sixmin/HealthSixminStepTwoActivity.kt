/*
 * Collects two ratings, one for tiredness and one for breathlessness, from two single-choice
 * lists, saves them into a shared companion bean and opens the step-three screen. On creation the
 * view model is asked for both option lists, and its preList and borgList LiveData fill the
 * tiredness and breathlessness adapters. The "flag" extra sets the step header, decides whether
 * the ratings are stored as before or after values, and is passed on to the next screen. A
 * SixMinCloseAllActivity event finishes this screen.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.sixmin.HealthSixminBorgAdapter
import com.yx.yunxhs.common.eventbus.SixMinCloseAllActivity
import com.yx.yunxhs.newbiz.activity.card.sixmin.data.AddSixMinBean
import com.yx.yunxhs.newbiz.activity.card.sixmin.data.SixMinModel
import kotlinx.android.synthetic.main.activity_health_sixmin_stetwo.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HealthSixminStepTwoActivity : BaseActivity() {

    companion object {

        /**
         * 存放数据
         */
        var addSixMinBean = AddSixMinBean()
    }


    private val mAdapterTired: HealthSixminBorgAdapter by lazy { HealthSixminBorgAdapter() }
    private val mAdapterAnhelous: HealthSixminBorgAdapter by lazy { HealthSixminBorgAdapter() }


    private val sixMinModel: SixMinModel by viewModels()

    //页面跳转的标识
    private val mInitiateType: Int by lazy {
        // A missing intent or extra yields 0, which falls into the else branch of initShow and
        // shows step 2 of 3.
        intent?.getIntExtra("flag", 0) ?: 0
    }

    //收到关闭所有页面的事件时关闭本页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subDeviceConnectSuccess(entity: SixMinCloseAllActivity) {
        println("subDeviceConnectSuccess")
        // Only delivered because useEventbus returns true; ThreadMode.MAIN makes finish run on the
        // UI thread.
        finish()
    }


    override fun initOnCreate() {
        initShow()

        initListener()

        initData()
    }

    private fun initShow() {
        // For example, flag 1 shows "1" and "/2", flag 2 shows the same and also hides the back
        // button, and any other value shows "2" and "/3".
        when (mInitiateType) {
            1 -> {
                tvStep.text = "1"
                tvStepAll.text = "/2"
            }

            2 -> {
                ivBack.visibility = View.GONE
                tvStep.text = "1"
                tvStepAll.text = "/2"
            }

            else -> {
                tvStep.text = "2"
                tvStepAll.text = "/3"
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_sixmin_stetwo
    }


    fun initData() {
        // Runs after initListener has attached the LiveData observers, so both lists fill as soon
        // as the model posts data.
        sixMinModel.preOperate("PRE")
        sixMinModel.borgOperate("BORG")
    }

    private fun initListener() {

        ivBack.setOnClickListener {
            finish()
        }

        //劳累程度
        rvBorg.layoutManager = LinearLayoutManager(this)
        rvBorg.adapter = mAdapterTired
        mAdapterTired.setOnItemClickListener { _, _, position ->
            mAdapterTired.notifyItemSelected(position)

            // The Next button turns green only when the other list also has a selection; nothing
            // here sets it back.
            val mAnhelousPosition = StringUtils.trimToEmpty(mAdapterAnhelous.getCurrentSelectPosition())

            if (!StringUtils.isInvalid(mAnhelousPosition)) {
                tvBtnNext.setBackgroundResource(R.drawable.shape_green_circle_corner)
            }
        }
        // Removes the change animation so that selection updates from notifyItemSelected redraw at
        // once.
        rvBorg.itemAnimator?.changeDuration = 0


        //气喘程度
        rvBorgAnhelous.layoutManager = LinearLayoutManager(this)
        rvBorgAnhelous.adapter = mAdapterAnhelous
        mAdapterAnhelous.setOnItemClickListener { _, _, position ->
            mAdapterAnhelous.notifyItemSelected(position)

            val mTiredPosition = StringUtils.trimToEmpty(mAdapterTired.getCurrentSelectPosition())

            if (!StringUtils.isInvalid(mTiredPosition)) {
                tvBtnNext.setBackgroundResource(R.drawable.shape_green_circle_corner)
            }
        }
        rvBorgAnhelous.itemAnimator?.changeDuration = 0


        tvBtnNext.setOnClickListener {

            // A selection counts as missing when StringUtils.isInvalid accepts the trimmed
            // position string. Tiredness is checked first, so it is reported first when both are
            // missing.
            val mTiredPosition = StringUtils.trimToEmpty(mAdapterTired.getCurrentSelectPosition())

            if (StringUtils.isInvalid(mTiredPosition)) {
                ToastNewUtils.showToast("请选中劳累程度一项")
                return@setOnClickListener
            }

            val mAnhelousPosition = StringUtils.trimToEmpty(mAdapterAnhelous.getCurrentSelectPosition())

            if (StringUtils.isInvalid(mAnhelousPosition)) {
                ToastNewUtils.showToast("请选中气促程度一项")
                return@setOnClickListener
            }

            // Flag 2 writes the after fields and every other flag writes the before fields.
            // Breathlessness goes to the borg fields and tiredness to the rpe fields.
            if (mInitiateType == 2) {
                addSixMinBean.borgAfter = mAnhelousPosition
                addSixMinBean.rpeAfter = mTiredPosition
                startActivity(
                    Intent(
                        Intent(
                            this@HealthSixminStepTwoActivity, HealthSixminStepThreeActivity::class.java
                        ).putExtra("flag", mInitiateType)
                    )
                )
            } else {
                addSixMinBean.borgBefore = mAnhelousPosition
                addSixMinBean.rpeBefore = mTiredPosition
                startActivity(
                    Intent(
                        Intent(
                            this@HealthSixminStepTwoActivity, HealthSixminStepThreeActivity::class.java
                        ).putExtra("flag", mInitiateType)
                    )
                )
            }
        }

        // The "BORG" result feeds the breathlessness list and the "PRE" result feeds the tiredness
        // list.
        sixMinModel.borgList.observe(this) {
            mAdapterAnhelous.replaceData(it)
        }
        sixMinModel.preList.observe(this) {
            mAdapterTired.replaceData(it)
        }
    }


    /**
     * Returning true registers this activity with EventBus so that the close-all subscriber can
     * run.
     */
    override fun useEventbus(): Boolean {
        return true
    }


}
