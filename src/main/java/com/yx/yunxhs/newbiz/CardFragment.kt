package com.yx.yunxhs.newbiz

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.newbiz.activity.card.CardActivity
import com.yx.yunxhs.newbiz.adapter.CardHomeAdapter
import kotlinx.android.synthetic.main.fragment_card.*

class CardFragment : BaseFragment() {

    // Built on first use and kept for the fragment's lifetime, so a recreated view reattaches the
    // same adapter.
    private val cardHomeAdapter by lazy { CardHomeAdapter() }

    companion object {

        @JvmStatic
        fun newInstance() = CardFragment()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_card;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Synthetic references such as tvRight and recyclerview resolve only after the view is
        // created, so all view setup runs from here.
        initListener()
        initdata()
    }

    private fun initdata() {
        var list = ArrayList<String>()
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")

        recyclerview.layoutManager = LinearLayoutManager(InnerAPI.context,LinearLayoutManager.VERTICAL,false)
        recyclerview.adapter = cardHomeAdapter
    }

    private fun initListener() {
        tvRight.setOnClickListener {
            startActivity(Intent(requireContext(),CardActivity::class.java))
        }
    }

}
