/*
 * Shows the doctors linked to the patient whose id arrives in the launching intent, and opens a
 * chat with a doctor when that doctor is tapped. Setup in initOnCreate reads the patient id, then
 * wires the RecyclerView to the adapter and subscribes to the view model's doctor list before any
 * fetch happens. Each onResume asks the view model for the list, and the LiveData observer either
 * fills the adapter or shows the empty layout with its submit button. Opening a chat goes through
 * a runtime microphone permission request first.
 */
package com.yx.yunxhs.newbiz.activity.health

import android.Manifest.permission.RECORD_AUDIO
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.easeui.ECChatActivity
import com.yx.yunxhs.biz.health.data.HealthDoctorViewModel
import com.yx.yunxhs.biz.health.data.PageYxhsDoctorVo
import com.yx.yunxhs.biz.health.doctor.HealthServiceDoctorAdapter
import com.yx.yunxhs.common.page.EasyCaptureActivity

class HealthDoctorAllActivity:BaseActivity() {
    /**
     * Filled from the "patientId" extra; if the extra is absent this stays null and the !! in
     * onResume throws.
     */
    var currentPatientId:String?=null

    /**
     * Built on first access in initList; the click listener and the list observer then share this
     * one instance.
     */
    private val healthServiceDoctorAdapter: HealthServiceDoctorAdapter by lazy {
        HealthServiceDoctorAdapter()
    }

    /**
     * Scoped to this activity by viewModels(), so the doctor list LiveData outlives configuration
     * changes.
     */
    private val healthDoctorViewModel: HealthDoctorViewModel by viewModels()
    override fun initOnCreate() {
        currentPatientId = intent.getStringExtra("patientId")
        initList()
        initListener()
    }

    private fun initListener() {
        // Registered during creation, before the first onResume fetch, so the first result is not
        // missed; each emission carries the whole list.
        healthDoctorViewModel.doctorListEntity.observe(this) { item ->
            if (item.size > 0) {
                findViewById<LinearLayout>(R.id.layoutEmptyView).setVisibility(View.GONE)
                findViewById<RadiusTextView>(R.id.textSubmit).setVisibility(View.GONE)
                healthServiceDoctorAdapter!!.replaceData(item)
            } else {
                findViewById<LinearLayout>(R.id.layoutEmptyView).setVisibility(View.VISIBLE)
                findViewById<RadiusTextView>(R.id.textSubmit).setVisibility(View.VISIBLE)
            }
        }
        findViewById<TextView>(R.id.textAddDoc).setOnClickListener {
            EasyCaptureActivity.goToPage(this)
        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    /**
     * The list is re-requested on every resume, not just at creation, so it is reloaded when the
     * user comes back from the capture page or the chat.
     */
    override fun onResume() {
        super.onResume()
        healthDoctorViewModel.doctorGetList(currentPatientId!!)
    }
    private fun initList() {
        findViewById<RecyclerView>(R.id.rvDoctorList).setLayoutManager(
            LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
            )
        )
        findViewById<RecyclerView>(R.id.rvDoctorList).setAdapter(healthServiceDoctorAdapter)
        healthServiceDoctorAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item: PageYxhsDoctorVo =
                healthServiceDoctorAdapter!!.getItem(position) ?: return@setOnItemClickListener
            // The doctor's id serves as the chat account number passed to the chat page.
            val doctorEcchatNumber = StringUtils.trimToEmpty(item.id)
            // The chat page needs microphone access before it is opened
            AndPermission.with(this)
                .runtime()
                .permission(RECORD_AUDIO)
                .onGranted(object : Action<List<String?>?> {
                    override fun onAction(permissions: List<String?>?) {
                        System.out.println(" onGranted")

                        // Only this granted branch opens the chat, passing the id, avatar and name
                        // captured when the row was tapped.
                        ECChatActivity.goToPage(
                            this@HealthDoctorAllActivity,
                            doctorEcchatNumber,
                            StringUtils.trimToEmpty(item.avatar),
                            StringUtils.trimToEmpty(item.name)
                        )

                    }
                })
                .onDenied(object : Action<List<String?>?> {
                    override fun onAction(permissions: List<String?>?) {
                        // On denial the tap just logs and the user stays on the list.
                        System.out.println(" onDenied")
                    }
                })
                .start()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_health_doctor_all
    }
}
