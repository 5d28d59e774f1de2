/*
 * Shows the not-filled questionnaire page as a vertical list on the same layout as the filled
 * page, with its own adapter starting empty. While that adapter holds no items, only the
 * empty-state placeholder is visible. The list is set up from onViewCreated, once requireView()
 * has a view to return.
 */
package com.yx.yunxhs.biz.health.question

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yx.yunxhs.R
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.widgets.RvListUtils

/**
 *description：健康问卷-未填写-Fragment
 */

class HealthQuestionNotFilledFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): HealthQuestionNotFilledFragment {
            return HealthQuestionNotFilledFragment()
        }
    }

    /**
     * Lazy, so the adapter is first created when initList reads it.
     */
    private val healthServiceDoctorAdapter by lazy {

        HealthServiceQuestionAdapter()
    }

    override fun getLayoutId(): Int {

        return R.layout.fragment_health_question
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
    }

    private fun initList() {

        requireView().findViewById<RecyclerView>(R.id.rvQuestionList).apply {
            layoutManager = LinearLayoutManager(requireContext())

            adapter = healthServiceDoctorAdapter
            // The empty view comes from RvListUtils and is shown whenever the adapter's list is
            // empty.
            healthServiceDoctorAdapter.setEmptyView(
                RvListUtils.createEmptyView(
                    requireContext(), "暂无数据"
                )
            )
        }
    }

}
