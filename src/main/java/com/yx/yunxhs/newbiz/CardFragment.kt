/*
 * Shows card-home items in a vertical list backed by CardModel. onViewCreated sets the header
 * click and binds the adapter to the model's observed list. onResume then passes the signed-in
 * user's id to cardModel.getCardHomeList, so each return to the screen can refresh the list
 * through that observer.
 */
package com.yx.yunxhs.newbiz

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.activity.card.data.CardModel
import com.yx.yunxhs.newbiz.activity.card.CardActivity
import com.yx.yunxhs.newbiz.adapter.CardHomeAdapter
import kotlinx.android.synthetic.main.fragment_card.*

class CardFragment : BaseFragment() {

    // Lazy, so each fragment instance keeps one adapter.
    private val cardHomeAdapter by lazy { CardHomeAdapter() }
    private val cardModel by viewModels<CardModel>()

    companion object {

        @JvmStatic
        fun newInstance() = CardFragment()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_card;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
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
        // Tied to viewLifecycleOwner so the observer ends with the view; each emission replaces
        // the whole adapter content.
        cardModel.getCardHomeList().observe(viewLifecycleOwner) { cardHomeAdapter.replaceData(it) }
    }

    override fun onResume() {
        super.onResume()
        // With no user or id, no request is made and the list keeps its last data.
        UserInfoUtil.get().userInfo?.id?.let { cardModel.getCardHomeList(it) }
    }

    private fun initListener() {
        tvRight.setOnClickListener {
            startActivity(Intent(requireContext(),CardActivity::class.java))
        }
    }

}
