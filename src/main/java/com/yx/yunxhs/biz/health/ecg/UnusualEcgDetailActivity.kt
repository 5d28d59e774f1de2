/*
 * Shows the ECG events recorded for one abnormality type and date, and lets the user retag an
 * event with several exception types. The abnormality and date come from intent extras set by
 * goToPage. initObserver subscribes this activity to the view model's result before requesting it,
 * and each result updates the count and replaces the list. Tapping a row's content or plus icon
 * remembers that event's id and opens a multi-select dialog. Confirming sends the choice to the
 * view model and, in its callback, closes the dialog and requests the list again.
 */
package com.yx.yunxhs.biz.health.ecg

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.home.home.data.EcgEventDetail
import com.yx.yunxhs.biz.home.home.data.FindEcgResult
import com.yx.yunxhs.biz.home.home.vm.HomeCardViewModel
import com.yx.yunxhs.common.page.NormalWebviewActivity
import com.yx.yunxhs.common.utils.CommonTurnWebUrlManager
import com.yx.yunxhs.common.widgets.dialog.NormalBottomMultiSelectDialog
import com.yx.yunxhs.common.widgets.dialog.adapter.HealthDataUtils
import com.yx.yunxhs.common.widgets.dialog.adapter.OnMultiItemDialogListener
import com.yx.yunxhs.newbiz.data.DictItem

class UnusualEcgDetailActivity : BaseActivity(), Observer<FindEcgResult?>, OnMultiItemDialogListener {

    private val mViewModel by viewModels<HomeCardViewModel>()

    override fun getLayoutId(): Int {
        return R.layout.activity_unusual_ecg_detail
    }

    /**
     * Read from the launch intent on first use and reused for the title, both requests and the web
     * page title.
     */
    private val mAbnormal by lazy {
        StringUtils.trimToEmpty(intent.getStringExtra(KEY_ABNORMAL))
    }

    private val mDateTime by lazy {
        StringUtils.trimToEmpty(intent.getStringExtra(KEY_DATETIME))
    }

    private val mShowName by lazy {
        StringUtils.trimToEmpty(intent.getStringExtra(KEY_SHOWNAME))
    }

    private val mAdapter by lazy {
        HealthEcgEventDetailAdapter()
    }

    override fun initOnCreate() {
        initListener()
        initObserver()
        initList()
        initShow()
    }

    private fun initShow() {
        findViewById<TextView>(R.id.tvEventName).text =
            HealthDataUtils.getNameByValue(StringUtils.trimToEmpty(mAbnormal))
    }

    private fun initList() {
        findViewById<RecyclerView>(R.id.rvEventsList).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.rvEventsList).adapter = mAdapter

        mAdapter.setOnItemChildClickListener { _, view, position ->
            println("setOnItemChildClickListener tvItemContent:${view.id}")
            val item = mAdapter.getItem(position)
            // The id is stored because onComfirm receives only the selected text, not the tapped
            // row.
            nowId = StringUtils.trimToEmpty(item?.id)
            showDialog()
        }
    }

    /**
     * Shared between the row click and onComfirm; each tap overwrites it, so a confirm applies to
     * the last tapped row.
     */
    private var nowId: String = ""

    private fun initObserver() {
        mViewModel.findEcgResult.observe(this, this)
        // The same request is sent again after each successful update, refreshing the count and
        // rows.
        mViewModel.abnormalFindEcgs(mAbnormal, mDateTime)
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.ivMark).setOnClickListener {
            turnUrl()
        }
        findViewById<TextView>(R.id.tvEventName).setOnClickListener {
            turnUrl()
        }
    }

    override fun onChanged(result: FindEcgResult?) {
        println("getFindEcgResult result:${JsonUtils.toJsonString(result)}")
        // A null result is ignored, so the count and list keep their previous content.
        if (null == result) return
        findViewById<TextView>(R.id.tvTimeValue).text = "${result.num}"
        // A missing vos list clears the rows instead of keeping the old ones.
        mAdapter.replaceData(result.vos ?: ArrayList())
    }

    fun updateItem(id: String, abnormal: String, specification: String, success: () -> Unit) {
        // success is passed through as the view model's callback, so this method does not refresh
        // anything itself.
        mViewModel.abnormalExceptionInfo(id, abnormal, specification) {
            success()
        }
    }

    /**
     * Created on the first showDialog and reused for later taps, so the option list is read once;
     * the activity registers itself to receive onComfirm.
     */
    private val dialog by lazy {
        val list = HealthDataUtils.getEcgExceptionInfo() as ArrayList<DictItem>
        NormalBottomMultiSelectDialog
            .newInstance(list, "异常记录(多选)")
            .apply {
                setMultiItemDialogListener(this@UnusualEcgDetailActivity)
            }
    }

    fun showDialog() {
        // Any exception while showing is printed and otherwise ignored, leaving nowId set with no
        // dialog on screen.
        try {
            dialog.show(supportFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onComfirm(result: String?) {
        // The selection is trimmed before it is sent as the new specification for the stored id.
        updateItem(nowId, mAbnormal, StringUtils.trimToEmpty(result)) {
            // Dismiss and reload run only inside the update callback, so the list is requested
            // again after the update.
            dialog.dismiss()
            mViewModel.abnormalFindEcgs(mAbnormal, mDateTime)
        }
    }


    private fun turnUrl() {
        try {
            // Builds a page address titled with the abnormality's display name and opens it in the
            // in-app web view; exceptions are printed and the tap does nothing more.
            CommonTurnWebUrlManager.getAllYCXLWithTitle(
                HealthDataUtils.getNameByValue(StringUtils.trimToEmpty(mAbnormal))
            ).apply {
                NormalWebviewActivity.goToPage(mActivity, this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val KEY_ABNORMAL = "KEY_ABNORMAL"
        const val KEY_DATETIME = "KEY_DATETIME"
        const val KEY_SHOWNAME = "KEY_SHOWNAME"

        /**
         * The extra keys must match the ones the lazy fields read, or those fields get no value
         * from the intent.
         */
        fun goToPage(context: Context, abnormal: String, dateTime: String, showName: String) {
            context.startActivity(
                Intent(
                    context,
                    UnusualEcgDetailActivity::class.java
                ).apply {
                    putExtra(KEY_ABNORMAL, abnormal)
                    putExtra(KEY_DATETIME, dateTime)
                    putExtra(KEY_SHOWNAME, showName)
                })
        }
    }
}
