/*
 * Shows the user's medicine list in a swipeable list and keeps it in step with the server through
 * medicalModel. initOnCreate sets up the buttons first, then initData builds the adapter on the
 * shared data list, adds delete and tap handlers, observes medicalHomeList and asks for the first
 * load. A MedicalHomeRefresh event reloads both the medicine list and the plan. Deleting a row
 * only changes the local list after the delete request's callback runs.
 */
package com.yx.yunxhs.newbiz.activity.card.medical

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.BaseActivity
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.eventbus.MedicalHomeRefresh
import com.yx.yunxhs.newbiz.activity.card.medical.data.MedicalHomeItem
import com.yx.yunxhs.newbiz.activity.card.medical.data.MedicalModel
import com.yx.yunxhs.newbiz.activity.plan.data.PlanModel
import com.yx.yunxhs.newbiz.widgets.recycleview.BaseRecyclerViewAdapter
import com.yx.yunxhs.newbiz.widgets.recycleview.InventoryAdapter
import com.yx.yunxhs.newbiz.widgets.recycleview.SlideRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MedicalKitHomeActivity : BaseActivity() {

    val medicalModel: MedicalModel by viewModels()
    private val planModel: PlanModel by viewModels()

    /**
     * The adapter is built on this same list, so every change to it is followed by
     * notifyDataSetChanged to keep the rows in step.
     */
    var data = arrayListOf<MedicalHomeItem>()

    override fun initOnCreate() {
        initListener()

        initData()
    }

    private fun initData() {
        val layoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        findViewById<SlideRecyclerView>(R.id.recyclerview).layoutManager = layoutManager

        val adapter = InventoryAdapter(this, data)
        findViewById<SlideRecyclerView>(R.id.recyclerview).adapter = adapter

        adapter.setOnDeleteClickListener(object : InventoryAdapter.OnDeleteClickLister {
            override fun onDeleteClick(view: View?, position: Int) {
                val homeItem = data.get(position)
                // Closes the open slide menu before the delete request, so the swiped row does not
                // stay open.
                findViewById<SlideRecyclerView>(R.id.recyclerview).closeMenu()
                // items without an id are not deleted
                homeItem.id?.let { id ->
                    medicalModel.deleteMyMedical(id) {
                        // Removes the item by object, not by position, because the position may
                        // have shifted while the request was pending.
                        data.remove(homeItem)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })

        adapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?, view: View?, position: Int) {
                val homeItem = data.get(position)

                // Passes the tapped item as the "medicalHomeItem" extra, while the two add buttons
                // start the same activity without any extra.
                startActivity(Intent(this@MedicalKitHomeActivity, AddMedicalActivity::class.java)
                        .putExtra("medicalHomeItem", homeItem))
            }
        })

        medicalModel.medicalHomeList.observe(this, Observer {
            // Each new value replaces the whole list rather than merging with it. For example,
            // three items make the count text read "共3种药".
            data.clear()
            data.addAll(it)
            adapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.tvCount).setText("共" + data.size + "种药")
        })
        // This runs after the observer is registered, so the loaded list reaches the handler
        // above.
        medicalModel.getMyMedicalList()
    }

    /**
     * Runs on the main thread because it triggers loads whose results update the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subDeviceConnectSuccess(entity: MedicalHomeRefresh) {
        System.out.println("subDeviceConnectSuccess")
        medicalModel.getMyMedicalList()

        // Reloads the plan using the current time from NowTimeUtils.getCurrent15.
        planModel.getMyPlan(NowTimeUtils.getCurrent15())
    }

    private fun initListener() {

        findViewById<TextView>(R.id.tvEmptyAdd).setOnClickListener {
            startActivity(Intent(this, AddMedicalActivity::class.java))
        }

        findViewById<TextView>(R.id.tvAddMedical).setOnClickListener {
            startActivity(Intent(this, AddMedicalActivity::class.java))
        }

        findViewById<TextView>(R.id.tvEdit).setOnClickListener {
            startActivity(Intent(this, MedicalRemindActivity::class.java))

        }

        findViewById<ImageView>(R.id.ivBack1).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_medicalkit_home
    }

    /**
     * Returning true opts this activity into event bus delivery for the subscriber above.
     */
    override fun useEventbus(): Boolean {
        return true
    }
}
