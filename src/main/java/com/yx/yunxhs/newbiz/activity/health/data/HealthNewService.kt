/*
 * Declares the Retrofit endpoints for health plans, banners and questionnaires, each returning a
 * Deferred BaseResult for a coroutine to await. Request classes are sent as JSON-style bodies, and
 * path parameters fill the braces in the URL.
 */
package com.yx.yunxhs.newbiz.activity.health.data

import com.veltatix.xlib.net.aplha.BaseResult
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface HealthNewService {

    @POST("/system/c/plan-health/page")
    fun GetHealthPlan(@Body healthPlanList: HealthPlanList)
            : Deferred<BaseResult<HealthPlanListRes>>

    @GET("/system/c/plan-health/item/{id}")
    fun GetHealthPlanDetail(@Path("id") id: String)
            : Deferred<BaseResult<HealthPlanDetail>>

    /**
     * Shares its name with the call above but takes no argument, hits a different path and yields
     * a different result type.
     */
    @GET("/punch/c/scheme/effect")
    fun GetHealthPlanDetail()
            : Deferred<BaseResult<HealthPlanNewDetail>>

    /**
     * 轮播图片数据
     * @param code String 图片类型编码
     */
    @GET("/operate/c/image/{code}")
    fun GetBanner(@Path("code") code: String)
            : Deferred<BaseResult<BannerRes>>

    @GET("/question/c/question/questionLists")
    fun GetHealthQuestionLists()
            : Deferred<BaseResult<List<HealthQuestionItem>>>

    @POST("/question/c/question/questionAnswer")
    fun GetHealthQuestionAnswer(@Body healthQuestionAnswerReq: HealthQuestionAnswerReq)
            : Deferred<BaseResult<HealthQuestionAnswerRes>>
}
