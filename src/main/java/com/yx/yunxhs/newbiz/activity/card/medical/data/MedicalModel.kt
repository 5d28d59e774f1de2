/*
 * Holds the medication screens' LiveData and starts their network requests. Each public action
 * launches a coroutine in GlobalScope with CoroutineHandler.coroutineHandler, so the request keeps
 * running even after the ViewModel is cleared. Results reach the UI in one of two ways: they are
 * posted into the private MutableLiveData fields, whose read-only LiveData views the screens
 * observe, or they are handed to a success callback. Requests written inline here treat code "0"
 * as success and show the server message otherwise. Thrown exceptions go to error(), which turns
 * them into a toast.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.common.base.CoroutineHandler
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shared by medication screens that observe its LiveData and call its request methods.
 */
class MedicalModel :ViewModel(){


    /**
     * 全球用药
     */
    internal val myMedicineBeanItemData by lazy { createMyMedicineBeanItem() }

    /**
     * The lazy delegate calls this factory once, on first access. The LiveData then holds no value
     * until something posts to it.
     */
    private fun createMyMedicineBeanItem(): MutableLiveData<List<MyMedicineBeanItem>> {
        return MutableLiveData()
    }

    /**
     * Exposes the same object as myMedicineBeanItemData, typed as LiveData so observers cannot
     * write to it.
     */
    val medicineBeanItemList: LiveData<List<MyMedicineBeanItem>>
            get() = myMedicineBeanItemData

    /**
     * In the shown code, only MedicineHistory writes to this field, and only when the response
     * code is "0".
     */
    private val myMedicineHistoryItemData by lazy { createMyMedicineHistoryItem() }

    private fun createMyMedicineHistoryItem(): MutableLiveData<List<MyMedicineBeanItem>> {
        return MutableLiveData()
    }

    val myMedicineHistoryItem: LiveData<List<MyMedicineBeanItem>>
        get() = myMedicineHistoryItemData

    /**
     * Internal rather than private, so code in the same module can post to it directly, as well as
     * observe remindList.
     */
    internal val myRemindListData by lazy{createMyRemindList()}

    private fun createMyRemindList(): MutableLiveData<List<RemindMedicineItem>> {
        return MutableLiveData()
    }

    val remindList: LiveData<List<RemindMedicineItem>>
        get() = myRemindListData


    /**
     * 历史搜索用药
     */
    internal val searchMedicalListData by lazy { createSearchMedicalList() }

    private fun createSearchMedicalList(): MutableLiveData<List<SearchMedicalItem>> {
        return MutableLiveData()
    }


    val searchMedicalList: LiveData<List<SearchMedicalItem>>
        get() = searchMedicalListData

    internal val dosageUnitBeanData by lazy { createDosageUnitBean() }

    private fun createDosageUnitBean(): MutableLiveData<List<DosageUnitBean>> {
        return MutableLiveData()
    }


    val dosageUnitBean: LiveData<List<DosageUnitBean>>
        get() = dosageUnitBeanData

    /**
     * 获取我的用药
     */
    fun getMyMedicalList(){
        // Passes the ViewModel itself as the argument to the top-level getMyMedicalList, which
        // resolves to a different function from this member.
        GlobalScope.launch(CoroutineHandler.coroutineHandler){
            getMyMedicalList(this@MedicalModel)
        }
    }

    /**
     * Lazily created once per ViewModel. The inline requests and the LiveData getters below share
     * this one repository.
     */
    internal val repo by lazy { createRepo() }

    private fun createRepo(): MedicalRepository {
        return MedicalRepository()
    }

    /**
     * Each read of this property calls repo.getMedicalHomeList() again instead of caching the
     * result here.
     */
    val medicalHomeList: LiveData<List<MedicalHomeItem>>
        get() = repo.getMedicalHomeList()


    val myMedicine: LiveData<MyMedicineBean>
        get() = repo.getMyMedicine()


    /**
     * 选择用药列表接口
     */
    fun selectMedicine(searchMedical: SearchMedical) {

        GlobalScope.launch(CoroutineHandler.coroutineHandler){
            runSelectMedicine(this, searchMedical)
        }
    }

    /**
     * 添加用药
     */
    fun addSelectMedicine(searchMedical: SearchMedical, success:(String) -> Unit) {

        GlobalScope.launch(CoroutineHandler.coroutineHandler){
            // The block receives the ViewModel, the request and the callback. It is then run with
            // the launching coroutine's scope.
            AddSelectMedicineBlock(this@MedicalModel, searchMedical, success).execute(this)
        }
    }

