/*
 * Lets the user search symptoms by name and shows the matches in a list, or an empty-state panel
 * when nothing matches. A search can start from the search button or the keyboard Enter key. Both
 * pass the value from checkBlank to SymptomModel.getSearchSymptomList and hide the keyboard. The
 * LiveData observer copies each result into arrayList. The add callback indexes into that list to
 * hand the chosen entry to setSymptomSearch before closing the screen. Tapping a row opens a
 * dialog with the entry's name and definition.
 */
package com.yx.yunxhs.newbiz.activity.card.symptom

import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.base.BaseActivity
import com.solveno.mybluetooths.utils.LogUtils
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.symptom.adapter.SymptomSearchAdapter
import com.yx.yunxhs.newbiz.activity.card.symptom.data.SymptomModel
import com.yx.yunxhs.newbiz.activity.card.symptom.data.SymptomSearchListBean
import com.yx.yunxhs.newbiz.dialog.BloodPressureDescDialog
import com.yx.yunxhs.newbiz.utils.KeyboardktUtils
import kotlinx.android.synthetic.main.activity_symptomsearch.*

class SymptomSearchActivity : BaseActivity() {
    // Read by the add callback using the adapter's position, so its order has to stay the same as
    // what the adapter shows.
    var arrayList = ArrayList<SymptomSearchListBean>()
    private val symptomModel: SymptomModel by viewModels()

    override fun getLayoutId() = R.layout.activity_symptomsearch

    override fun initOnCreate() {
        initData()
        initListener()
    }

    private fun initData() {
        val symptomAdapter = SymptomSearchAdapter()
        val linearLayoutManager = LinearLayoutManager(
            InnerAPI.context,
            LinearLayoutManager.VERTICAL,
            false
        )


        recyclerview.setLayoutManager(linearLayoutManager)
        recyclerview.setAdapter(symptomAdapter)


        symptomModel.symptomSearchList.observe(
            this@SymptomSearchActivity,
            Observer { symptomSearchListBeans ->
                run {
                    // Cleared first so an empty result leaves no stale entries behind. In the
                    // empty branch the adapter is not refreshed; the list is only hidden behind
                    // RlEmpty.
                    arrayList.clear()
                    if (symptomSearchListBeans.size > 0) {
                        arrayList.addAll(symptomSearchListBeans)
                        RlEmpty.visibility = View.GONE
                        recyclerview.setVisibility(View.VISIBLE)
                        symptomAdapter.replaceData(arrayList)
                    } else {
                        RlEmpty.visibility = View.VISIBLE
                        recyclerview.setVisibility(View.GONE)
                    }
                }
            })


        //添加症状事件
        symptomAdapter.setOnAddClickListener(object : SymptomSearchAdapter.OnAddClickLister {
            override fun onAddClick(view: View, index: Int) {
                LogUtils.i("添加$index")
                // The entry is read before the list is cleared on the next line, because after
                // that any index would be out of range.
                symptomModel.setSymptomSearch(arrayList[index])
                arrayList.clear()
                symptomAdapter.notifyDataSetChanged()
                finish()

            }

        })


        //点击显示症状说明
        symptomAdapter.setOnItemClickListener { adapter, view, position ->
            val searchListBean = adapter.getItem(position) as SymptomSearchListBean
            // Both name and definition must be non-null here, because the !! operators throw
            // otherwise.
            val dialog = BloodPressureDescDialog.newInstance(searchListBean.name!!,

                searchListBean.definition!!

            )
            dialog.show(supportFragmentManager)

        }

    }


    private fun initListener() {

        val keyboardktUtils = KeyboardktUtils()

        ivBack.setOnClickListener {
            finish()
        }


        //搜索
        tvSearch.setOnClickListener {
            // The search runs only when checkBlank returns a non-null value; if it returns null,
            // nothing is sent and the keyboard stays open.
            checkBlank(etSearchInput, "请输入症状名称")?.let { it1 ->
                symptomModel.getSearchSymptomList(
                    it1
                )
                keyboardktUtils.hideKeyboard(etSearchInput)

            }

        }


        //软键盘搜索按钮事件
        etSearchInput.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    checkBlank(etSearchInput, "请输入症状名称")?.let { it1 ->
                        symptomModel.getSearchSymptomList(
                            it1
                        )
                        keyboardktUtils.hideKeyboard(etSearchInput)
                    }
                }
                // Returning false does not consume the key, so the EditText still handles Enter
                // and every other key itself.
                return false
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()

        RlEmpty.visibility = View.GONE
        recyclerview.setVisibility(View.VISIBLE)

        arrayList.clear()


    }


}
