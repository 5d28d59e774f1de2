/*
 * Lets the user look up a drug by name and return the chosen one to the calling screen. A query
 * from the search field goes to MedicalModel.selectMedicine, sent by the search button or the
 * Enter key. The model's searchMedicalList then shows either the result list or the empty view.
 * The caller gets a SearchMedicalItem under "searchMedicalItem" with result code 2, either from a
 * tapped row or from a typed name saved through addSelectMedicine.
 */
package com.yx.yunxhs.newbiz.activity.card.medical

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.activity.card.medical.adapter.MedicalSearchNameAdapter
import com.yx.yunxhs.newbiz.activity.card.medical.data.MedicalModel
import com.yx.yunxhs.newbiz.activity.card.medical.data.SearchMedical
import com.yx.yunxhs.newbiz.activity.card.medical.data.SearchMedicalItem
import com.yx.yunxhs.newbiz.utils.KeyboardktUtils

/**
 * 搜索药品
 */
class SearchActivity : BaseActivity() {
    /**
     * Scoped to this activity by viewModels, so the search results survive a configuration change.
     */
    private val medicalModel by viewModels<MedicalModel>()
    /**
     * One adapter instance, shared by the RecyclerView setup and the row click listener.
     */
    private val medicalSearchAdapter: MedicalSearchNameAdapter by lazy { MedicalSearchNameAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.activity_medical_search
    }

    override fun initOnCreate() {
        initListener()
        initData()
    }

    private fun initData() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerview).adapter = medicalSearchAdapter

    }

    private fun initListener() {
        // A single instance, captured by the list observer to hide the keyboard after each result.
        val keyboardktUtils = KeyboardktUtils()
        findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            // The search runs only when checkBlank yields a non-null value.
            checkBlank(findViewById(R.id.etSearchInput), "请输入药品名")?.let {
                val serchModel = SearchMedical()
                serchModel.drugName = it
                medicalModel.selectMedicine(serchModel)
            }
        }
        findViewById<TextView>(R.id.tvEnsure).setOnClickListener {
            // Taps within the fast-click window are dropped, so one tap sends one add request.
            if (Utils.isFastClick()){
                return@setOnClickListener
            }
           checkBlank(findViewById(R.id.etMedicalName), "请输入完整的药品名称")?.let {
               val serchModel = SearchMedical()
               serchModel.drugName = it
               // The callback gets the id from the model, and the returned item pairs it with the
               // typed name.
               medicalModel.addSelectMedicine(serchModel) { id ->
                   val searchMedicalIteam = SearchMedicalItem()
                   searchMedicalIteam.drugName = it
                   searchMedicalIteam.id = id
                   ToastNewUtils.showToast("添加成功")
                   val intent = Intent()
                   intent.putExtra("searchMedicalItem", searchMedicalIteam)
                   // Code 2 is also used by the row tap path, so the caller handles a saved name
                   // and a picked row the same way.
                   setResult(2, intent)
                   finish()
               }
           }
        }

        medicalModel.searchMedicalList.observe(this, Observer {
            // A null list and an empty list both show RlEmpty; old rows stay in the adapter but
            // are hidden.
            if (it!=null&&it.isNotEmpty()) {
                findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.RlEmpty).visibility = View.GONE
                medicalSearchAdapter.replaceData(it)
            } else {
                findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.RlEmpty).visibility = View.VISIBLE
            }
            val editText = findViewById<EditText>(R.id.etMedicalName)
            keyboardktUtils.hideKeyboard(editText)
        })
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        medicalSearchAdapter.setOnItemClickListener { adapter, view, position ->
            val searchMedicalItem = adapter.getItem(position) as SearchMedicalItem
            val intent = Intent()
            intent.putExtra("searchMedicalItem", searchMedicalItem)
            setResult(2, intent)
            finish()
        }
        findViewById<EditText>(R.id.etSearchInput).setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                //回车键事件
                checkBlank(findViewById(R.id.etSearchInput), "请输入药品名")?.let {
                    val serchModel = SearchMedical()
                    serchModel.drugName = it
                    medicalModel.selectMedicine(serchModel)
                }
            }
            // Returning false leaves the key event unconsumed, so the EditText still handles it.
            false
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }
   private var mOnGlobalLayoutListener:ViewTreeObserver.OnGlobalLayoutListener?=null
}
