/*
 * Shows a list of dish records for one meal type and lets the user pick one to add. The caller's
 * "style" extra sets the title, the view model's dish results fill the adapter, and tapping a row
 * opens a selection dialog. Choosing in that dialog closes the screen.
 */
package com.yx.yunxhs.biz.health.record.diet

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels

import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.HealthRecordViewModel
import com.yx.yunxhs.biz.health.data.record.entity.Record
import com.yx.yunxhs.biz.health.events.DietSearchListAdapter
import com.yx.yunxhs.common.widgets.dialog.AddRecordSelectDialog

class HealthDietSearchActivity : BaseActivity() {
    override fun getActivityConfig(): ActivityConfig
        = ActivityConfig(true)
    override fun getLayoutId(): Int
        = R.layout.activity_health_diet_search
    /**
     * The view model is scoped to this activity through viewModels(), so its data survives
     * configuration changes such as rotation.
     */
    private val healthRecordModel: HealthRecordViewModel by viewModels()
    private val mDietSearchAdapter: DietSearchListAdapter by lazy { DietSearchListAdapter() }

    private fun initObserver() {
        // Observing with this activity as lifecycle owner stops updates once it is destroyed, and
        // replaceData swaps the whole list rather than appending.
        healthRecordModel.healthDishesEntity.observe(this) {
            // An empty result clears the list.
            mDietSearchAdapter.replaceData(it.records)
        }
    }

    override fun initOnCreate() {
        // This is null when the screen is started without the extra, and getCurrentTitle accepts
        // that.
        val dietType = intent.getStringExtra("style")

        val textView = findViewById<TextView>(R.id.textTitle)
        textView.text = getCurrentTitle(dietType)
        initObserver()
        initListener()
        mDietSearchAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as Record
            val dialog = AddRecordSelectDialog.newInstance(item)
            // A selection in the dialog finishes this activity, returning to whichever screen
            // launched it.
            dialog.setOnSelectListener { finish() }
            dialog.show(supportFragmentManager)
        }
        initEditListener()
    }

    private fun showInputTips(et_text: EditText) {
        et_text.isFocusable = true
        et_text.isFocusableInTouchMode = true
        et_text.requestFocus()
        val inputManager = et_text.context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        inputManager.showSoftInput(et_text, 0)
    }

    private fun initListener() {
        val imageView = findViewById<ImageView>(R.id.imageBack)
        imageView.setOnClickListener {
            finish()
        }
    }

    private fun initEditListener() {
    }

    // Unknown or missing meal types fall back to breakfast
    private fun getCurrentTitle(type: String?): String {
        // For example, type "3" yields "记晚餐", and null yields "记早餐".
        val currentTitle = when (type) {
            "1" -> {
                "记早餐"
            }
            "2" -> {
                "记午餐"
            }
            "3" -> {
                "记晚餐"
            }
            "4" -> {
                "记加餐"
            }
            else -> {
                "记早餐"
            }
        }
        return currentTitle
    }

    companion object {
        const val addType = 0

        /**
         * style is forwarded unchanged, so null gives the breakfast title. No new-task flag is
         * added, so callers should pass an Activity context.
         */
        fun goToPage(context: Context, style: String?) {
            val goIntent = Intent(context, HealthDietSearchActivity::class.java).apply {
                putExtra("style", style)
            }
            context.startActivity(goIntent)
        }
    }
}
