/*
 * Shows a bottom-anchored dialog listing selected foods with an item count and a calorie total,
 * where the user can remove items or confirm. newInstance stores a FoodDialogConfig in the
 * arguments bundle, and initView later reads it back, copies its items into dataList and hands
 * that list to the adapter. Each delete edits dataList, refreshes the adapter, recomputes both
 * labels and closes the dialog once the list is empty. Confirm, dismiss and cancel are forwarded
 * to the optional OnNormalDialogListener, and callers can read the remaining items through data.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.activity.card.diet.FoodDetailActivity
import com.yx.yunxhs.newbiz.activity.card.diet.adapter.FoodDialogAdapter
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietFoodAddReq
import com.yx.yunxhs.newbiz.activity.card.diet.data.FoodDialogConfig

class FoodDialog : BaseDialogFragment() {

    companion object {
        private const val NORMAL_DIALOG_CONFIG_HINT = "hint"
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_DATA = "data"

        @JvmStatic
        fun newInstance(foodDialogConfig: FoodDialogConfig): FoodDialog {
            val dialog = FoodDialog()
            val bundle = Bundle()
            bundle.putSerializable(NORMAL_DIALOG_CONFIG_DATA, foodDialogConfig)
            dialog.arguments = bundle
            return dialog
        }
    }


    override val layoutId: Int = R.layout.dialog_food



    /**
     * Renaming the property setter for Java keeps it from clashing with the explicit
     * setOnNormalDialogListener below, which has the same JVM signature.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalDialogListener?) {
        onNormalDialogListener = listener
    }

    override var mGravity: Int = Gravity.BOTTOM

    override var mHeight: Int = WindowManager.LayoutParams.WRAP_CONTENT

    fun show(manager: FragmentManager) {
        // A second call while the dialog is visible does nothing, and any exception thrown by show
        // is printed instead of rethrown.
        if (isVisible) return
        try {
            this.show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun outSize() {
        // Making the dialog cancelable lets the back press close it, which routes through onCancel
        // to the listener.
        isCancelable = true
    }

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    private fun initView(rootView: View?) {

        if (rootView == null) return

        // Any exception during setup, such as a failed cast when the arguments are missing, is
        // printed, and the remaining views are left unwired.
        try {
            val ivTriangle = rootView.findViewById(R.id.ivTriangle) as ImageView
            val recyclerView = rootView.findViewById(R.id.recyclerviewFood) as RecyclerView
            val tvEnsure = rootView.findViewById(R.id.tvEnsure) as TextView
            val tvCount = rootView.findViewById(R.id.tvCount) as TextView
            val tvTotal = rootView.findViewById(R.id.tvTotal) as TextView

            ivTriangle.setOnClickListener { dismiss() }

            val foodConfig = arguments?.getSerializable(NORMAL_DIALOG_CONFIG_DATA) as FoodDialogConfig
            tvCount.text = foodConfig.count
            tvTotal.text = "总热量：" + foodConfig.total?.toFloat() + "千卡"
            // dataList is the one list shared by the adapter, the delete handler and the data
            // getter.
            dataList.addAll(foodConfig.data)
            foodDialogAdapter.replaceData(dataList)

            val layoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
            recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = foodDialogAdapter
            foodDialogAdapter.setOnDeleteClickListener(object : FoodDialogAdapter.OnDeleteClickLister {
                override fun onDeleteClick(view: View, position: Int) {
                    // The position comes from the adapter, so removing at that index and then
                    // calling replaceData keeps the list and the rows in step.
                    dataList.removeAt(position)
                    foodDialogAdapter.replaceData(dataList)
                    // The total is rebuilt from the remaining items on every delete. For example,
                    // calories 120 and 80.5 give 200.5.
                    var total = 0F
                    for (i in 0 until dataList.size) {
                        total += dataList[i].calorie!!.toFloat()
                    }
                    tvTotal.text = "总热量：" + total + "千卡"
                    tvCount.text = "已选" + dataList.size + "件"
                    // Removing the last item closes the dialog, which also triggers the listener's
                    // onDismiss.
                    if (dataList.size <= 0) {
                        dismiss()
                    }
                }
            })

            // Every child click opens FoodDetailActivity with no extras, whatever the position.
            foodDialogAdapter.setOnItemChildClickListener { adapter, view, position ->
                startActivity(Intent(context, FoodDetailActivity::class.java))
            }

            tvEnsure.setOnClickListener(View.OnClickListener {
                // Rapid repeat taps are ignored, and clickRight runs before dismiss, so the
                // listener sees the confirm before onDismiss.
                if (Utils.isFastClick()) return@OnClickListener
                if (onNormalDialogListener != null) {
                    onNormalDialogListener!!.clickRight()
                }
                dismiss()
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (onNormalDialogListener != null) {
            onNormalDialogListener!!.onDismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (onNormalDialogListener != null) {
            onNormalDialogListener!!.onCancle()
        }
    }

    val dataList = arrayListOf<DietFoodAddReq>()

    private val foodDialogAdapter: FoodDialogAdapter by lazy { FoodDialogAdapter() }

    /**
     * Returns the live dataList itself, so changes made through it affect what the dialog shows.
     */
    val data: ArrayList<DietFoodAddReq>
        get() = dataList

}