    /**
     * 添加我的用药
     */
    fun addMyMedical(addMedicalBean: AddMedicalBean, success: () -> Unit) {

        GlobalScope.launch(CoroutineHandler.coroutineHandler){
            try {
                // The repository call runs on the IO dispatcher and returns a deferred result.
                // That result is awaited after switching back to the handler's context.
                val awaitResult  = withContext(Dispatchers.IO){
                    repo.addMyMedical(addMedicalBean)
                }
                val result =awaitResult.await()
                // The callback and the toasts run in a child coroutine on Main, because they touch
                // the UI.
                launch(Dispatchers.Main){
                    if (result.code == "0") {
                        success.invoke()
                    }else{
                        // For this code, the stored user token is cleared with an empty string
                        // before the message is shown. Any other non-zero code only shows the
                        // message.
                        if (result.code == "100100102"){
                            LoginUtils.putUserToken("")
                            ToastNewUtils.showToast(result.message ?: "请求失败")
                        }else{
                            ToastNewUtils.showToast(result.message ?: "请求失败")
                        }
                    }
                }
            }catch (e:Exception){
                // Exceptions from the repository call or from await are caught here. Exceptions
                // thrown inside the Main child coroutine are not caught by this try block.
                error(e)
            }
        }
    }

    /**
     * 删除全球用药
     */
    fun deleteMyMedical(id: String, success: () -> Unit) {

        GlobalScope.launch(CoroutineHandler.coroutineHandler){
            deleteMyMedicalCoroutine(this, id, success)
        }

    }

    /**
     * 获取用药单位列表
     */
    fun dosageUnit() {

        GlobalScope.launch(CoroutineHandler.coroutineHandler){
            dosageUnitCoroutine(this)
        }
    }

    /**
     * 提交提醒用药
     */
    fun remindMedicine(remindMeicineReq: RemindMeicineReq) {

        GlobalScope.launch(CoroutineHandler.coroutineHandler){
            remindMedicineRequest(remindMeicineReq)
        }

    }

    /**
     * 我的用药列表
     */
    fun myMedicine(patientId: String) {

        GlobalScope.launch(CoroutineHandler.coroutineHandler){
            myMedicine(this@MedicalModel, patientId)
        }

    }

    /**
     * 我的用药列表
     */
    fun myMedicineData(patientId: String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler){
            loadMyMedicineData(patientId)
        }

    }

    /**
     * 结束提醒
     */
    fun overMedicine(overMeicineReq: OverMeicineReq, onSuccess: () -> Unit) {

        GlobalScope.launch(CoroutineHandler.coroutineHandler){
            overMedicineRequest(overMeicineReq, onSuccess)
        }

    }

    /**
     * 删除
     */
    fun deleteMedicine(id: String, patientId: String, onSuccess: () -> Unit) {

        GlobalScope.launch(CoroutineHandler.coroutineHandler){
            deleteMedicineCoroutine(this, id, patientId, onSuccess)
        }

    }




    /**
     * 用药历史
     */
     fun MedicineHistory(medical: MeicineHistoryReq) {

        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val awaitResult  = withContext(Dispatchers.IO){
                    repo.MedicineHistory(medical)
                }
                val result =awaitResult.await()
                launch(Dispatchers.Main){
                    if (result.code == "0") {
                        // Uses postValue even though this runs on Main. The value is applied on a
                        // later main-thread pass, not at once.
                        myMedicineHistoryItemData.postValue(result.data)
                    }else{
                        if (result.code == "100100102"){
                            LoginUtils.putUserToken("")
                            ToastNewUtils.showToast(result.message ?: "请求失败")
                        }else{
                            ToastNewUtils.showToast(result.message ?: "请求失败")
                        }
                    }
                }
            }catch (e:Exception){
                error(e)
            }
        }


    }

    fun saveOrUpdateTarget(targetUpDate: TargetUpDate, success: () -> Unit) {

        GlobalScope.launch(CoroutineHandler.coroutineHandler){
            runSaveOrUpdateTarget(this, targetUpDate, success)

        }

    }


    /**
     * Maps an exception type to a local code and message. The exception's own message is only
     * logged. For example, a SocketTimeoutException sets code "-3" and shows "网络连接超时". Any type
     * not listed falls to "-1" / "服务器异常".
     */
    fun error(e:Exception){
        val type: Type = object : TypeToken<BaseResult<List<Any>>>() {}.type
        // Parsing "{}" gives an empty BaseResult, whose code and message are then overwritten
        // below.
        val error =Gson().fromJson<Any>("{}",type) as BaseResult<*>
        LogUtils.i("${e.message}>>>")
        if (e is ConnectException){
            error.code = "-2"
            error.message = "连接异常"
        } else if(e is TimeoutException || e is SocketTimeoutException) {
            error.code = "-3"
            error.message = "网络连接超时"
        } else if (e is JsonParseException) {
            error.code = "-4"
            error.message = "数据解析异常"
        } else {
            error.code = "-1"
            error.message = "服务器异常"
        }
        // error() may be called from a background dispatcher, so the toast is posted to Main.
        GlobalScope.launch(Dispatchers.Main){
            ToastNewUtils.showToast(error.message ?: "请求失败")
        }



    }
}
