/*
 * Shows a vertical list of other events, filled from a fixed set of eleven rows instead of loaded
 * data. Every row has the same label and a numeric string from "1" to "11". onViewCreated builds
 * the list, because requireView only succeeds once the view exists. newInstance attaches an empty
 * bundle, and onCreate reads nothing from it.
 */
package com.yx.yunxhs.biz.home.events

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yx.yunxhs.R
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.data.home.events.EventsOtherEvent

class OtherEventsFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
    }

    private val unusualOtherEventsListAdapter by lazy { UnusualOtherEventsListAdapter() }
    /**
     * Looks up rvOtherEventsList twice, once for the layout manager and once for the adapter, both
     * on the inflated fragment_other_events view.
     */
    private fun initList() {
        requireView()
            .findViewById<RecyclerView>(R.id.rvOtherEventsList)
            .layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView()
            .findViewById<RecyclerView>(R.id.rvOtherEventsList)
            .adapter = unusualOtherEventsListAdapter


        val list = ArrayList<EventsOtherEvent>()
        list.add(EventsOtherEvent("心电异常", "1"))
        list.add(EventsOtherEvent("心电异常", "2"))
        list.add(EventsOtherEvent("心电异常", "3"))
        list.add(EventsOtherEvent("心电异常", "4"))
        list.add(EventsOtherEvent("心电异常", "5"))
        list.add(EventsOtherEvent("心电异常", "6"))
        list.add(EventsOtherEvent("心电异常", "7"))
        list.add(EventsOtherEvent("心电异常", "8"))
        list.add(EventsOtherEvent("心电异常", "9"))
        list.add(EventsOtherEvent("心电异常", "10"))
        list.add(EventsOtherEvent("心电异常", "11"))
        // addData appends to what the adapter already holds, so running initList again on the same
        // adapter instance would add the eleven rows a second time.
        unusualOtherEventsListAdapter.addData(list)
    }

    companion object {
        /**
         * Creates a new instance of this fragment with an empty argument bundle.
         *
         * @return A new instance of fragment OtherEventsFragment.
         */
        @JvmStatic
        fun newInstance(): OtherEventsFragment {
            return OtherEventsFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_other_events
    }
}
