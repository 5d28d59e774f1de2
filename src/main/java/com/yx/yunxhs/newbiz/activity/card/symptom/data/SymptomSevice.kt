package com.yx.yunxhs.newbiz.activity.card.symptom.data

import com.veltatix.xlib.net.aplha.BaseResult
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 功能：症状service
 */
interface SymptomSevice {
    /**
     * 获取我的症状列表
     */
    @POST("/punch/c/symptom/my-list")
    fun getMySymptomList(@Body symptomListReq: SymptomListReq): Deferred<BaseResult<List<SymptomSearchListBean>>>

    /**
     * 获取搜索的症状列表
     */
    @GET("/punch/c/symptom/list")
    fun getSearchSymptomList(@Query("name") name: String): Deferred<BaseResult<List<SymptomSearchListBean>>>

    /**
     * 添加搜索的症状列表
     */
    @POST("/punch/c/symptom")
    fun addSearchSymptomList(@Body addSymptomListReq: addSymptomListReq): Deferred<BaseResult<List<SymptomSearchListBean>>>

    /**
     * 删除某个症状
     */
    @DELETE("/punch/c/symptom/{id}")
    fun deleteSymptom(@Path("id")id:String): Deferred<BaseResult<Any>>
}
