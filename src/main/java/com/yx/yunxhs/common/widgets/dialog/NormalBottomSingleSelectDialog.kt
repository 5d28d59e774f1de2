/*
 * Shows a bottom-anchored single-choice list for one health habit type and saves the chosen value
 * through HealthDocmentViewModel. The arguments carry the list type, the title and the name of the
 * option to preselect. listType decides both the options, which come from HealthDataUtils, and the
 * HealthDocmentEntity field that submit fills. initView wires up the RecyclerView, the item clicks
 * and the back and submit buttons. initData loads the options and preselects the matching one.
 * updateData checks that something is selected and sends the upsert, and the dialog closes only
 * inside the lambda passed to habitDietUpsert.
 */
package com.yx.yunxhs.common.widgets.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthDocmentEntity
import com.yx.yunxhs.biz.health.data.HealthDocmentViewModel
import com.yx.yunxhs.common.widgets.dialog.adapter.HealthDataUtils
import com.yx.yunxhs.common.widgets.dialog.adapter.NormalBottomSingleSelectAdapter
import com.yx.yunxhs.newbiz.data.DictItem
import com.yx.yunxhs.newbiz.utils.AppDictInfo

/**
 * desc: 单选列表
 */
class NormalBottomSingleSelectDialog : BaseDialogFragment() {
    override val layoutId: Int = R.layout.dialog_normal_bottom_single_select
    override var mGravity: Int = Gravity.BOTTOM
    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private val mAdapter: NormalBottomSingleSelectAdapter by lazy { NormalBottomSingleSelectAdapter() }
    /**
     * A missing type argument defaults to AppDictInfo.SMOKING_HABIT, so a dialog created without
     * newInstance shows the smoking options and saves into the smoke field.
     */
    private val listType: String by lazy {
        arguments?.getString(KEY_LIST_TYPE, AppDictInfo.SMOKING_HABIT) ?: AppDictInfo.SMOKING_HABIT
    }
    /**
     * Bundle.getString with a default also returns that default when the stored value is null. A
     * null tvTimeStr passed to newInstance therefore arrives here as the default before trimming.
     */
    private val mTimeSelected: String by lazy {
        StringUtils.trimToEmpty(arguments?.getString(KEY_TIME_SELECTED, ""))
    }
    private val data: List<DictItem> by lazy {
        HealthDataUtils.getSportsSingleSelect(listType)
    }
    private val title: String by lazy {
        arguments?.getString(KEY_TITLE, "") ?: ""
    }
    /**
     * Obtained with viewModels(), so it is scoped to this fragment rather than shared with the
     * host screen.
     */
    private val healthDocmentViewModel: HealthDocmentViewModel by viewModels()

    fun show(manager: FragmentManager) {
        // Skips showing when the dialog is already visible, and prints any exception from show
        // instead of letting it propagate.
        if (isVisible) {
            return
        }
        try {
            show(manager, "NormalBottomSingleSelectDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val KEY_LIST_TYPE = "keyListType"
        private const val KEY_TIME_SELECTED = "keyTimeSelected"
        private const val KEY_TITLE = "keyTitle"

        @JvmStatic
        fun newInstance(type: String, title: String, tvTimeStr: String?): NormalBottomSingleSelectDialog {

            val dialog = NormalBottomSingleSelectDialog()
            val args = Bundle()
            args.putString(KEY_LIST_TYPE, type)
            args.putString(KEY_TITLE, title)
            args.putString(KEY_TIME_SELECTED, tvTimeStr)
            dialog.arguments = args
            return dialog
        }
    }

    override fun initViewWithRoot(rootView: View?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // One try block covers all of the setup. An exception partway through leaves every later
        // listener unset, including the submit button's.
        try {
            requireView().findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
            requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
                LinearLayoutManager(context)
            // A click only marks the row as selected in the adapter. Nothing is saved until submit
            // calls updateData.
            mAdapter.setOnItemClickListener { adapter, view, position ->
                mAdapter.notifyItemSelected(mAdapter.getItem(position) as DictItem)
            }
            requireView().findViewById<TextView>(R.id.tvBack).setOnClickListener {
                this.dismiss()
            }
            requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener {
                updateData()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses requireView, which throws when the fragment has no view, so this must only run after
     * onViewCreated has created the layout.
     */
    override fun initData() {
        super.initData()
        mAdapter.addData(data)
        requireView().findViewById<TextView>(R.id.tvDialogTitle).text = title

        try {
            // Preselection compares each option's name with mTimeSelected, ignoring case, so a
            // stored "daily" matches an option named "Daily". Every match is passed to
            // notifyItemSelected in list order.
            data.forEach {
                if (it.name.equals(mTimeSelected, true)) {
                    mAdapter.notifyItemSelected(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateData() {
        val currentSelectItem = mAdapter.currentSelectItem
        // With nothing selected, a toast asks for the missing choice for the four known types, and
        // the method returns without calling the view model.
        if (currentSelectItem == null) {
            val s = when (listType) {
                AppDictInfo.EXERCISE_HABITS -> "请选择运动频率。"
                AppDictInfo.DIC_LABOUR_STRENGTH -> "请选择劳动强度。"
                AppDictInfo.DIC_DEFECATION_TIMES -> "请选择排便习惯。"
                AppDictInfo.SMOKING_HABIT -> "请选择吸烟习惯。"
                else -> ""
            }
            ToastNewUtils.showToast(s)
            return
        }
        val docmentEntity = HealthDocmentEntity()
        // Exactly one entity field is filled, chosen by listType. All other fields keep the values
        // of a fresh HealthDocmentEntity, and a type outside these four fills no field before the
        // upsert.
        if (listType == AppDictInfo.EXERCISE_HABITS) {
            docmentEntity.movement = currentSelectItem.value
        } else if (listType == AppDictInfo.SMOKING_HABIT) {
            docmentEntity.smoke = currentSelectItem.value
        } else if (listType == AppDictInfo.DIC_LABOUR_STRENGTH) {
            docmentEntity.laborIntensity = currentSelectItem.value
        } else if (listType == AppDictInfo.DIC_DEFECATION_TIMES) {
            docmentEntity.defecation = currentSelectItem.value
        }
        // The dialog is dismissed only inside the lambda given to habitDietUpsert, so it stays
        // open until the view model invokes that lambda.
        healthDocmentViewModel.habitDietUpsert(docmentEntity) {
            this.dismiss()
        }

    }
}
