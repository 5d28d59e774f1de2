/*
 * Shows a community home screen with a horizontal strip of family members, four summary tiles, a
 * signing-doctor card and tabbed pages. CommunityModel.communitySelect is called on resume, on a
 * member tap and after a deletion. Its result arrives in the myComunityHomeRes observer, which
 * rebuilds `data` (members plus one trailing blank item) and `dataBottom`, and switches between
 * the empty and content views. currentSelectPosition and patientId are shared state: taps set
 * them, the observer re-reads patientId, and the detail pages receive it as an extra.
 */
package com.yx.yunxhs.newbiz

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.OnCalendarButtonClickListener
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.widgets.dialog.adapter.OnMultiItemDialogListener
import com.yx.yunxhs.newbiz.activity.card.MyCardActivity
import com.yx.yunxhs.newbiz.activity.card.diet.DietActivity
import com.yx.yunxhs.newbiz.activity.card.sport.MyMedicalSportActivity
import com.yx.yunxhs.newbiz.activity.community.CommunityEasyCaptureActivity
import com.yx.yunxhs.newbiz.activity.community.HealthTrendsActivity
import com.yx.yunxhs.newbiz.activity.community.data.CommunityFamilyMember
import com.yx.yunxhs.newbiz.activity.community.data.CommunityModel
import com.yx.yunxhs.newbiz.activity.community.data.ComunityHomeReq
import com.yx.yunxhs.newbiz.activity.health.HealthDoctorAllActivity
import com.yx.yunxhs.newbiz.activity.health.HomeNewUnusuallyEventsActivity
import com.yx.yunxhs.newbiz.adapter.CommunityAdapter
import com.yx.yunxhs.newbiz.adapter.CommunityContentAdapter
import com.yx.yunxhs.newbiz.adapter.FriendsAdapter
import com.yx.yunxhs.newbiz.widgets.dialog.NormalBottomCommunityDialog
import kotlinx.android.synthetic.main.fragment_new_commuity.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Implements OnMultiItemDialogListener so the edit-friends dialog opened from tvEditor can report
 * the chosen ids back through onComfirm.
 */
