/*
 * Shows a bottom-anchored dialog with one non-cyclic wheel listing lifestyle habits from
 * HealthDataUtils.getLiveHabit(). initData wires the buttons, then builds dictItems and an ordered
 * name-to-value map, whose names fill the wheel. Scrolling the wheel updates leftText and
 * leftType. Submit passes the selected name, its value and the trimmed dictionary name to the
 * callback given to setClickListener, then dismisses; cancel only dismisses.
 */
package com.yx.yunxhs.common.widgets.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.dialog.adapter.HealthDataUtils
import com.yx.yunxhs.newbiz.data.DictItem

/**
 * Built through newInstance().
 */
class HabitRecordSelectDialog : BaseDialogFragment() {

    /**
     * The current selection, which is changed only by the wheel's selection listener, so these
     * defaults are returned if the user submits without scrolling.
     */
    var leftText: String = "咖啡"
    var leftType: String = "1"

    /**
     * Keyed by habit name and rebuilt on each assembleWheelData call; used on submit to look up
     * the third callback argument.
     */
    private val dictItems by lazy { hashMapOf<String, DictItem>() }

    private lateinit var listener: (String, String, String) -> Unit

    fun setClickListener(listener: (String, String, String) -> Unit) {
        this.listener = listener
    }

    /**
     * Returns early while already visible, and prints rather than rethrows any exception from
     * showing.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) return
        try {
            show(manager, "AddRecordSelectDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wheel labels map to the type value stored into leftType; assigned in initData before the
     * wheel is configured.
     */
    private lateinit var assembleWheelData: LinkedHashMap<String, String>
    private var currentSelect: Int = 0

    override val layoutId: Int
        get() = R.layout.dialog_bottom_blood_sugar_select
    override var mGravity: Int = Gravity.BOTTOM
    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun initViewWithRoot(rootView: View?) {

    }

    override fun initData() {
        initView()
        assembleWheelData = assembleWheelData()
        initWheelView(assembleWheelData)
    }

    /**
     * The adapter holds only the map's keys, so item indexes follow the map's insertion order.
     */
    private fun initWheelView(selectDays: Map<String, String>) {
        // 获取 WheelView 并关闭循环滚动
        requireView().findViewById<WheelView>(R.id.viewLeftSelect).setDividerType(WheelView.DividerType.WRAP)
        requireView().findViewById<WheelView>(R.id.viewLeftSelect).isCyclic = false

        // 配置生活习惯选择器
        requireView().findViewById<WheelView>(R.id.viewLeftSelect)
            .adapter = ArrayWheelAdapter(selectDays.keys.toList())
        requireView().findViewById<WheelView>(R.id.viewLeftSelect)
            .setOnItemSelectedListener { index ->
                try {
                    leftText = (requireView().findViewById<WheelView>(R.id.viewLeftSelect).adapter.getItem(index) as String)
                    // Falls back to "1" when the label has no entry in selectDays.
                    leftType = selectDays[leftText] ?: "1"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

    }

    /**
     * For a duplicate habit name, the later item overwrites the earlier value in both maps, while
     * the name keeps its first position in the linked map.
     */
    private fun assembleWheelData(): LinkedHashMap<String, String> {
        val result = linkedMapOf<String, String>()
        val liveHabit = HealthDataUtils.getLiveHabit()
        dictItems.clear()
        liveHabit.forEach {
            dictItems[it.name] = it
            result[it.name] = it.value
        }
        return result
    }

    private fun initView() {
        try {
            initArgs()
            requireView().findViewById<RadiusTextView>(R.id.buttonSubmite)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        try {
                            if (listener != null) {
                                // Empty when leftText has no dictItems entry, for example the
                                // default text before any scroll if it is not a listed habit.
                                val toSTring = StringUtils.trimToEmpty(dictItems[leftText]?.name)
                                listener.invoke(leftText, leftType, toSTring)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Runs even when the callback is missing or throws, because any exception
                        // is caught above.
                        this@HabitRecordSelectDialog.dismiss()
                    }
                })
            requireView().findViewById<TextView>(R.id.textCancel)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        this@HabitRecordSelectDialog.dismiss()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    private fun initArgs() {
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            HabitRecordSelectDialog().apply {
                // The bundle is empty, and initArgs reads nothing from it.
                arguments = Bundle()
            }
    }

}
