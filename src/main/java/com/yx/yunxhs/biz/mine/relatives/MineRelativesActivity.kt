/*
 * Shows two lists of related users, the people this user manages and the people who manage this
 * user, plus a red dot when add requests are pending. On create, the listeners are wired first,
 * then each RecyclerView gets its adapter, and last the ViewModel's LiveData lists are observed
 * and three selectUserList queries are issued. Each observed list replaces the matching adapter's
 * data. Tapping a row opens MineManageDetailActivity with a flag that tells which list the row
 * came from. Both add buttons open the same bottom sheet, whose item ids choose phone-number
 * search or QR scanning.
 */
package com.yx.yunxhs.biz.mine.relatives

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.commondialog.OnDialogClickListener
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.widgets.dialog.bottom.DialogTextItem
import com.veltatix.xlib.widgets.dialog.bottom.NormalBottomSheetDialog
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.ALL
import com.yx.yunxhs.biz.mine.data.MineRelativesViewModel
import com.yx.yunxhs.biz.mine.data.NO
import com.yx.yunxhs.biz.mine.data.YES
import com.yx.yunxhs.biz.mine.qrcode.MineSearchIdActivity
import com.yx.yunxhs.biz.mine.relatives.adapter.MineManageAdapter
import com.yx.yunxhs.common.page.EasyCaptureActivity
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.common.widgets.DefaultDividerItemDecoration

// 亲友
class MineRelativesActivity : BaseActivity() {
    companion object {
        fun goToPage(context: Context) {
            val intent = Intent(context, MineRelativesActivity::class.java)
            context.startActivity(intent)
        }
    }

    // 管理我的人
    private val manageMineAdapter by lazy {
        MineManageAdapter()
    }
    // 我管理的人
    private val mineManageAdapter by lazy {
        MineManageAdapter()
    }

    /**
     * Scoped to this activity through viewModels(), so its LiveData outlives configuration changes
     * while the activity exists.
     */
    private val mineRelativesViewModel: MineRelativesViewModel by viewModels()

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false,
            R.color.colors_ffffffff,
            R.color.colors_ffffffff,
            true,
            true
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_relatives
    }

    /**
     * initList attaches the lazily built adapters before initObserver starts pushing data into
     * them.
     */
    override fun initOnCreate() {
        val rootView = findViewById<ConstraintLayout>(R.id.rootView)
        rootView.setFitsSystemWindows(true)

        initListener()
        initList()
        initObserver()
    }

    private fun initObserver() {
        // A null list is replaced by an empty one, which clears the rows; any exception from
        // logging or binding is printed rather than crashing the page.
        mineRelativesViewModel.myManageList.observe(this) {
            try {
                println("getMyManageList it:${JsonUtils.toJsonString(it)}")
                mineManageAdapter.replaceData(it ?: mutableListOf())
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        mineRelativesViewModel.manageMineList.observe(this) {
            try {
                println("getManageMineList it:${JsonUtils.toJsonString(it)}")
                manageMineAdapter.replaceData(it ?: mutableListOf())
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // The two calls differ only in the NO/YES argument; which LiveData each one fills is
        // decided inside MineRelativesViewModel.
        mineRelativesViewModel.selectUserList(true, NO)
        mineRelativesViewModel.selectUserList(true, YES)

        // 待处理的好友添加请求
        mineRelativesViewModel.manageRequestList.observe(this) {
            try {
                println("getManageRequestList it:${JsonUtils.toJsonString(it)}")
                // INVISIBLE, not GONE, keeps the dot's layout space, so the surrounding views do
                // not shift when it toggles.
                if (it.isNullOrEmpty()) {
                    // 准备隐藏
                    findViewById<View>(R.id.redDotAlert).visibility = View.INVISIBLE
                } else {
                    // 展示
                    findViewById<View>(R.id.redDotAlert).visibility = View.VISIBLE
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // 查询是否有好友等待处理
        mineRelativesViewModel.selectUserList(false, ALL)
    }

    private fun initList() {
        findViewById<RecyclerView>(R.id.rvMyManage).layoutManager = LinearLayoutManager(
            this, RecyclerView.VERTICAL, false
        )
        findViewById<RecyclerView>(R.id.rvMyManage).adapter = mineManageAdapter
        findViewById<RecyclerView>(R.id.rvMyManage).addItemDecoration(
            DefaultDividerItemDecoration(this, RecyclerView.VERTICAL)
        )

        findViewById<RecyclerView>(R.id.rvManageMine).layoutManager = LinearLayoutManager(
            this, RecyclerView.VERTICAL, false
        )
        findViewById<RecyclerView>(R.id.rvManageMine).adapter = manageMineAdapter
        findViewById<RecyclerView>(R.id.rvManageMine).addItemDecoration(
            DefaultDividerItemDecoration(this, RecyclerView.VERTICAL)
        )

        // position indexes the adapter's current data, which is whatever the last replaceData call
        // supplied; true marks a row from the list of people this user manages.
        mineManageAdapter.setOnItemClickListener { adapter, v, position ->
            val userInfo = mineManageAdapter.data[position]
            MineManageDetailActivity.goToPage(mActivity, true, userInfo)
        }

        manageMineAdapter.setOnItemClickListener { adapter, view, position ->
            val userInfo = manageMineAdapter.data[position]
            // false marks a row from the list of people who manage this user.
            MineManageDetailActivity.goToPage(mActivity, false, userInfo)
        }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<CardView>(R.id.cardRelativeIconManage).setOnClickListener {
            // Returns early when Utils.isFastClick() reports true, so that tap does not open the
            // request list page.
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            MineNewManageRequestListActivity.goToPage(mActivity)
        }

        findViewById<TextView>(R.id.tvBtnManage).setOnClickListener {
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            showAddDialog()
        }
        // Both buttons open the same add dialog, and the sheet is not told which button was
        // pressed.
        findViewById<TextView>(R.id.tvBtnBeManage).setOnClickListener {
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            showAddDialog()
        }
    }

    /**
     * Built once and reused by every dialog; the numbers 1 and 2 are the item ids that onPositive
     * switches on.
     */
    private val tvAddDatas by lazy {
        val list = arrayListOf<DialogTextItem>()
        list.add(DialogTextItem("手机号添加",1))
        list.add(DialogTextItem("扫一扫添加",2))
        list
    }

    private fun showAddDialog() {
        val normalBottomSheetDialog = NormalBottomSheetDialog.newInstance(tvAddDatas)
        normalBottomSheetDialog.setOnConfirmClickListener(object : OnDialogClickListener {
            override fun onPositive(item: DialogTextItem?) {
                // A null item ends the callback without navigating, and ids other than 1 and 2 are
                // ignored as well.
                item ?: return
                if (item.itemId == 1){
                    //手机号添加
                    MineSearchIdActivity.goToPage(mActivity)
                }else if (item.itemId == 2){
                    //扫一扫添加
                    EasyCaptureActivity.goToPage(mActivity)
                }
            }

            // Cancelling the sheet needs no action.
            override fun onNegative() {
            }

        })
        // The string is the fragment tag under which the sheet is added to supportFragmentManager.
        normalBottomSheetDialog.show(
            supportFragmentManager, "showAddDialog()"
        )
    }
}
