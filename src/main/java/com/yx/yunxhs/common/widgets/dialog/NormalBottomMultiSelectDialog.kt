/*
 * Lets the user tick any number of dictionary entries in a list at the bottom of the screen and
 * returns the chosen values as one comma-separated string. newInstance packs the list and the
 * title into the arguments, and lazy fields read them back on first use. onViewCreated wires the
 * list, item toggling and the submit button. initData clears every selection, loads the list into
 * the adapter and sets the title. On submit, the registered OnMultiItemDialogListener receives the
 * joined values and the dialog closes.
 */
package com.yx.yunxhs.common.widgets.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.data.DictItem
import com.yx.yunxhs.common.widgets.dialog.adapter.NormalBottomMultiSelectAdapter
import com.yx.yunxhs.common.widgets.dialog.adapter.OnMultiItemDialogListener

class NormalBottomMultiSelectDialog : BaseDialogFragment() {
    override val layoutId: Int = R.layout.dialog_normal_bottom_single_select

    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    override var mGravity: Int = Gravity.BOTTOM

    /**
     * Read once, on first access; a missing or null argument yields an empty list. These DictItem
     * objects carry the isSelect flags that resetData clears.
     */
    private val mData: ArrayList<DictItem> by lazy {
        arguments?.getSerializable(KEY_LIST_TYPE) as ArrayList<DictItem>? ?: ArrayList()
    }
    private val title: String by lazy {
        arguments?.getString(KEY_TITLE, "") ?: ""
    }
    private val mAdapter: NormalBottomMultiSelectAdapter by lazy {
        NormalBottomMultiSelectAdapter()
    }
    /**
     * Held only in this field, not in the arguments. An instance the framework recreates therefore
     * has no listener until setMultiItemDialogListener is called again, and submit then only
     * dismisses.
     */
    private var multiItemDialogListener: OnMultiItemDialogListener? = null

    companion object {
        private const val KEY_LIST_TYPE = "keyListType"
        private const val KEY_TITLE = "keyTitle"

        @JvmStatic
        fun newInstance(data: ArrayList<DictItem>, title: String): NormalBottomMultiSelectDialog {
            val fragment = NormalBottomMultiSelectDialog()
            val args = Bundle()
            args.putSerializable(KEY_LIST_TYPE, data)
            args.putString(KEY_TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }

    fun show(manager: FragmentManager) {
        if (isVisible)
            return

        try {
            show(manager, "NormalBottomSingleSelectDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    private fun initView() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rvList).apply {
                adapter = mAdapter
            }
            requireView().findViewById<RecyclerView>(R.id.rvList).apply {
                layoutManager = LinearLayoutManager(this@NormalBottomMultiSelectDialog.context)
            }
            // Tapping a row flips that item's isSelect flag, and notifyDataSetChanged redraws
            // every row, not just the tapped one. A position with no item is ignored.
            mAdapter.setOnItemClickListener { adapter, view, position ->
                val itemData = mAdapter.getItem(position) ?: return@setOnItemClickListener
                itemData.isSelect = !itemData.isSelect
                mAdapter.notifyDataSetChanged()
            }

            requireView().findViewById<TextView>(R.id.tvBack).setOnClickListener {
                dismiss()
            }

            // Joins the value of each selected item with commas, in adapter order. For values A,
            // B, C with A and C ticked, the listener gets "A,C"; with nothing ticked, it gets an
            // empty string. If the listener throws, the catch prints the exception and dismiss()
            // is skipped, so the dialog stays open.
            requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener {
                try {
                    val allData = mAdapter.data
                    val builder = StringBuilder()
                    allData.forEach {
                        if (!it.isSelect) {
                            return@forEach
                        }

                        if (builder.isNotEmpty()) {
                            builder.append(",")
                        }
                        builder.append(it.value)
                    }
                    multiItemDialogListener?.onComfirm(builder.toString())
                    dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViewWithRoot(rootView: View?) {}

    /**
     * The order matters here: selections are cleared before the list reaches the adapter, so each
     * time this runs the list starts with nothing ticked.
     */
    override fun initData() {
        super.initData()
        resetData()
        mAdapter.replaceData(mData)
        requireView().findViewById<TextView>(R.id.tvDialogTitle).apply {
            text = title
        }
    }

    fun resetData() {
        mData.forEach {
            it.isSelect = false
        }
    }

    fun getMultiItemDialogListener(): OnMultiItemDialogListener? {
        return multiItemDialogListener
    }

    fun setMultiItemDialogListener(multiItemDialogListener: OnMultiItemDialogListener?) {
        this.multiItemDialogListener = multiItemDialogListener
    }
}
