/*
 * Fetches home-screen health data through the repository and exposes each result as read-only
 * LiveData for the UI to observe. Each fetch method follows the same path: it launches on
 * GlobalScope, gets a Deferred from the repository on Dispatchers.IO, awaits it, then on
 * Dispatchers.Main either posts the data when the result code is "0" or toasts the server's
 * message. Thrown exceptions, in every method except upsertPatientRelation, go to error, which
 * maps them to a code and message and toasts that message. Patient-center data is stored in the
 * repository rather than in this class, so it is read back through the repository.
 */
package com.yx.yunxhs.newbiz.home.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.common.base.CoroutineHandler
import com.yx.yunxhs.newbiz.activity.home.AbmormalReq
import com.yx.yunxhs.newbiz.activity.home.AbnormalTrendType
import com.yx.yunxhs.newbiz.activity.home.ErrorEventsBean
import com.yx.yunxhs.newbiz.activity.home.HighAbmormal
import com.yx.yunxhs.newbiz.activity.home.HomeTrendReq
import com.yx.yunxhs.newbiz.activity.home.HomeTrendRes
import com.yx.yunxhs.newbiz.activity.home.HrvItemBean
import com.yx.yunxhs.newbiz.activity.home.PatientCenterBean
import com.yx.yunxhs.newbiz.activity.home.RadarBean
import com.yx.yunxhs.newbiz.activity.mine.data.TypeBean
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each public LiveData property is a getter over a lazily created private MutableLiveData, so
 * observers cannot post values themselves.
 */
class HomeNewModel:ViewModel(){
    val patientRelation: LiveData<RadarBean>
        get() = patientRelationData
    val homeTrendRes: LiveData<HomeTrendRes>
        get() = homeTrendResData
    val hrvList: LiveData<List<HrvItemBean>>
        get() = hrvListData
    val abnormalList: LiveData<ErrorEventsBean>
        get() = abnormalEventsListData
    val abnormalNoteBean: LiveData<AbnormalTrendType>
        get() = abnormalNoteBeanData
    val highAbmormalList: LiveData<ArrayList<HighAbmormal>>
        get() = highAbmormalListData
    /**
     * This property reads the repository's LiveData on each access, not a field of this class;
     * getDetailCenter writes its result through repo.setPatientCenterBean instead of posting here.
     */
    val patientCenterBean: LiveData<PatientCenterBean>
        get() = repo.getPatientCenterBean()


    /**
     * The repository is resolved lazily on first use, so no repository access happens until a
     * property or fetch method touches it.
     */
    private val repo by lazy { HomeNewRepository.instance }
    /**
     * Each holder stays empty until its fetch method succeeds; a failed call leaves the previous
     * value in place.
     */
    private val patientRelationData by lazy { MutableLiveData<RadarBean>()}
    private val homeTrendResData by lazy { MutableLiveData<HomeTrendRes>() }
    private val hrvListData by lazy { MutableLiveData<List<HrvItemBean>>()}
    private val abnormalEventsListData by lazy { MutableLiveData<ErrorEventsBean>() }
    private val abnormalNoteBeanData by lazy { MutableLiveData<AbnormalTrendType>() }
    private val highAbmormalListData by lazy { MutableLiveData<ArrayList<HighAbmormal>>()}

    fun upsertPatientRelation(){
        // GlobalScope coroutines are not cancelled when this ViewModel is cleared, so a request
        // started here can still complete and post after the screen is gone.
        GlobalScope.launch(CoroutineHandler.getCoroutineHandler()) {
            // withContext returns the repository's Deferred itself; the await below suspends until
            // the request completes.
            val createAsyncDeferred: Deferred<BaseResult<RadarBean>>  = withContext(Dispatchers.IO) {
                repo.upsertPatientRelation()
            }
            val result = createAsyncDeferred.await()
            // The child launch switches to Main for the toast; postValue would also work from any
            // thread.
            launch(Dispatchers.Main) {
                // A code of "0" is treated as success; any other code, for example "500", shows
                // the returned message and posts nothing.
                if ("0" == result.code) {
                        patientRelationData.postValue(result.data)

                } else {
                    ToastNewUtils.showToast(result.message)
                    // This branch has no try block, so an exception thrown by the request is not
                    // routed to error.
                    System.out.println("uploadAttachmentPhone failed")
                }
            }
        }
    }


