/*
 * Home-screen ViewModel that sends requests through the shared HomeRepository and returns results
 * either as LiveData or as callbacks. Each request method starts a coroutine in GlobalScope with
 * the common coroutine handler. It awaits the repository's deferred result, obtained on the IO
 * dispatcher, then switches to the main dispatcher to check the response code. A code of "0"
 * counts as success; any other code shows the server message as a toast, and thrown exceptions go
 * to error(), which maps them to a code and a toast. Video list, home detail and day/week report
 * results land in LiveData fields that screens observe, while the other methods report through
 * their success callback.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.biz.mine.data.CheckVersionReq
import com.yx.yunxhs.biz.mine.data.HealthEvaluation
import com.yx.yunxhs.biz.mine.data.HealthEvaluationUpdata
import com.yx.yunxhs.biz.mine.data.HomeDayWeekReport
import com.yx.yunxhs.biz.mine.data.HomeDetail
import com.yx.yunxhs.biz.mine.data.VideoListBean
import com.yx.yunxhs.biz.mine.data.VideoListReq
import com.yx.yunxhs.common.base.CoroutineHandler
import com.yx.yunxhs.newbiz.base.BaseViewModel
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeModel(application: Application) : BaseViewModel(application) {
    /**
     * The repository is fetched lazily from its singleton instance, so every HomeModel shares the
     * same repository and whatever state it holds.
     */
    internal val repo: HomeRepository by lazy { HomeRepository.instance }

    /**
     * Each read asks the repository again, so this returns whatever LiveData the repository
     * currently holds; selectHealthEvaluation is what fills it.
     */
    val healthEvaluation: LiveData<List<HealthEvaluation>>
        get() = repo.getHealthEvaluationList()

    internal val videoListBeanLiveData by lazy { MutableLiveData<VideoListBean>() }

    val videoList: LiveData<VideoListBean>
        /**
         * On the JVM this getter would be named getVideoList and clash with the function below;
         * the annotation renames it so both can exist, and both return the same LiveData instance.
         */
        @JvmName("videoList") get() = videoListBeanLiveData
    fun getVideoList(): LiveData<VideoListBean> = videoListBeanLiveData

    private val homeDetailLiveData by lazy { MutableLiveData<HomeDetail>() }

    fun getHomeDetail(): LiveData<HomeDetail> = homeDetailLiveData

    internal val homeDayWeekReportLiveData by lazy { MutableLiveData<HomeDayWeekReport>() }

    fun getHomeDayWeekReport(): LiveData<HomeDayWeekReport> = homeDayWeekReportLiveData

    fun selectHealthEvaluation(activity: Activity) {
        // The work is passed to a two-argument selectHealthEvaluation that receives this
        // coroutine's scope; this method only launches it.
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            // SelectHealthEvaluation fills repo.healthEvaluationList, which healthEvaluation exposes.
            selectHealthEvaluation(activity, this)
        }
    }

    fun HealthEvaluationUpdata(activity: Activity, healthEvaluationUpdata: HealthEvaluationUpdata, success: (Boolean) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                // withContext only obtains the repository's deferred on the IO dispatcher; the
                // result itself is awaited on the next line, back in the launching context.
                val deferred = withContext(Dispatchers.IO) { repo.HealthEvaluationUpdata(healthEvaluationUpdata) }
                val result = deferred.await()
                // Result handling runs in a child coroutine on the main dispatcher, so the
                // callback and toast execute on the UI thread.
                launch(Dispatchers.Main) {
                    // Only the string "0" means success; on any other code the callback is not
                    // called, and the toast falls back to a fixed text when message is null.
                    if (result.code == "0") {
                        success(true)
                    } else
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            } catch (e: Exception) {
                // On an exception the callback is never invoked, so callers learn of the failure
                // only through the toast shown by error.
                error(e)
            }
        }
    }

    fun HealthEvaluationDelete(success: (Boolean) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val deferred = withContext(Dispatchers.IO) { repo.HealthEvaluationDelete() }
                val result = deferred.await()
                launch(Dispatchers.Main) {
                    if (result.code == "0") {
                        // The callback only ever receives true; a failure leaves it uncalled
                        // rather than passing false.
                        success(true)
                    } else
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    fun HealthCheckVesion(checkVersionReq: CheckVersionReq, success: (String) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val deferred = withContext(Dispatchers.IO) { repo.HealthCheckVesion(checkVersionReq) }
                val result = deferred.await()
                launch(Dispatchers.Main) {
                    if (result.code == "0") {
                        // On success the response data is handed to the caller as a String.
                        success(result.data)
                    } else
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    fun VideoList(videoListReq: VideoListReq) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val deferred = withContext(Dispatchers.IO) { repo.VideoList(videoListReq) }
                val result = deferred.await()
                launch(Dispatchers.Main) {
                    if (result.code == "0") {
                        // Replaces the previous video list; observers only see the latest
                        // response. A failure posts null, so the lists still end their indicators.
                        videoListBeanLiveData.postValue(result.data)
                    } else {
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                        videoListBeanLiveData.postValue(null)
                    }
                }
            } catch (e: Exception) {
                error(e)
                // The exception path also posts null after the error toast, matching the
                // failed-code branch above.
                videoListBeanLiveData.postValue(null)
            }
        }
    }

    fun GetVideoDetail(id: String, success: (String) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val deferred = withContext(Dispatchers.IO) { repo.GetVideoDetail(id) }
                val result = deferred.await()
                launch(Dispatchers.Main) {
                    if (result.code == "0") {
                        success(result.data)
                    } else
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    fun GetHomeDetail() {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val deferred = withContext(Dispatchers.IO) { repo.GetHomeDetail() }
                val result = deferred.await()
                launch(Dispatchers.Main) {
                    if (result.code == "0") {
                        // Unlike VideoList, a failure here posts nothing, so observers keep the
                        // previous HomeDetail.
                        homeDetailLiveData.postValue(result.data)
                    } else
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    fun getDayWeek() {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val deferred = withContext(Dispatchers.IO) {
                    repo.getDayWeek()
                }
                val result = deferred.await()
                launch(Dispatchers.Main) {
                    if (result.code == "0") {
                        // As with home detail, only a success updates the report; a failure leaves
                        // the last value in place.
                        homeDayWeekReportLiveData.postValue(result.data)
                    } else
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    // Maps the failure to an error code and message and shows the message as a toast
    fun error(e: Exception) {
        // Gson parses an empty JSON object into a BaseResult through the TypeToken, giving a fresh
        // instance whose code and message are set below.
        val type: Type = object : TypeToken<BaseResult<Any?>>() {}.type
        val result = Gson().fromJson<Any>("{}", type) as BaseResult<*>
        LogUtils.i(e.message + ">>>")
        // Each exception type maps to one code. For example, a SocketTimeoutException lands in the
        // second branch and yields code "-3", while any unlisted exception, such as an
        // IllegalStateException, falls to "-1".
        when (e) {
            is ConnectException -> {
                result.code = "-2"
                result.message = "连接异常"
            }
            is TimeoutException, is SocketTimeoutException -> {
                result.code = "-3"
                result.message = "网络连接超时"
            }
            is JsonParseException -> {
                result.code = "-4"
                result.message = "数据解析异常"
            }
            else -> {
                result.code = "-1"
                result.message = "服务器异常"
            }
        }
        ToastNewUtils.showToast(result.message)
        // This second log line records the original exception message together with the mapped
        // code and message.
        LogUtils.i(e.message + ">>>" + result.code + " " + result.message)
    }
}
