/*
 * Shows the community screen's top section: a horizontal strip of managed users and a core-event
 * label. onViewCreated sets up the list, subscribes to the managed-user list, then adjusts the
 * header. When that list arrives, the adapter is refilled and the community view model is asked
 * for diet-habit data of the first user. Both view models are scoped to this fragment through
 * viewModels.
 */
package com.yx.yunxhs.biz.community

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.utils.DeviceUtil
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.community.data.CommunityViewModel
import com.yx.yunxhs.biz.mine.data.MineRelativesViewModel
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.widgets.home.HomeUnusualEventItem

class CommunityFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): CommunityFragment {
            return CommunityFragment()
        }
    }

    private val userAdapter by lazy { RelativesUserAdapter() }
    private val mineRelativesViewModel by viewModels<MineRelativesViewModel>()
    private val communityViewModel by viewModels<CommunityViewModel>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_community
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three helpers call requireView, so they only work from this point on, once the view
        // exists.
        initList()
        initObserver()
        initShow()
    }

    private fun initShow() {
        requireView().findViewById<ConstraintLayout>(R.id.clTop).run {
            (layoutParams as ConstraintLayout.LayoutParams).run {
                // Push the top bar down by the status bar height so its content is not drawn under
                // the status bar.
                topMargin = DeviceUtil.getStatusBarHeight(requireContext())
            }
        }

        //核心事件显示
        requireView().findViewById<HomeUnusualEventItem>(R.id.hueiEcgEvents).run {
            this.setTvEventName("存在1次异常心电事件")
        }
    }

    private fun initList() {
        requireView().findViewById<RecyclerView>(R.id.rvFamily).run {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }

        requireView().findViewById<RecyclerView>(R.id.rvFamily).run {
            adapter = userAdapter
        }

        // Tapping a user only moves the highlight; it does not request that user's diet data.
        userAdapter.setOnItemClickListener { adapter, view, position ->
            userAdapter.notifyItemSelect(position)
        }
    }

    private fun initObserver() {
        mineRelativesViewModel.myManageList.observe(viewLifecycleOwner, {
            // Any exception from logging, refilling the adapter or the request is printed and
            // swallowed, so later emissions are still handled.
            try {
                println("getMyManageList it:" + JsonUtils.toJsonString(it))

                // A null list is turned into an empty one, so the strip is cleared rather than
                // left stale.
                userAdapter.replaceData(it ?: arrayListOf())

                // Only index 0 is requested, which matches the adapter's default selected position
                // of 0.
                if (null != it && it.isNotEmpty()) {
                    communityViewModel.habitDietGet(StringUtils.trimToEmpty(it[0].userId))
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        })
    }


}