    fun getDetailCenter(){
         //这里设置了异常捕捉，请求中的错误统一交给error处理
        GlobalScope.launch(CoroutineHandler.getCoroutineHandler()) {
            try {
                val createAsyncDeferred = withContext(Dispatchers.IO) {
                    repo.getDetailCenter()
                }
                val result = createAsyncDeferred.await()
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        // The data is handed to the repository, and the UI sees it only through
                        // patientCenterBean.
                        repo.setPatientCenterBean(result.data)

                    } else {
                        ToastNewUtils.showToast(result.message)
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    /**
     * The request object is passed through unchanged, and on success the whole response body
     * replaces homeTrendRes.
     */
    fun getHomeTrend(homeTrendReq: HomeTrendReq){
        GlobalScope.launch(CoroutineHandler.getCoroutineHandler()) {
            try {
                val createAsyncDeferred = withContext(Dispatchers.IO) {
                    repo  .getHomeTrend(homeTrendReq)
                }
                val result = createAsyncDeferred.await()
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        homeTrendResData.postValue(result.data)

                    } else {
                        ToastNewUtils.showToast(result.message)
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }
    /**
     * The date string is passed as is to the repository; the posted list replaces any earlier
     * list.
     */
    fun getHrv(date:String){
        GlobalScope.launch(CoroutineHandler.getCoroutineHandler()) {
            try {
                val asyncDeferred  = withContext(Dispatchers.IO){
                    repo  .getHrv(date)
                }
                val result = asyncDeferred.await()
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        hrvListData.postValue(result.data)
                    } else {
                        ToastNewUtils.showToast(result.message)
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }
    /**
     * On success the result replaces abnormalList's value.
     */
    fun getBbnormal(abmormalReq:AbmormalReq){
        GlobalScope.launch(CoroutineHandler.getCoroutineHandler()) {
            try {
                val asyncDeferred  = withContext(Dispatchers.IO){
                    repo  .getBbnormal(abmormalReq)
                }
                val result = asyncDeferred.await()
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        abnormalEventsListData.postValue(result.data)
                    } else {
                        ToastNewUtils.showToast(result.message)
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }
    /**
     * On success the result replaces abnormalNoteBean's value.
     */
    fun getBanormalList(date : TypeBean){
        GlobalScope.launch(CoroutineHandler.getCoroutineHandler()) {
            try {
               val createAsyncDeferred = withContext(Dispatchers.IO) {
                    repo.getBanormalList(date)
                }
                val result = createAsyncDeferred.await()
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        abnormalNoteBeanData.postValue(result.data)
                    } else {
                        ToastNewUtils.showToast(result.message)
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }
    /**
     * This call takes no parameters, and on success it replaces the list in highAbmormalList.
     */
    fun getHighBbnormal(){
        GlobalScope.launch(CoroutineHandler.getCoroutineHandler()) {
            try {
                val createAsyncDeferred = withContext(Dispatchers.IO) {
                    repo.getHighBbnormal()
                }
                val result = createAsyncDeferred.await()
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        highAbmormalListData.postValue(result.data)

                    } else {
                        ToastNewUtils.showToast(result.message)
                    }
                }
            } catch (e: Exception ) {
                error(e)
            }
        }
    }

    /**
     * Turns any exception from a fetch into a BaseResult with a negative code and a fixed message,
     * then toasts that message; the code is built but not returned or posted.
     */
    fun error(e: Exception) {
        val type: Type = object : TypeToken<BaseResult<*>>() {}.type
        // Parsing "{}" with the wildcard type yields an empty BaseResult, so code and message can
        // be set without a constructor.
        val base = Gson().fromJson<Any>("{}", type) as BaseResult<*>
        LogUtils.i(e.message+">>>")
        // Matching runs from the top, so the first matching branch wins; for example, a
        // SocketTimeoutException gets code "-3".
        when (e) {
            is ConnectException -> {
                base.code = "-2"
                base.message = "连接异常"
            }
            is TimeoutException, is SocketTimeoutException -> {
                base.code = "-3"
                base.message = "网络连接超时"
            }
            is JsonParseException -> {
                base.code = "-4"
                base.message = "数据解析异常"
            }else -> {
                base.code = "-1"
                base.message = "服务器异常"
            }
        }
        // The toast is posted to Main because error runs on whatever thread caught the exception.
        GlobalScope.launch(Dispatchers.Main) {
            ToastNewUtils.showToast(base.message)
        }
    }



}