class CommunityFragment : BaseFragment(), OnMultiItemDialogListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_commuity
    }

    companion object {
        @JvmStatic
        fun newInstance(): CommunityFragment {
            return CommunityFragment()
        }
    }

    /**
     * Index into `data` of the highlighted member. The scroll listener compares it with the
     * visible range, and it is reset to 0 after a deletion.
     */
    var currentSelectPosition = 0
    /**
     * Null until a member is tapped or the observer fills it in. While it is null, onResume sends
     * a request with no patientId set.
     */
    var patientId: String? = null;
    val communityModel: CommunityModel by viewModels()
    private val friendsAdapter by lazy {
        FriendsAdapter()
    }
    private val communityContentAdapter by lazy {
        CommunityContentAdapter()
    }
    private val communityAdapter by lazy { CommunityAdapter(this) }
    /**
     * When the response has members, this holds them plus one blank placeholder at the end, so
     * three members give a size of 4.
     */
    var data = arrayListOf<CommunityFamilyMember>()
    /**
     * Holds the four tile values in a fixed order; click positions 0 to 3 below depend on that
     * order.
     */
    var dataBottom = arrayListOf<String>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTime.text = getToday()
        initData()
        initListener()
    }

    /**
     * Formats the current device date as a four-digit year, month and day, separated by dots.
     */
    fun getToday(): String {
        val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd")
        val date = Date()
        return simpleDateFormat.format(date)
    }

    private fun initListener() {
        // Only indices below data.size - 1 are real members. For example, with three members,
        // positions 0 to 2 load that member's data and position 3, the placeholder, opens the add
        // page. currentSelectPosition is updated in both cases.
        friendsAdapter.setOnItemClickListener { adapter, view, position ->
            friendsAdapter.notifyItemSelected(position)
            currentSelectPosition = position
            RlLeft.visibility = View.GONE
            RlRight.visibility = View.GONE
            if (position < data.size - 1) {
                val communityFamilyMember = data[position]
                val comunityHomeReq = ComunityHomeReq()
                comunityHomeReq.patientId = communityFamilyMember.patientId
                communityModel.communitySelect(comunityHomeReq)
                patientId = communityFamilyMember.patientId
            } else {
                CommunityEasyCaptureActivity.goToPage(requireActivity())
            }
        }
        tvEditor.setOnClickListener {
            // A size above 1 means there is at least one real member besides the placeholder. The
            // dialog receives the whole list, placeholder included, as JSON.
            if (data.size > 1) {
                val gson = Gson()
                var normalBottomCommunityDialog =
                    NormalBottomCommunityDialog.newInstance("编辑亲友", gson.toJson(data))
                normalBottomCommunityDialog.show(childFragmentManager)
                normalBottomCommunityDialog.multiItemDialogListener = this
            } else {
                ToastNewUtils.showToast("暂无亲友")
            }
        }
        val layoutManger =
            LinearLayoutManager(
                InnerAPI.context,
                LinearLayoutManager.VERTICAL,
                false
            )
        recyclerview.layoutManager = layoutManger
        recyclerview.adapter = communityContentAdapter
        vpCommunity.adapter = communityAdapter
        // Each tab is titled from R.array.community_tabs by page index, so the array needs at
        // least as many entries as communityAdapter has pages.
        TabLayoutMediator(tabCommunity, vpCommunity) { tab, position ->
            tab.text = resources.getStringArray(R.array.community_tabs)[position]
        }.attach()
        ivCalendar.setOnClickListener {
            (childFragmentManager.findFragmentByTag("f${vpCommunity.currentItem}") as? OnCalendarButtonClickListener)?.onCalendarButtonClick()
        }
        ivTrends.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    HealthTrendsActivity::class.java
                ).putExtra("patientId", patientId)
            )
        }
        ivScan.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    CommunityEasyCaptureActivity::class.java
                )
            )
        }
        tvAddCommunity.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    CommunityEasyCaptureActivity::class.java
                )
            )
        }
        ivEmpty.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    CommunityEasyCaptureActivity::class.java
                )
            )
        }
        ClDocData.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    HealthDoctorAllActivity::class.java
                ).putExtra("patientId", patientId)
            )
        }
    }

    /**
     * Runs every time the screen becomes visible, so returning from the add, scan or detail pages
     * reloads the data for the last selected patient.
     */
    override fun onResume() {
        super.onResume()
        val comunityHomeReq = ComunityHomeReq()
        patientId?.let {
            comunityHomeReq.patientId = it
        }
        communityModel.communitySelect(comunityHomeReq)
    }


    fun initData() {
        val layoutManger =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerviewFriends.layoutManager = layoutManger
        recyclerviewFriends.adapter = friendsAdapter
        // Each response replaces both lists completely; clearing them first prevents members and
        // tiles from piling up across reloads.
        communityModel.myComunityHomeRes.observe(viewLifecycleOwner, Observer {
            this.data.clear()
            this.dataBottom.clear()
            kotlin.run {
                data.addAll(it.familyMember as ArrayList<CommunityFamilyMember>)
                try {
                    // An exception anywhere in this block is caught and ignored, so the view
                    // updates after the failing line are skipped for that response.
                    if (data.size > 0) {
                        // trailing placeholder item that opens the "add" page
                        data.add(CommunityFamilyMember())
                        recyclerviewFriends?.visibility = View.VISIBLE
                        RlEmpty.visibility = View.GONE
                        ClEmpty.visibility = View.GONE
                        ivTrends.visibility = View.VISIBLE
                        ClContent.visibility = View.VISIBLE
                        friendsAdapter.replaceData(data)
                        // Reads from the response list, which has no placeholder, using the same
                        // index as the strip.
                        patientId = it.familyMember?.get(currentSelectPosition)!!.patientId
                    } else {
                        RlEmpty.visibility = View.VISIBLE
                        ClEmpty.visibility = View.VISIBLE
                        ClContent.visibility = View.GONE
                        recyclerviewFriends.visibility = View.GONE
                        ivTrends.visibility = View.GONE
                    }
                    // Order matters: punch cards, sport, diet and ECG abnormal count map to tile
                    // positions 0, 1, 2 and 3 in the click handler below.
                    dataBottom.add(it.punchCardCount.toString())
                    dataBottom.add(it.sportsConsumption.toString())
                    dataBottom.add(it.dietaryIntake.toString())
                    dataBottom.add(it.ecgAbnormalCount.toString())
                    communityContentAdapter.replaceData(dataBottom)
                    val doctor = it.signingDoctor
                    // With no signing doctor, the no-data panel is shown and the doctor views keep
                    // whatever they showed before.
                    if (doctor != null) {
                        ClNoData.visibility = View.GONE
                        ClData.visibility = View.VISIBLE
                        Glide.with(requireContext()).load(doctor.avatar)
                            .into(ivHead)
                        tvDoc.text = doctor.name
                        tvDesc.text = doctor.remark
                        tvReslut.text = it.briefSummary!!
                    } else {
                        ClNoData.visibility = View.VISIBLE
                        ClData.visibility = View.GONE
                    }
                } catch (e: Exception) {

                }
            }
        })
        // Each tile opens its own detail page, with the positions matching the order in which
        // dataBottom was filled. The sport page also gets the extra "position" set to "TASK-002".
        communityContentAdapter.setOnItemClickListener { adapter, view, position ->
            if (position == 0) {
                startActivity(
                    Intent(
                        requireContext(),
                        MyCardActivity::class.java
                    ).putExtra("patientId", patientId)
                )
            } else if (position == 1) {
                startActivity(
                    Intent(
                        requireContext(),
                        MyMedicalSportActivity::class.java
                    ).putExtra("position", "TASK-002").putExtra("patientId", patientId)
                )
            } else if (position == 2) {
                startActivity(
                    Intent(
                        requireContext(),
                        DietActivity::class.java
                    ).putExtra("patientId", patientId)
                )
            } else if (position == 3) {
                startActivity(
                    Intent(
                        requireContext(),
                        HomeNewUnusuallyEventsActivity::class.java
                    ).putExtra("patientId", patientId)
                )
            }
        }
        // Updates the edge arrows on every scroll so the user can find the highlighted member when
        // it is off screen.
        recyclerviewFriends.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstItemPosition = layoutManger.findFirstVisibleItemPosition()
                val lastItemPosition = layoutManger.findLastVisibleItemPosition()
                LogUtils.i("第一个：" + firstItemPosition + " " + "最后一个：" + lastItemPosition + "")
                // The right arrow shows when the selection is past the last visible item, and the
                // left arrow when it is before the first. For example, with items 2 to 5 visible
                // and 7 selected, only the right arrow shows; with 4 selected, both are hidden.
                if (currentSelectPosition > lastItemPosition) {
                    RlRight.visibility = View.VISIBLE
                } else RlRight.visibility = View.GONE
                if (currentSelectPosition < firstItemPosition) {
                    RlLeft.visibility = View.VISIBLE
                } else RlLeft.visibility = View.GONE
                if (currentSelectPosition > firstItemPosition && currentSelectPosition < lastItemPosition) {
                    RlLeft.visibility = View.GONE
                    RlRight.visibility = View.GONE
                }
                // Fills the indicator with the selected member's name and avatar, whichever arrow
                // is showing. This needs currentSelectPosition to be inside `data`.
                val communityFamilyMember = data[currentSelectPosition]
                tvLeft.text = communityFamilyMember.name
                Glide.with(activity ?: throw NullPointerException())
                    .load(communityFamilyMember.avatar)
                    .into(ivLeft)
            }
        })
    }

    /**
     * The dialog returns ids joined by commas, so "a,b" becomes ["a", "b"]. These ids are sent to
     * communityDelete.
     */
    override fun onComfirm(result: String?) {
        LogUtils.i("删除" + result)
        val arrayList = arrayListOf<String>()
        result!!.split(",").forEach {
            arrayList.add(it)
        }
        communityModel.communityDelete(arrayList) {
            // Runs once the delete call reports back. The selection goes back to index 0 because
            // the old index may no longer exist. The reload sends no patientId, and the first
            // strip item is highlighted.
            currentSelectPosition = 0
            val comunityHomeReq = ComunityHomeReq()
            communityModel.communitySelect(comunityHomeReq)
            friendsAdapter.notifyItemSelected(0)
        }
    }
}
