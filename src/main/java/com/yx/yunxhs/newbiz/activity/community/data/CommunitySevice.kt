/*
 * Declares the Retrofit endpoints behind the community home data. Select and save post a request
 * body, while delete sends a list of strings as the body of a DELETE through @HTTP with hasBody.
 * Each call returns a Deferred to be awaited.
 */
package com.yx.yunxhs.newbiz.activity.community.data

import com.veltatix.xlib.net.aplha.BaseResult
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.POST

interface CommunitySevice {

    /*
     * 查询社区首页信息
     * */
    @POST("/system/c/family/select")
    fun communitySelect(@Body communityReq: ComunityHomeReq?): Deferred<BaseResult<ComunityHomeRes>>

    /*
     * 添加家庭成员
     * */
    @POST("/system/c/family/save")
    fun communityAdd(@Body communityReq: ComunityHomeReq?): Deferred<BaseResult<ComunityHomeRes>>

    /*
    * 删除家庭成员
    * */
    @HTTP(method = "DELETE", path = "/system/c/family", hasBody = true)
    fun communityDelete(@Body arrayList: List<String>): Deferred<BaseResult<Any>>

}
