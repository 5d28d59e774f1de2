package com.yx.yunxhs.newbiz.activity.mine.setting

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMTextMessageBody
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.easeui.ECChatActivity
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.activity.mine.data.MineNewModel
import com.yx.yunxhs.newbiz.activity.mine.data.NewsRes
import com.yx.yunxhs.newbiz.adapter.NewsAdapter
import com.yx.yunxhs.newbiz.dialog.BloodPressureDescDialog
import kotlinx.android.synthetic.main.activity_news.*

class NewsActivity : BaseActivity() {
    companion object {
        fun goToPage(context: Context) {
            val intent = Intent(context, NewsActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val mineNewModel: MineNewModel by viewModels()
    private val newsAdapter: NewsAdapter by lazy { NewsAdapter() }
    var dataList = ArrayList<NewsRes>()
    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false, R.color.colors_ffffffff,
            R.color.colors_ffffffff, true, true
        )
    }

    override fun initOnCreate() {
        initData()
        initListener()
        tvTitle.text = "消息"
        tvRightTitle.text = "全部已读"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_news
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }

        //获取环信会话列表
        val conversationList: Map<String, EMConversation> =
            EMClient.getInstance().chatManager().getAllConversations()
        LogUtils.i("消息数量：" + conversationList.size)
        mineNewModel.newsList.observe(this, Observer<List<NewsRes>> {
            dataList.clear()
            dataList.addAll(it)
            newsAdapter.replaceData(dataList)
            // Chat rows are appended after the server rows just loaded into dataList, which the
            // outer observer clears first, so the adapter shows server messages first and then
            // chat rows.
            mineNewModel.docsList.removeObservers(this)
            mineNewModel.docsList.observe(this, Observer {
                if (it != null && it.isNotEmpty()) {
                    for (index in 0 until it.size) {
                        val res = it.get(index)
                        // Uses the conversation snapshot read once above. A row is added only for
                        // a doc whose id equals a conversation key and that has unread messages.
                        for (entry in conversationList) {
                            LogUtils.i("value:" + entry.key + " " + res.id)
                            if (entry.value.unreadMsgCount != 0 && entry.key.equals(res.id)) {
                                val newsRes = NewsRes()
                                newsRes.id = entry.key
                                // Only bodies whose text starts with "txt" are cast to
                                // EMTextMessageBody; any other type shows a fixed placeholder
                                // instead.
                                if (entry.value.lastMessage.body.toString().startsWith("txt")) {
                                    val m: EMTextMessageBody =
                                        entry.value.lastMessage.body as EMTextMessageBody
                                    newsRes.content = m.getMessage()
                                } else {
                                    newsRes.content = "您有一条未读消息"
                                }
                                newsRes.createAt =
                                    NowTimeUtils.getFormat(entry.value.lastMessage.msgTime)
                                newsRes.imgUrl = res.avatar
                                newsRes.count = entry.value.unreadMsgCount
                                newsRes.isRead = 0
                                // -1 marks a chat row, so a click opens ECChatActivity. isRead 0
                                // also makes that click send modifyRead.
                                newsRes.value = -1
                                newsRes.mname = res.name
                                dataList.add(newsRes)
                            }
                        }
                    }
                    newsAdapter.replaceData(dataList)
                }
            })
        })
        mineNewModel.selectMessage()

        tvRightTitle.setOnClickListener {
            // The page closes only after the read-all call completes.
            mineNewModel.modifyReadAll {
                finish()
            }
        }

        // Docs load only for a user with an id; otherwise no chat rows ever appear.
        if (null != UserInfoUtil.get().userInfo?.id) {
            mineNewModel.getNewsDocs(UserInfoUtil.get().userInfo?.id!!)
        }
    }

    fun initData() {

        val layoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        recyclerview.layoutManager = layoutManager
        recyclerview.adapter = newsAdapter
        recyclerview.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        newsAdapter.setOnItemClickListener { adapter, view, position ->
            val res: NewsRes = adapter.getItem(position) as NewsRes
            // 1 opens scale news, 2 and 3 show the blood-pressure dialog, and -1 opens chat. Other
            // values open nothing, but the row is still marked read below.
            when (res.value) {
                1 -> {
                    startActivity(
                        Intent(this, ScaleNewsActivity::class.java).putExtra(
                            "id",
                            res.extend
                        ).putExtra("mname", res.mname)
                    )
                }
                2, 3 -> {
                    // mname must be non-null for types 2 and 3, or !! throws.
                    val dialog = BloodPressureDescDialog.newInstance(res.mname!!, res.remind)
                    dialog.show(supportFragmentManager)
                }

                -1 -> {
                    ECChatActivity.goToPage(this, res.id!!, StringUtils.trimToEmpty(res.imgUrl), StringUtils.trimToEmpty(res.mname))
                }
            }
            if (res.isRead == 0) {
                mineNewModel.modifyRead(res.id!!) {
                    // Reloading re-emits newsList, which rebuilds the whole list.
                    mineNewModel.selectMessage()
                }
            }
        }
    }
}
