/*
 * Shows a web-based health report in a WebView and keeps the page's date in step with a calendar.
 * onViewCreated wires the calendar listener first, then sets up and loads the page. The shared
 * date field moves between the parts. It is set to today before loading, and the first finished
 * page load passes it to the page's changeDate script. Afterwards, tapped calendar days or days
 * picked in the dialog overwrite it and push it to the page again.
 */
package com.yx.yunxhs.newbiz.healthfragment

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.veltatix.xlib.net.aplha.HttpManager
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.OnCalendarButtonClickListener
import com.yx.yunxhs.biz.mine.completion.TimeDataUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.widgets.calendar.CalendarWithDateDialog
import com.yx.yunxhs.common.widgets.calendar.OnCalendarDaySelectedListener
import com.yx.yunxhs.newbiz.widgets.MyWebView
import java.text.SimpleDateFormat

/**
 * Implementing OnCalendarButtonClickListener lets an outside calendar button open the date dialog
 * through onCalendarButtonClick.
 */
class HealthReportFragment : BaseFragment(), OnCalendarButtonClickListener {
    companion object {
        @JvmStatic
        fun newInstance(): HealthReportFragment {
            return HealthReportFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener must be in place before the page loads, and both steps need requireView, so
        // they run only after the view exists.
        initListener()
        initdata()
    }

    private fun initListener() {
        requireView().findViewById<CalendarView>(R.id.calendarView)
            .setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarOutOfRange(calendar: Calendar?) {

                }

                override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                    // Only user taps act here; selections reported with isClick false, such as
                    // those from scrollToCalendar in setCalendarDate, leave the page untouched.
                    if (isClick) {
                        // Days later than the current moment are refused with a toast, and date
                        // keeps its previous value.
                        if ((calendar?.timeInMillis ?: throw NullPointerException()) > System.currentTimeMillis()) {
                            ToastNewUtils.showToast("请选择正确时间")
                        } else {
                            // getDay produces yyyy-MM-dd, the same shape the dialog path builds by
                            // hand, so changeDate always receives one format.
                            date = getDay(calendar?.timeInMillis ?: throw NullPointerException())
                            LogUtils.i(">>>>>>>>" + date + " " + isClick)
                            requireView().findViewById<MyWebView>(R.id.mWebView)
                                .evaluateJavascript("javascript:changeDate(\"" + date + "\")",
                                    ValueCallback { s ->
                                        LogUtils.i(">>>>>>>>>>$s")
                                    })


                        }
                    }
                }
            })
    }

    /**
     * A new formatter is built on each call, and the day is taken in the device's default time
     * zone.
     */
    fun getDay(time: Long): String {
        var sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(time)
    }

    private fun initdata() {

        initWebview()
    }

    private fun initWebview() {
        val settings: WebSettings = requireView().findViewById<MyWebView>(R.id.mWebView).getSettings()
        settings.setJavaScriptEnabled(true)
        settings?.setJavaScriptCanOpenWindowsAutomatically(true)
        settings?.setAppCacheEnabled(false)
        // 设置自适应屏幕
        settings?.setSupportZoom(true) // 支持缩放
        settings?.setUseWideViewPort(true) // 将图片调整到适合WebView的大小
        settings?.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN) // 支持内容重新布局
        // 缩放操作
        settings?.setDisplayZoomControls(true) // 显示原生的缩放控件
        settings?.setDefaultFontSize(12)
        // 存储
        settings?.setDomStorageEnabled(true)
        // 去除横向的scrollbar
        requireView().findViewById<MyWebView>(R.id.mWebView).setHorizontalScrollBarEnabled(false)
        //设置滚动条不显示
        requireView().findViewById<MyWebView>(R.id.mWebView).setVerticalScrollBarEnabled(false)

        //清楚缓存

        requireView().findViewById<MyWebView>(R.id.mWebView).clearCache(true)
        requireView().findViewById<LinearLayout>(R.id.layoutEmptyView).setVisibility(View.GONE)
        // date is set before loadUrl so that the first onPageFinished can send today's date to the
        // page.
        date = NowTimeUtils.getToday()
        requireView().findViewById<MyWebView>(R.id.mWebView)
            .loadUrl(HttpManager.nowWebUrl + "?token=" + LoginUtils.getUserToken())
        LogUtils.i(HttpManager.nowWebUrl)
        requireView().findViewById<MyWebView>(R.id.mWebView).webViewClient = object : WebViewClient() {
            // Counts finished page loads across the WebView's lifetime; only the first one pushes
            // the date, so later loads do not call changeDate again.
            private var running: Int = 0
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}
            override fun onPageFinished(view: WebView?, url: String?) {
                if (++running == 1) {
                    // The view may already be gone when the callback arrives, and requireView
                    // would throw in that case, so it is checked first.
                    if (getView()?.findViewById<MyWebView>(R.id.mWebView) != null) {
                        requireView().findViewById<MyWebView>(R.id.mWebView)
                            .evaluateJavascript("javascript:changeDate(\"" + date + "\")",
                                ValueCallback { s -> LogUtils.i(">>>>>>>>>>$s") })
                    }
                }
            }

            override fun shouldOverrideUrlLoading(
                webView: WebView,
                urlNewString: String?
            ): Boolean {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false
            }
        }
        requireView().findViewById<MyWebView>(R.id.mWebView).setBackgroundResource(R.drawable.shape_white_nocard_ban_20)
        requireView().findViewById<MyWebView>(R.id.mWebView).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCalendarButtonClick() {
        try {
            val calendarView: CalendarView =
                requireView().findViewById<CalendarView>(R.id.calendarView)
            // The currently selected day seeds the dialog, so it opens on the same date the
            // calendar shows.
            val calendar: Calendar = calendarView.getSelectedCalendar()
            val day = calendar.day
            val month = calendar.month
            val year = calendar.year
            val dialog = CalendarWithDateDialog.newInstance(object : OnCalendarDaySelectedListener {
                override fun onSelected(year: Int, month: Int, day: Int, isClick: Boolean) {
                    // The future check runs before the isClick check, so even a non-click
                    // selection of a future day shows the toast.
                    if (NowTimeUtils.getLongYYMMMDD(
                            TimeDataUtils.getFrindlyStringDay(
                                year,
                                month,
                                day
                            )
                        ) > System.currentTimeMillis()
                    ) {
                        ToastNewUtils.showToast("请选择正确时间")
                    } else {
                        // Non-click selections stop here without moving the calendar or the page.
                        if (!isClick) {
                            return
                        }
                        // The inline calendar is moved to the picked day so both calendars agree.
                        setCalendarDate(year, month, day)
                        var monthStr: String = month.toString()
                        var dayStr: String = day.toString()
                        // Pads single digits to match getDay's output; for example, month 3 and
                        // day 7 become "03" and "07".
                        if (month < 10) {
                            monthStr = "0$month"
                        }
                        if (day < 10) {
                            dayStr = "0$day"
                        }
                        date = year.toString() + "-" + monthStr + "-" + dayStr
                        requireView().findViewById<MyWebView>(R.id.mWebView)
                            .evaluateJavascript("javascript:changeDate(\"" + date + "\")",
                                ValueCallback { s -> LogUtils.i(">>>>>>>>>>") })
                        println("DetailSleepFragment OnCalendarDaySelectedListener year:" + year + ",month:" + month + ",day:" + day + ",")
                    }
                }

            }, year, month, day)
            dialog.show(requireActivity().getSupportFragmentManager(), "CalendarWithDateDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Null until initWebview runs; written by both selection paths and read when the first page
     * load finishes.
     */
    var date: String? = null
    override fun onDestroy() {
        super.onDestroy()
    }

    inner class MyJavascriptInterface {
        @JavascriptInterface
        fun startFunction() {
            LogUtils.i(">>>>>>>>>>")
        }

        @JavascriptInterface
        fun imageClick(src: String?) {
            LogUtils.i(">>>>>>>>>>")
        }
    }

    /**
     * Scrolling failures are printed and ignored, so the dialog path still updates date and the
     * page.
     */
    private fun setCalendarDate(year: Int, month: Int, day: Int) {
        try {
            requireView().findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(year, month, day)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
