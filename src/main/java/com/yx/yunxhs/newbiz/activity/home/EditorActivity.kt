/*
 * Shows the HealthEvaluation records passed in the "data" extra in a six-column grid and sends a
 * choice back to its caller with result code 2. Tapping an item returns that item's position.
 * Confirming the clear-all dialog asks HomeModel to delete, and on success close() calls
 * selectHealthEvaluation and returns position 0. Cancel only finishes and sets no result.
 */
package com.yx.yunxhs.newbiz.activity.home

import android.content.Intent

import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager

import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.HealthEvaluation
import com.yx.yunxhs.newbiz.activity.home.data.HomeModel
import com.yx.yunxhs.newbiz.adapter.EditorAdapter
import com.yx.yunxhs.newbiz.dialog.NormalCenterTwoLineDialog

import kotlinx.android.synthetic.main.activity_editor.*

import java.util.ArrayList

class EditorActivity : BaseActivity() {

    internal val homeModel by viewModels<HomeModel>()

    private val editorAdapter by lazy { EditorAdapter() }

    override fun getLayoutId() = R.layout.activity_editor

    override fun initOnCreate() {
        initData()
    }

    fun initData() {
        val layoutManager =  GridLayoutManager(this, 6)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        recyclerview.layoutManager = layoutManager
        recyclerview.adapter = editorAdapter

        // The cast expects the caller to have put an ArrayList<HealthEvaluation> under "data"; a
        // missing extra is null, and casting null to this non-null type throws.
        val data = intent.getSerializableExtra("data") as ArrayList<HealthEvaluation>
        editorAdapter.replaceData(data)

        tvCancel.setOnClickListener {
            finish()
        }

        // The intent only carries the tapped position back to the caller through setResult; the
        // activity class named in it is not started here.
        editorAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, HealthEvaluationActivity::class.java)
            intent.putExtra("position", position)
            setResult(2, intent)
            finish()
        }

        llDelete.setOnClickListener {
            val config = NormalTwoLineDialogConfig(
                "提示",
                "是否要清空所有测评记录",
                "取消",
                "确定"
            )
            val dialog = NormalCenterTwoLineDialog.newInstance(config)
            dialog.onNormalDialogListener = onNormalDialogListener
            dialog.show(supportFragmentManager)
        }
    }

    /**
     * Only the right (confirm) button acts; the left button, dismiss and cancel do nothing.
     */
    private val onNormalDialogListener: OnNormalDialogListener = object : OnNormalDialogListener {
        override fun clickLeft() {

        }

        override fun clickRight() {
            LogUtils.i("确定")
            // The callback gets true when the delete succeeds; on false the activity stays open
            // and nothing is returned.
            homeModel.HealthEvaluationDelete {
                if (it) {
                    close()
                }
            }

        }

        override fun onDismiss() {

        }

        override fun onCancle() {

        }
    }

    fun close(){
        // Calls selectHealthEvaluation, then returns position 0 with result code 2, the same code
        // the item tap uses.
        homeModel.selectHealthEvaluation(this)
        val intent = Intent(this, HealthEvaluationActivity::class.java)
        intent.putExtra("position", 0)
        setResult(2, intent)
        finish()
    }

}
