/*
 * Keeps health, task, event and user state as LiveData and fills it from LoginRepository calls.
 * Most request methods launch a coroutine in GlobalScope with CoroutineHandler.coroutineHandler,
 * call the repository inside Dispatchers.IO, await the deferred it returns, and on code "0" post
 * the data or run a callback. Because these coroutines live in GlobalScope, they are not tied to
 * the ViewModel's lifetime. Failure handling differs by method: some pass exceptions and bad codes
 * to error(), some toast the server message, and some only print the stack trace. User info and
 * the health summary bean are kept by the repository, so their getters read through repo instead
 * of fields here.
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.MD5Util
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.biz.health.data.report.entity.CurrentReportEntity
import com.yx.yunxhs.biz.mine.data.HealthBloodPressureRes
import com.yx.yunxhs.biz.mine.data.HealthBloodSuggerReq
import com.yx.yunxhs.biz.mine.data.HealthBloodSuggerRes
import com.yx.yunxhs.biz.mine.data.HealthEcgRes
import com.yx.yunxhs.biz.mine.data.HealthHomeBean
import com.yx.yunxhs.biz.mine.data.HealthNewBean
import com.yx.yunxhs.biz.mine.data.LoginRepository
import com.yx.yunxhs.biz.mine.data.UserInfo
import com.yx.yunxhs.biz.mine.data.YxhsPatientTask
import com.yx.yunxhs.common.base.CoroutineHandler
import com.yx.yunxhs.data.home.MessageEvent
import com.yx.yunxhs.data.home.MessageEventType
import java.io.File
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class HomeViewModel : ViewModel() {

    /**
     * Each holder is created on first access, and the same instance is then handed out by its
     * read-only getter. The internal ones are also written by the request methods below.
     */
    private val mutableEvents : MutableLiveData<ArrayList<MessageEvent>> by lazy { MutableLiveData<ArrayList<MessageEvent>>() }
    internal val mutableTaskData : MutableLiveData<YxhsPatientTask> by lazy { MutableLiveData<YxhsPatientTask>() }
    internal val mutableHealthBloodSuggerRes : MutableLiveData<HealthBloodSuggerRes> by lazy { MutableLiveData<HealthBloodSuggerRes>() }
    internal val mutableHealthBloodPressureRes : MutableLiveData<HealthBloodPressureRes> by lazy { MutableLiveData<HealthBloodPressureRes>() }
    internal val mutableHealthEcgRes: MutableLiveData<HealthEcgRes> by lazy { MutableLiveData<HealthEcgRes>() }
    internal val mutableHealthHomeBean: MutableLiveData<HealthHomeBean> by lazy { MutableLiveData<HealthHomeBean>() }
    /**
     * Every request method and both repository-backed getters go through this one instance.
     */
    internal val repo : LoginRepository by lazy { LoginRepository.getInstance() }

    /**
     * Neither this getter nor nowUser caches anything: every read returns whatever LiveData the
     * repository currently gives out.
     */
    val healthNewBean: LiveData<HealthNewBean> get() = repo.getHealthNewBean()
    fun getHealthEcg(): LiveData<HealthEcgRes> = mutableHealthEcgRes
    val healthHomeBean: LiveData<HealthHomeBean> get() = mutableHealthHomeBean
    val homeEvents: LiveData<ArrayList<MessageEvent>> get() {
        return mutableEvents
    }

    fun getHealthBloodSuggerRes(): LiveData<HealthBloodSuggerRes> {
        return mutableHealthBloodSuggerRes
    }

    fun getHealthBloodPressureRes(): LiveData<HealthBloodPressureRes> {
        return mutableHealthBloodPressureRes
    }
    val taskData : LiveData<YxhsPatientTask> get() {
        return mutableTaskData
    }

    val nowUser: LiveData<UserInfo> get() {
        return repo.getNowUserInfo()
    }
    /**
     * A fresh two-entry list replaces the old one on each call. It is set with value, not
     * postValue, so this must be called on the main thread.
     */
    fun fetchHomeEvents(){
        val events = arrayListOf<MessageEvent>()
        events.add(MessageEvent("异常心电", MessageEventType.TYPE_ECG.typeValue))
        events.add(MessageEvent("管家消息", MessageEventType.TYPE_NORMAL.typeValue))
        mutableEvents.value = events
    }

    /**
     * 请求
     */
    fun upsertUserInfo(userInfo: UserInfo, success: () -> Unit){
        // A part is added only for each non-null field. A UserInfo with just name and age set
        // sends two form parts, and the server never sees the other fields. Age and sex are sent
        // through toString.
        val builderList: MutableList<MultipartBody.Part> = ArrayList()
        if (userInfo.age != null) {
            builderList.add(MultipartBody.Part.createFormData("age", userInfo.age.toString()))
        }
        if (userInfo.name != null) {
            builderList.add(MultipartBody.Part.createFormData("name", userInfo.name!!))
        }
        if (userInfo.sex != null) {
            builderList.add(MultipartBody.Part.createFormData("sex", userInfo.sex.toString()))
        }
        if (userInfo.birthday != null) {
            builderList.add(MultipartBody.Part.createFormData("birthday", userInfo.birthday!!))
        }
        if (userInfo.height != null) {
            builderList.add(MultipartBody.Part.createFormData("height", userInfo.height!!))
        }
        if (userInfo.weight != null) {
            builderList.add(MultipartBody.Part.createFormData("weight", userInfo.weight!!))
        }
        // The avatar is treated as a local file path and uploaded as a file part, not as a text
        // field.
        if (userInfo.avatar != null) {
            val avatar: String = userInfo.avatar!!
            builderList.add(buildMultipartBody(avatar))
        }
        if (userInfo.city != null) {
            builderList.add(MultipartBody.Part.createFormData("city", userInfo.city!!))
        }
        if (userInfo.province != null) {
            builderList.add(MultipartBody.Part.createFormData("province", userInfo.province!!))
        }
        if (userInfo.county != null) {
            builderList.add(MultipartBody.Part.createFormData("county", userInfo.county!!))
        }
        if (userInfo.address != null) {
            builderList.add(MultipartBody.Part.createFormData("address", userInfo.address!!))
        }
        // The part list is built on the calling thread before the coroutine starts, so the
        // avatar's file name is fixed at call time.
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                // The IO block only obtains the repository's deferred response. await then
                // suspends the coroutine until the response arrives, and the rest of the body runs
                // in the launch context. The other request methods follow the same pattern.
                val baseResult = withContext(Dispatchers.IO) {
                    repo.upsertUserInfo(builderList)
                }.await()
                // success runs only when the call answers with code "0"; any other code shows the
                // server message instead. On an exception it is never called.
                if (baseResult.code == "0") {
                    success.invoke()
                } else {
                    ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * 请求
     */
    fun verifyCheck(success: (Boolean) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val baseResult = withContext(Dispatchers.IO) {
                    repo.verifyCheck()
                }.await()
                // Any non-"0" code passes false. An exception skips the callback entirely, so
                // callers get no answer in that case.
                success.invoke(baseResult.code=="0")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * 请求
     */
    fun healthBloodSuggerReq(req: HealthBloodSuggerReq){
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val baseResult = withContext(Dispatchers.IO) {
                    repo.healthBloodSuggerReq(req)
                }.await()
                // On success the data is posted, since this coroutine is not running on the main
                // thread.
                if (baseResult.code=="0"){
                    mutableHealthBloodSuggerRes.postValue(baseResult.data)
                }else{
                    // The server message is wrapped in a plain Exception, which error() maps to
                    // its catch-all branch. The toast shows the generic server-error text, and the
                    // server's own message is only logged.
                    error(java.lang.Exception(baseResult.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                error(e)
            }
        }
    }
    /**
     * This method follows the same flow as healthBloodSuggerReq, but it calls a different
     * repository endpoint and feeds the blood pressure LiveData.
     */
    fun healthBloodPressure(req: HealthBloodSuggerReq){
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val baseResult = withContext(Dispatchers.IO) {
                    repo.healthBloodPressure(req)
                }.await()
                if (baseResult.code=="0"){
                    mutableHealthBloodPressureRes.postValue(baseResult.data)
                }else{
                    error(java.lang.Exception(baseResult.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                error(e)
            }
        }
    }

    /**
     * This request takes no arguments. Its result feeds the LiveData returned by getHealthEcg().
     */
    fun healthEcg(){
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val baseResult = withContext(Dispatchers.IO) {
                    repo.healthEcg()
                }.await()
                if (baseResult.code=="0"){
                    mutableHealthEcgRes.postValue(baseResult.data)
                }else{
                    error(java.lang.Exception(baseResult.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                error(e)
            }
        }
    }
    /**
     * On code "0" the health home data is published through healthHomeBean. Bad codes and
     * exceptions go to error().
     */
    fun getHealthHome(){
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val baseResult = withContext(Dispatchers.IO) {
                    repo.getHealthHome()
                }.await()
                if (baseResult.code=="0"){
                    mutableHealthHomeBean.postValue(baseResult.data)
                }else{
                    error(java.lang.Exception(baseResult.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                error(e)
            }
        }
    }

    /**
     * Here the repository data goes into the repository through the helper in HealthNewBeanResult,
     * not into a field of this ViewModel, and observers read it through healthNewBean.
     */
    fun getHealthBloodPressureAndBloodSugger() {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            // There is no try/catch here, so an exception from the request or from await goes to
            // the context passed to launch.
            val data = withContext(Dispatchers.IO) {
                loadHealthBloodPressureAndBloodSugger(this@HomeViewModel)
            }.await()
            // The handler either writes to the repository or shows a toast, and both steps run on
            // the main dispatcher.
            withContext(Dispatchers.Main) {
                handleHealthNewBeanResult(this@HomeViewModel, data)
            }
        }
    }

    /**
     * Maps an exception type to a code and message: ConnectException to "-2", TimeoutException to
     * "-3", JsonParseException to "-4", anything else to "-1". The exception message is logged
     * first and the mapped message shown.
     */
    fun error(e:Exception) {
        // An anonymous TypeToken subclass keeps the generic type, so Gson can build a BaseResult
        // from JSON.
        val type = object : TypeToken<BaseResult<*>>() {

        }.type
        // Parsing an empty JSON object gives a BaseResult whose code and message are unset until
        // the when branch below assigns them.
        val result = Gson().fromJson<Any>("{}", type) as BaseResult<*>
        LogUtils.i("${e.message}>>>")
        when (e) {
            is ConnectException -> {
                result.code = "-2"
                result.message = "连接异常"
            }
            is TimeoutException, is SocketTimeoutException -> {
                // SocketTimeoutException maps to "-3" as well, the same as TimeoutException.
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
        // error() is called from GlobalScope coroutines off the main thread, so the toast is moved
        // onto the main dispatcher through viewModelScope.
        viewModelScope.launch(Dispatchers.Main) {
            ToastNewUtils.showToast(result.message)
        }
    }

    /**
     * The getter returns the lazy holder declared just below. The lazy delegate creates it on
     * first access, whichever member is read first.
     */
    fun getHealthReportEntity(): LiveData<CurrentReportEntity> = mutableHealthReportEntity
    internal val mutableHealthReportEntity: MutableLiveData<CurrentReportEntity> by lazy { MutableLiveData<CurrentReportEntity>() }

    fun selectHealthReport(){
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val baseResult = withContext(Dispatchers.IO) {
                    repo.selectHealthReport()
                }.await()
                // 处理结果
                if (baseResult.code=="0"){
                    // Any other code is dropped without a toast. Only exceptions reach error().
                    mutableHealthReportEntity.postValue(baseResult.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                error(e)
            }
        }
    }

    /**
     * The file is sent under the form name "avatar" with content type image/jpg, whatever the
     * file's real extension is.
     */
    private fun buildMultipartBody(path: String): MultipartBody.Part {
        val file = File(path)
        val requestBody1 = RequestBody.create(MediaType.parse("image/jpg"), file)
        // The upload name is the MD5 of the current milliseconds joined to the path. For
        // "/x/a.png" it hashes "<millis>/x/a.png", so repeated uploads of one file get different
        // names.
        val id = MD5Util.md5String(System.currentTimeMillis().toString() + path)
        return MultipartBody.Part.createFormData("avatar", "${id}.jpg", requestBody1)
    }

    /**
     * On code "0" the user is stored in the repository, and observers of nowUser receive it.
     * Exceptions are only printed.
     */
    fun selectUserInfo() {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                //异步请求
                val result = withContext(Dispatchers.IO) {
                    repo.selectUserInfo()
                }.await()
                if (result.code == "0") {
                    val userInfo: UserInfo = result.data
                    // This child coroutine moves the repository update onto the main dispatcher,
                    // while the outer coroutine continues.
                    launch(Dispatchers.Main) { repo.setNowUserInfo(userInfo) }
                } else {
                    val message = result.message
                    ToastNewUtils.showToast(message ?: "请求失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun yxhsPatientTaskList(){
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                //异步请求
                val result = withContext(Dispatchers.IO) {
                    // The helper gets this ViewModel and returns a deferred result. Its awaited
                    // code decides between posting the task and showing a toast.
                    yxhsPatientTaskListData(this@HomeViewModel)
                }.await()
                if (result.code == "0") {
                    val task: YxhsPatientTask = result.data
                    // postValue can be called from any thread. Observers of taskData get only the
                    // latest value once the main thread runs.
                    mutableTaskData.postValue(task)
                } else {
                    val message = result.message
                    ToastNewUtils.showToast(message ?: "请求失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
