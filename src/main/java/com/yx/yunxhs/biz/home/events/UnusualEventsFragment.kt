/*
 * Shows a horizontal strip of users and a vertical list of events. The users come from the view
 * model's myManageList: each emission replaces all of the user adapter's data, and tapping a user
 * moves the adapter's highlight to that row. The event list is filled once, each time the view is
 * created. Both adapters are created lazily and belong to the fragment rather than its view, so
 * they outlive a destroyed view.
 */
package com.yx.yunxhs.biz.home.events

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.utils.JsonUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.MineRelativesViewModel
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.data.home.events.EventsEvent

class UnusualEventsFragment : BaseFragment() {

    private val unusualEventsUserAdapter by lazy { UnusualEventsUserAdapter() }
    private val unusualEventsEventListAdapter by lazy { UnusualEventsEventListAdapter() }

    private val mineRelativesViewModel: MineRelativesViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_unusual_events
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListUser()
        initListEvents()
        initObserver()
    }

    private fun initObserver() {
        // Observing with viewLifecycleOwner ties the subscription to the current view, so it stops
        // when the view is destroyed and is not added twice when the view is recreated.
        mineRelativesViewModel.myManageList.observe(viewLifecycleOwner, Observer {
            try {
                val value = "getMyManageList it:" + JsonUtils.toJsonString(it)
                println(value)
                // A null emission becomes an empty list, which clears the strip instead of leaving
                // the old users on screen.
                unusualEventsUserAdapter.replaceData(it ?: arrayListOf())
            } catch (e: Exception) {
                // Any exception from serializing or replacing the data is printed and swallowed,
                // so one bad emission does not crash the screen.
                e.printStackTrace()
            }
        })
    }

    private fun initListUser() {
        // requireView() throws until a view exists, which is why this setup runs from
        // onViewCreated and not from onCreate.
        requireView().findViewById<RecyclerView>(R.id.rvUserList).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvUserList).adapter = unusualEventsUserAdapter
        // Only the click position is used; the adapter stores it and redraws every row, so the old
        // and new selections both update.
        unusualEventsUserAdapter.setOnItemClickListener { _, _, position ->
            unusualEventsUserAdapter.notifyItemSelect(position)
        }
    }

    private fun initListEvents() {
        requireView().findViewById<RecyclerView>(R.id.rvEventsList).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvEventsList).adapter =
            unusualEventsEventListAdapter
        // addData appends to the adapter's current contents rather than replacing them.
        unusualEventsEventListAdapter.addData(ArrayList<EventsEvent>().apply {
            // 假数据，用来测试页面
            add(EventsEvent("心电异常", "1"))
            add(EventsEvent("心电异常", "2"))
            add(EventsEvent("心电异常", "3"))
            add(EventsEvent("心电异常", "4"))
            add(EventsEvent("心电异常", "5"))
            add(EventsEvent("心电异常", "6"))
            add(EventsEvent("心电异常", "7"))
            add(EventsEvent("心电异常", "8"))
            add(EventsEvent("心电异常", "9"))
            add(EventsEvent("心电异常", "10"))
            add(EventsEvent("心电异常", "11"))
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): UnusualEventsFragment {
            return UnusualEventsFragment().apply {
                arguments = Bundle().apply {
                }
            }
        }
    }
}
