/*
 * Runs the diet screens' server calls and publishes their results to the UI. Each public request
 * method launches a coroutine, asks the repository for a deferred response on the IO dispatcher,
 * awaits it, and then switches to the main thread. On the main thread, a code of "0" either stores
 * the payload in one of the LiveData holders below or runs the caller's success callback. Any
 * other code shows a toast. Exceptions thrown while fetching or awaiting go to error(), which
 * turns them into a toast message.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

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

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DietModel: ViewModel() {
    /**
     * Created by RepoFactory on first access, so building the model does not touch the repository.
     */
    internal val repo: DietRepository by lazy(RepoFactory)

    /**
     * Each holder is created lazily and written only on the main thread by the request methods.
     * The screens read it through the read-only views below.
     */
    internal val typeListData: MutableLiveData<List<DietFoddTypeBeanRes>> by lazy { MutableLiveData<List<DietFoddTypeBeanRes>>() }
    internal val dietFoodBeanResData: MutableLiveData<DietFoodBeanRes> by lazy { MutableLiveData<DietFoodBeanRes>() }
    internal val dietUtilsReqData: MutableLiveData<DietUtilsBeanRes> by lazy { MutableLiveData<DietUtilsBeanRes>() }
    internal val recipesListData: MutableLiveData<List<RecipesListBean>> by lazy { MutableLiveData<List<RecipesListBean>>() }
    internal val energyResData: MutableLiveData<EnergyRes> by lazy { MutableLiveData<EnergyRes>() }

    fun getTypeList(): LiveData<List<DietFoddTypeBeanRes>> = typeListData
    fun getDietFoodBeanRes(): LiveData<DietFoodBeanRes> = dietFoodBeanResData
    val dietUtilsReq: LiveData<DietUtilsBeanRes> get() = dietUtilsReqData
    /**
     * Not backed by a holder in this class: it reads the repository's own LiveData, which
     * selectRecordRecipes fills indirectly.
     */
    val dietHomeRes: LiveData<DietHomeRes> get() = repo.getDietHomeRes()
    fun getEnergyRes(): LiveData<EnergyRes> = energyResData
    val recipesList: LiveData<List<RecipesListBean>> get() = recipesListData

    fun selectRecordRecipes(id: String) {
        GlobalScope.launch(CoroutineHandler.getCoroutineHandler()) {
            // SelectRecordRecipesBlock awaits the request and hands the home data to the repository
            with(SelectRecordRecipesBlock(this@DietModel, id)) { load() }
        }
    }
    /**
     * Publishes the energy distribution for id into energyResData. The other list and page loaders
     * below follow the same steps, each writing to its own holder.
     */
    fun selectEnergyDistribution(id: String) {
        GlobalScope.launch(CoroutineHandler.getCoroutineHandler()) {
            try {
                // Only creating the request runs on IO. The awaited result is read back in the
                // launching coroutine.
                val data = withContext(Dispatchers.IO) { repo.selectEnergyDistribution(id) }
                val result = data.await()
                // LiveData.value may only be set on the main thread, so the result is handled in a
                // child coroutine on Main.
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        energyResData.value = result.data
                    } else {
                        // A failure with a null message falls back to a fixed text, so the toast
                        // is never empty.
                        ToastNewUtils.showToast(result.message?: "请求失败")
                    }
                }
            } catch (e: Exception) {
                // Only exceptions from creating or awaiting the request land here. The outcome of
                // the inner Main launch is not covered by this try.
                error(e)
            }
        }
    }
    /**
     * Loads the recipe type list into typeListData.
     */
    fun selectRecipesType() {
        GlobalScope.launch(CoroutineHandler.getCoroutineHandler()) {
            try {
                val data = withContext(Dispatchers.IO) { repo.selectRecipesType() }
                val result = data.await()
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        typeListData.value = result.data
                    } else {
                        ToastNewUtils.showToast(result.message?: "请求失败")
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }
    /**
     * Loads one page of foods for the request's filters into dietFoodBeanResData.
     */
    fun selectPage(dietFoodBeanReq: DietFoodBeanReq) {
        GlobalScope.launch(CoroutineHandler.getCoroutineHandler()) {
            try {
                val data = withContext(Dispatchers.IO) { repo.selectPage(dietFoodBeanReq) }
                val result = data.await()
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        dietFoodBeanResData.value = result.data
                    } else {
                        ToastNewUtils.showToast(result.message?: "请求失败")
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }
    /**
     * Searches recipes and publishes the matches to recipesListData.
     */
    fun likeRecipes(dietFoodSearchReq: DietFoodSearchReq) {
        GlobalScope.launch(CoroutineHandler.getCoroutineHandler()) {
            try {
                val data = withContext(Dispatchers.IO) { repo.likeRecipes(dietFoodSearchReq) }
                val result = data.await()
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        recipesListData.value = result.data
                    } else {
                        ToastNewUtils.showToast(result.message?: "请求失败")
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }
    /**
     * Submits a diet record and reports success only through the callback, which runs on the main
     * thread. No LiveData is changed.
     */
    fun addDiet(dietFoodBeanReq: AddDiet, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.getCoroutineHandler()) {
            try {
                val data = withContext(Dispatchers.IO) { repo.addDiet(dietFoodBeanReq) }
                // Typed with a star projection because only code and message are read, never the
                // payload.
                val result: BaseResult<*> = data.await()

                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        success.invoke()
                    } else {
                        // For code 100100102, the stored user token is overwritten before the same
                        // toast that any other failure shows.
                        if (result.code == "100100102") {
                            LoginUtils.putUserToken("")
                            ToastNewUtils.showToast(result.message?: "请求失败")
                        } else {
                            ToastNewUtils.showToast(result.message?: "请求失败")
                        }
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }
    /**
     * Deletes a diet record for the given patient. Success and failure are handled exactly as in
     * addDiet.
     */
    fun DeleteDiet(id: String, patientId: String, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.getCoroutineHandler()) {
            try {
                val data = withContext(Dispatchers.IO) { repo.DeleteDiet(id, patientId) }
                val result: BaseResult<*> = data.await()

                launch(Dispatchers.Main) {
                    if ("0" == result.code){
                        success.invoke()
                    }else{
                        if (result.code == "100100102") {
                            LoginUtils.putUserToken("")
                            ToastNewUtils.showToast(result.message?: "请求失败")
                        } else {
                            ToastNewUtils.showToast(result.message?: "请求失败")
                        }
                    }
                }
            }catch (e: Exception) {
                error(e)
            }
        }
    }
    /**
     * Saves the goals and signals success through the callback. Unlike the two methods above, it
     * has no special token handling.
     */
    fun saveOrUpdateTarget(saveGoalsReq: SaveGoalsReq, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.getCoroutineHandler()) {
            try {
                val data = withContext(Dispatchers.IO) { repo.saveOrUpdateTarget(saveGoalsReq) }
                val result = data.await()
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        success.invoke()
                    } else {
                        ToastNewUtils.showToast(result.message?: "请求失败")
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }
    /**
     * Sends the calculator input and publishes the computed result to dietUtilsReqData.
     */
    fun getDietResult(diet: DietUtilsReq) {
        GlobalScope.launch(CoroutineHandler.getCoroutineHandler()) {
            try {
                val data = withContext(Dispatchers.IO) { repo.getDietResult(diet) }
                val result = data.await()
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        dietUtilsReqData.value = result.data
                    } else {
                        ToastNewUtils.showToast(result.message?: "请求失败")
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    /**
     * Maps an exception to an error code and message, logs the exception's message, and shows the
     * message as a toast.
     */
    fun error(e: Exception) {
        val errorType = object : TypeToken<BaseResult<*>>() {}.type
        // Parsing an empty JSON object gives a BaseResult with default fields, and its code and
        // message are then overwritten below.
        val result = Gson().fromJson<Any>("{}", errorType) as BaseResult<*>
        LogUtils.i("${e.message}>>>")
        // Checked from the most specific case down. For example, a SocketTimeoutException is not a
        // ConnectException, so it reaches the second branch and gets code "-3" with the timeout
        // message.
        if (e is ConnectException) {
            result.code = "-2"
            result.message = "连接异常"
        } else if (e is TimeoutException || e is SocketTimeoutException) {
            result.code = "-3"
            result.message = "网络连接超时"
        } else if (e is JsonParseException) {
            result.code = "-4"
            result.message = "数据解析异常"
        } else {
            result.code = "-1"
            result.message = "服务器异常"
        }
        // The toast is posted to Main because error() runs on whichever thread the failing
        // coroutine was on.
        GlobalScope.launch(Dispatchers.Main) { ToastNewUtils.showToast(result.message ?: "请求失败") }
    }

}
