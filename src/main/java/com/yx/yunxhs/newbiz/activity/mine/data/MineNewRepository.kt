/*
 * Gives one shared entry point to the message, template, detail and help requests, and holds
 * LiveData for the message list and read status. The instance is built once, under a lock, on
 * first access. The Retrofit service is created lazily on the first request. Each request method
 * hands back the service's Deferred unchanged, so callers await it and check the BaseResult
 * themselves.
 */
package com.yx.yunxhs.newbiz.activity.mine.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.net.aplha.HttpManager

import kotlinx.coroutines.Deferred

import kotlin.LazyThreadSafetyMode

class MineNewRepository {
    companion object {
        val instance: MineNewRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MineNewRepository()
        }
    }

    private val mineNewService by lazy {
        HttpManager.getYunxiRetrofit().create(MineNewService::class.java)
    }


    //消息read
    private val isReadStatus: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    //消息list   selectMessage
    private val newsListLive: MutableLiveData<List<NewsRes>> by lazy { MutableLiveData<List<NewsRes>>() }

    fun getNewsList(): LiveData<List<NewsRes>> = newsListLive

    fun setNewsList(data: List<NewsRes>?) {
        // Setting value directly must happen on the main thread, and observers see the change at
        // once.
        newsListLive.value = data
    }
    fun getReadStatus(): LiveData<Int> = isReadStatus
    fun setReadStatus(data: Int?) {
        // postValue may be called from any thread and delivers on the main thread; if several
        // posts arrive before it runs, only the last is kept.
        isReadStatus.postValue(data)
    }

    /**
     * 模板
     */
    fun getTemplate(id: String): Deferred<BaseResult<TemplateRes>> = mineNewService.getTemplate(id)

    /**
     * 单条消息标记已读
     */
    fun modifyRead(id: String): Deferred<BaseResult<Any>> = mineNewService.modifyRead(id)

    /**
     * 忽略所有
     */
    fun modifyReadAll(): Deferred<BaseResult<Any>> = mineNewService.modifyReadAll()

    /**
     * 消息列表
     */
    fun selectMessage(): Deferred<BaseResult<List<NewsRes>>> = mineNewService.selectMessage()

    /**
     * 消息的状态 （有消息 无消息 ）
     */
    fun isRead(): Deferred<BaseResult<Int>> = mineNewService.isRead()

    /**
     * 详情
     */
    fun getNewsDocs(id: String): Deferred<BaseResult<List<DocsRes>>> =
        mineNewService.getNewsDocs(id)

    /**
     * 帮助
     */

    fun getNewsGuide(): Deferred<BaseResult<List<NewsGuideItem>>> =
        mineNewService.getNewsGuide()
}
