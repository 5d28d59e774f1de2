/*
 * Shows a fixed health check report detail layout and closes the screen when the back icon is
 * tapped. It reads no intent extras.
 */
package com.yx.yunxhs.newbiz.activity.mine.doc

import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import kotlinx.android.synthetic.main.activity_health_check_report_detail.*

class HealthCheckReportDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_health_check_report_detail
    }

    override fun initOnCreate() {
        ivBack.setOnClickListener {
            finish()
        }
    }
}
