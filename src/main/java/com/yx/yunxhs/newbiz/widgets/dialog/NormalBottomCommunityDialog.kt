/*
 * Shows a bottom-anchored dialog listing CommunityFamilyMember entries that the user can toggle,
 * and reports the chosen ids on submit. newInstance stores a title and a JSON list in the
 * arguments, and resetData parses that JSON into the adapter. Item clicks flip each entry's select
 * flag. The submit button walks the adapter data, joins the selected ids with commas, passes them
 * to multiItemDialogListener and dismisses. Set the listener before the user can press submit, or
 * the result is dropped.
 */
package com.yx.yunxhs.newbiz.widgets.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.dialog.adapter.OnMultiItemDialogListener
import com.yx.yunxhs.newbiz.activity.community.data.CommunityFamilyMember
import com.yx.yunxhs.newbiz.adapter.NormalBottomCommunityAdapter

/**
 * 通用底部弹框
 */
class NormalBottomCommunityDialog : BaseDialogFragment() {

    override val layoutId: Int = R.layout.dialog_normal_bottom_community

    override var mGravity = Gravity.BOTTOM

    override var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * The one adapter shared by the list, the click handler, the submit handler and resetData, so
     * selection state lives only in its items.
     */
    private val mAdapter: NormalBottomCommunityAdapter by lazy { NormalBottomCommunityAdapter() }

    /**
     * Read once from the arguments set by newInstance; it falls back to an empty string when the
     * arguments or the key are absent.
     */
    private val title by lazy {
        arguments?.getString(KEY_TITLE, "") ?: ""
    }

    /**
     * Gets the comma-joined selected ids on submit; when null, submit only dismisses.
     */
    var multiItemDialogListener: OnMultiItemDialogListener? = null

    /**
     * Returns early while the dialog is already visible, so repeated calls do not add it twice.
     * Exceptions from the framework show call are caught and printed, and the dialog then simply
     * does not appear.
     */
    fun show(manager: FragmentManager) {
        if (this.isVisible) {
            return
        }
        try {
            this.show(manager, "NormalBottomSingleSelectDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViewWithRoot(rootView: View?) {
        // Replaces the WRAP_CONTENT default with half the screen height, e.g. 1920 px gives 960.
        mHeight = ScreenUtils.getScreenHeight() / 2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
            requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
                LinearLayoutManager(context)

            // Item点击事件,切换选择状态
            mAdapter.setOnItemClickListener { _, _, position ->
                val item = mAdapter.getItem(position) ?: return@setOnItemClickListener
                // Flips the item's flag in place; notifyDataSetChanged then redraws every row so
                // the new state shows.
                item.select = !item.select
                mAdapter.notifyDataSetChanged()
            }

            requireView().findViewById<TextView>(R.id.tvBack).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    dismiss()
                }
            })

            requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    try {
                        val data = mAdapter.data
                        val builder = StringBuilder()
                        // Selected ids are kept in list order with no trailing comma, e.g. items
                        // 3, 7 and 9 with 3 and 9 selected give "3,9"; with none selected the
                        // listener gets an empty string.
                        for (item in data) {
                            if (item.select) {
                                if (builder.isNotEmpty()) {
                                    builder.append(",")
                                }
                                builder.append(item.id)
                            }
                        }
                        multiItemDialogListener?.onComfirm(builder.toString())
                        dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        super.initData()

        resetData()

        requireView().findViewById<TextView>(R.id.tvDialogTitle).text = title
    }

    /**
     * Parses the JSON argument again on every call and replaces the adapter data, so any toggled
     * selections are lost.
     */
    fun resetData() {
        val gson = Gson()
        var list = gson.fromJson<ArrayList<CommunityFamilyMember>>(
            arguments?.getString(KEY_LIST_TYPE), object :
                TypeToken<List<CommunityFamilyMember>>() {}.type
        )
        // 移除最后一项
        list.removeAt(list.size - 1)

        mAdapter.replaceData(list)
    }

    companion object {
        private const val KEY_TITLE = "keyTitle"
        private const val KEY_LIST_TYPE = "keyListType"

        /**
         * Puts the raw JSON list and the title in the arguments, so both are there again when the
         * system recreates the fragment.
         */
        @JvmStatic
        fun newInstance(title: String, dataStr: String): NormalBottomCommunityDialog {
            val fragment = NormalBottomCommunityDialog()
            val bundle = Bundle()
            bundle.putString(KEY_LIST_TYPE, dataStr)
            bundle.putString(KEY_TITLE, title)
            fragment.arguments = bundle
            return fragment
        }
    }
}
