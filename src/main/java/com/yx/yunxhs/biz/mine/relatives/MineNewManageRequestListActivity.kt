/*
 * Shows incoming relative-management requests in a list and lets the user agree to or reject one
 * through a two-button dialog. initShow binds the adapter to the view model's manageRequestList
 * LiveData and starts a load, so the list redraws whenever the view model posts new data. Tapping
 * a row stores that row in currentRequestItem, which both showDialog and the dialog listener read.
 * A button press sends a PatientRelation built from the row's relationId and the chosen empower
 * value, shows a status dialog for the result, and reloads the lists.
 */
package com.yx.yunxhs.biz.mine.relatives

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalCenterDialog
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.ALL
import com.yx.yunxhs.biz.mine.data.MineRelativesViewModel
import com.yx.yunxhs.biz.mine.data.NO
import com.yx.yunxhs.biz.mine.data.PatientRelation
import com.yx.yunxhs.biz.mine.data.RELATIVE_EMPOWER_AGREE
import com.yx.yunxhs.biz.mine.data.RELATIVE_EMPOWER_REJECT
import com.yx.yunxhs.biz.mine.data.UserInfo
import com.yx.yunxhs.biz.mine.data.YES
import com.yx.yunxhs.biz.mine.relatives.adapter.MineManageRequestAdapter
import com.yx.yunxhs.common.widgets.DefaultDividerItemDecoration
import com.yx.yunxhs.common.widgets.dialog.NormalStatusDialog

/**
 * 新关系管理列表（新添加管理请求列表）
 */
class MineNewManageRequestListActivity : BaseActivity() {
    /**
     * Starts this screen with no extras; everything it shows is loaded here through the view
     * model.
     */
    companion object {
        fun goToPage(context: Context) {
            val intent = Intent(context, MineNewManageRequestListActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val mineRelativesViewModel: MineRelativesViewModel by viewModels()
    private val mineManageRequestAdapter: MineManageRequestAdapter by lazy {
        MineManageRequestAdapter()
    }

    /**
     * Row from the most recent tap, written by the item click listener and read later when a
     * dialog button is pressed. It is not cleared on cancel or dismiss, so it always holds the
     * last tapped row.
     */
    private var currentRequestItem: UserInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_new_manage_request_list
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

    /**
     * The RecyclerView gets its adapter before initShow subscribes, so any list the LiveData
     * delivers lands in an adapter that is already attached.
     */
    override fun initOnCreate() {
        val rootLayout = findViewById<ConstraintLayout>(R.id.rootView)
        rootLayout.fitsSystemWindows = true

        initListener()
        initRvList()
        initShow()
    }

    private fun initShow() {
        // A null list is replaced by an empty one, which clears the rows instead of keeping stale
        // ones. Exceptions from logging or the adapter are caught and printed, so a bad update
        // does not crash the screen.
        mineRelativesViewModel.manageRequestList.observe(this, Observer {
            try {
                println("getManageMineList it:${JsonUtils.toJsonString(it)}")
                mineManageRequestAdapter.run {
                    replaceData(it ?: arrayListOf())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        // Initial load; the accept and reject path repeats this same call to refresh the list.
        mineRelativesViewModel.selectUserList(false, ALL)
    }


    private fun initRvList() {
        findViewById<RecyclerView>(R.id.rvManageRequestList).run {
            layoutManager = LinearLayoutManager(
                this@MineNewManageRequestListActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
        }
        findViewById<RecyclerView>(R.id.rvManageRequestList).run {
            adapter = mineManageRequestAdapter
        }

        val dividerItemDecoration = DefaultDividerItemDecoration(
            this@MineNewManageRequestListActivity,
            DividerItemDecoration.VERTICAL
        )
        findViewById<RecyclerView>(R.id.rvManageRequestList).addItemDecoration(dividerItemDecoration)
        // The item is cast to a nullable UserInfo, so a null item makes showDialog return without
        // opening a dialog.
        mineManageRequestAdapter.setOnItemClickListener { adapter, view, position ->
            currentRequestItem = (adapter.getItem(position) as UserInfo?)
            showDialog()
        }
    }


    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    private fun showDialog() {
        if (currentRequestItem == null) {
            return
        }

        // A missing type falls back to "0" and gets the generic text. For example, type "1" gives
        // the text about supervising this user, type "2" the text about being supervised, and "0"
        // or any other value the plain confirm text.
        val type = currentRequestItem?.type ?: "0"

        val content = if (type == "1") {
            "确认同意监管该用户"
        } else if (type == "2") {
            "确认同意被该用户监管"
        } else {
            "确认同意该请求"
        }

        // The left button is agree and the right is reject; onNormalDialogListener maps clickLeft
        // to true and clickRight to false.
        val normalDialogConfig = NormalDialogConfig(
            content,
            "同意",
            "拒绝"
        )
        val dialog = NormalCenterDialog.newInstance(normalDialogConfig)
        dialog.setOnNormalDialogListener(onNormalDialogListener)
        dialog.show(supportFragmentManager)
    }

    private val onNormalDialogListener = object : OnNormalDialogListener {
        override fun clickLeft() {
            sendManageRequest(currentRequestItem, true)
        }

        override fun clickRight() {
            sendManageRequest(currentRequestItem, false)
        }

        // Cancel and dismiss do nothing, so closing the dialog sends no request.
        override fun onCancle() {
        }

        override fun onDismiss() {
        }
    }

    /**
     * The parameter shadows the field of the same name, so this method uses the value the listener
     * passed in.
     */
    private fun sendManageRequest(currentRequestItem: UserInfo?, isAgree: Boolean) {
        if (currentRequestItem == null) {
            return
        }

        val currentItem: UserInfo
        val currentEmpower: String = if (isAgree) RELATIVE_EMPOWER_AGREE else RELATIVE_EMPOWER_REJECT
        val currentType: String

        run {
            currentItem = currentRequestItem
            // A null type counts as "1" here, while showDialog treats a null type as "0". For such
            // a row, the refresh below uses YES.
            currentType = currentItem.type ?: "1"
        }

        val patientRelation = PatientRelation().apply {
            this.id = currentItem.relationId
            this.empower = currentEmpower
        }
        // The callback receives true on success and false on failure; the status dialog and both
        // refreshes run inside it.
        mineRelativesViewModel.upsertPatientRelation(patientRelation) {
            // On success the full list is reloaded right away, before the status dialog is shown.
            if (it) {
                mineRelativesViewModel.selectUserList(false, ALL)
            }

            NormalStatusDialog.showStatusDialog(
                it,
                if (!it) {
                    "请求失败，请重试"
                } else {
                    if (isAgree) {
                        "同意成功"
                    } else {
                        "拒绝成功"
                    }
                },
                supportFragmentManager
            )

            try {
                // This runs whether or not the call succeeded. For example, type "2" reloads with
                // (true, NO) and type "1" with (true, YES), and both then reload ALL again. After
                // a success, the ALL load therefore runs twice.
                mineRelativesViewModel.selectUserList(true, if (currentType == "1") YES else NO)
                mineRelativesViewModel.selectUserList(false, ALL)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
