/*
 * Adds no behavior of its own: it only inflates fragment_health_doctor_my_question.
 * HealthServiceDoctorVpAdapter creates it through newInstance for pager position 1.
 */
package com.yx.yunxhs.biz.health.doctor

import android.os.Bundle
import android.view.View
import com.yx.yunxhs.R
import com.yx.yunxhs.common.base.BaseFragment

/**
 * 不启用
 */
@Deprecated("未启用")
class HealthDoctorMyQuestionFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_health_doctor_my_question
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    companion object {
        @JvmStatic
        fun newInstance(): HealthDoctorMyQuestionFragment {
            return HealthDoctorMyQuestionFragment()
        }
    }
}
