/*
 * Declares the Retrofit GET endpoints for message templates, the message list, read marking, read
 * status, message detail and help guides. Each returns a Deferred, so the Retrofit instance needs
 * a call adapter that produces Deferred, and callers await it in a coroutine.
 */
package com.yx.yunxhs.newbiz.activity.mine.data

import com.veltatix.xlib.net.aplha.BaseResult

import kotlinx.coroutines.Deferred

import retrofit2.http.GET
import retrofit2.http.Path

interface MineNewService {

    /**
     * 消息模块
     */

    @GET("/operate/c/template/{id}")
    fun getTemplate(@Path(value = "id") code: String): Deferred<BaseResult<TemplateRes>>


    @GET("/message/c/message/selectMessage")
    fun selectMessage(): Deferred<BaseResult<List<NewsRes>>>

    /**
     * Marks one message read, with its id placed in the URL path.
     */
    @GET("/message/c/message/modifyRead/{id}")
    fun modifyRead(@Path(value = "id") id: String): Deferred<BaseResult<Any>>

    @GET("/message/c/message/modifyReadAll")
    fun modifyReadAll(): Deferred<BaseResult<Any>>

    @GET("/message/c/message/isRead")
    fun isRead(): Deferred<BaseResult<Int>>


    /**
     * 消息模块详情
     */
    @GET("/system/c/user/lists/{id}")
    fun getNewsDocs( @Path(value = "id") id: String): Deferred<BaseResult<List<DocsRes>>>

    /**
     * 帮助
     */
    @GET("/system/c/guide/list")
    fun getNewsGuide(): Deferred<BaseResult<List<NewsGuideItem>>>


}
