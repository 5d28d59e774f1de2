/*
 * Shows the doctor list tab. The layout is inflated by BaseFragment, and onViewCreated then runs
 * initList before initListener, so the RecyclerView already has its adapter when the LiveData
 * observer is registered and delivers any current value. The shared HealthServiceDoctorAdapter is
 * the link between the view model's doctor list and the rows: the observer pushes data into it,
 * and its item clicks read rows back out to open a chat. A separate text button opens the capture
 * page.
 */
package com.yx.yunxhs.biz.health.doctor

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.easeui.ECChatActivity
import com.yx.yunxhs.biz.health.data.HealthDoctorViewModel
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.page.EasyCaptureActivity

class HealthDoctorAllFragment : BaseFragment() {

    /**
     * Created lazily once per fragment instance and kept across view recreation, so later views
     * reattach the same adapter and its data.
     */
    private val healthServiceDoctorAdapter: HealthServiceDoctorAdapter by lazy {
        HealthServiceDoctorAdapter()
    }

    /**
     * viewModels() scopes the model to this fragment, so it survives configuration changes but is
     * not shared with the activity or the other tab.
     */
    private val healthDoctorViewModel: HealthDoctorViewModel by viewModels<HealthDoctorViewModel>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_health_doctor_all
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
        initListener()
    }

    private fun initListener() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, which
        // keeps the requireView() calls inside it tied to a live view.
        healthDoctorViewModel.doctorListEntity.observe(viewLifecycleOwner) {
            // A non-empty list hides the empty view and submit button and replaces all rows; an
            // empty list shows both and clears the previous rows from the adapter.
            if (it!!.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.layoutEmptyView).visibility =
                    View.GONE
                requireView().findViewById<RadiusTextView>(R.id.textSubmit).visibility = View.GONE
                healthServiceDoctorAdapter.replaceData(it)
            } else {
                requireView().findViewById<LinearLayout>(R.id.layoutEmptyView).visibility =
                    View.VISIBLE
                requireView().findViewById<RadiusTextView>(R.id.textSubmit).visibility =
                    View.VISIBLE
                healthServiceDoctorAdapter.replaceData(it)
            }
        }

        // activity?.apply skips navigation when the fragment is no longer attached to an activity.
        requireView().findViewById<TextView>(R.id.textAddDoc).setOnClickListener {
            activity?.apply {
                EasyCaptureActivity.goToPage(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initList() {
        requireView().findViewById<RecyclerView>(R.id.rvDoctorList).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvDoctorList).adapter =
            healthServiceDoctorAdapter

        // Tapping a row opens a chat with that doctor. getItem returns null for a position outside
        // the data, and in that case the handler returns without navigating.
        healthServiceDoctorAdapter.setOnItemClickListener { _, _, position ->
            val pageYxhsDoctorVo = healthServiceDoctorAdapter.getItem(position) ?: return@setOnItemClickListener
            val doctorId = StringUtils.trimToEmpty(pageYxhsDoctorVo.id)
            // context?.let makes a tap that arrives after detachment do nothing.
            context?.let {
                ECChatActivity.goToPage(
                    it, doctorId, StringUtils.trimToEmpty(pageYxhsDoctorVo.avatar),
                    StringUtils.trimToEmpty(pageYxhsDoctorVo.name)
                )
            }
        }
    }

    companion object {
        /**
         * Creates the fragment without an arguments bundle. HealthServiceDoctorVpAdapter uses it
         * for position 0 and for any unexpected position.
         */
        @JvmStatic
        fun newInstance(): HealthDoctorAllFragment {
            return HealthDoctorAllFragment()
        }
    }
}
