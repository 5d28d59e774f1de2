/*
 * Uploads image files as multipart parts and sends or fetches user data through a lazily obtained
 * LoginRepository, each call running in its own GlobalScope coroutine with
 * CoroutineHandler.coroutineHandler. Every network method follows the same path. The repository
 * call runs inside withContext(Dispatchers.IO), the value it returns is awaited, and a child
 * coroutine on Dispatchers.Main checks the response code. Only a code equal to the string "0"
 * counts as success. Any other code, or a null response in the upload methods, logs a message and
 * skips the callback. All three upload methods share buildMultipartBody to build their parts.
 */
package com.yx.yunxhs.biz.mine.data

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.MD5Util
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.luck.picture.lib.entity.LocalMedia
import com.yx.yunxhs.common.base.CoroutineHandler
import com.yx.yunxhs.common.widgets.progress.hideLoading
import com.yx.yunxhs.common.widgets.progress.showLoading
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FileViewModel : ViewModel() {
    /**
     * The repository is fetched from LoginRepository.getInstance() on first use, so none is held
     * until a method needs it.
     */
    private val repo: LoginRepository by lazy {LoginRepository.getInstance()}

    /**
     * Wraps the file at path as one part under the form field "files", sent with media type
     * image/jpg.
     */
    fun buildMultipartBody(path: String): MultipartBody.Part {
        val file = File(path)
        val requestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
        // The part's file name is the MD5 of the current millisecond time joined with the path,
        // plus ".jpg". Uploading the same path at two different milliseconds therefore gives two
        // different names.
        return MultipartBody.Part.createFormData("files", MD5Util.md5String(System.currentTimeMillis().toString() + path) + ".jpg", requestBody)
    }


    fun uploadAttachmentPhone(result: List<LocalMedia>, success: (String) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val deferred = withContext(Dispatchers.IO) {
                val list = java.util.ArrayList<MultipartBody.Part>()
                // Each entry adds one part, in list order, built from its compressPath after
                // StringUtils.trimToEmpty. map is used only for its side effect on list.
                result?.map {
                    val compressPath = StringUtils.trimToEmpty(it?.compressPath)
                    list.add(buildMultipartBody(compressPath))
                }
                // The IO block's last expression is the repository's result, and it is awaited
                // outside the block.
                repo.uploadAttachmentPhone(list)
            }
            val appComResponse = deferred.await()
            launch(Dispatchers.Main) {
                if (!"0".equals(appComResponse?.code)) {
                    println("uploadAttachmentPhone failed")
                    return@launch
                }
                println("uploadAttachmentPhone success result:" + JsonUtils.toJsonString(appComResponse))
                // On success, the caller receives the response data after StringUtils.trimToEmpty.
                success(StringUtils.trimToEmpty(appComResponse?.data))
            }
        }
    }

    fun uploadAttachmentPhoneMore(activity: Activity, result: List<LocalMedia?>, success: (String) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val deferred = withContext(Dispatchers.IO) {
                // The loading indicator is shown from inside the IO block, before any parts are
                // built, and the finally below closes it.
                showLoading(activity)
                val list = java.util.ArrayList<MultipartBody.Part>()
                result?.map {
                    val compressPath = StringUtils.trimToEmpty(it?.compressPath)
                    list.add(buildMultipartBody(compressPath))
                }
                repo.uploadAttachmentPhoneMore(list)
            }
            // The loading indicator is hidden once the upload answers or fails, so it closes on
            // success, failure and exceptions alike.
            val appComResponse = try {
                deferred.await()
            } finally {
                hideLoading(activity)
            }
            launch(Dispatchers.Main) {
                if (!"0".equals(appComResponse?.code)) {
                    println("uploadAttachmentPhone failed")
                    return@launch
                }
                println("uploadAttachmentPhone success result:" + JsonUtils.toJsonString(appComResponse))
                success(StringUtils.trimToEmpty(appComResponse?.data))
            }
        }
    }

    fun uploadAttachmentPhoneSingle(path: String, success: (String) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val deferred = withContext(Dispatchers.IO) {
                // A single path is wrapped as given, with no trimming, unlike the list variants.
                repo.uploadAttachmentPhoneSingle(buildMultipartBody(path))
            }
            val appComResponse = deferred.await()
            launch(Dispatchers.Main) {
                if (!"0".equals(appComResponse?.code)) {
                    println("uploadAttachmentPhoneSingle failed")
                    return@launch
                }
                println("uploadAttachmentPhoneSingle success result:" + JsonUtils.toJsonString(appComResponse))
                success(StringUtils.trimToEmpty(appComResponse?.data))
            }
        }

    }

    fun getFileUrlByBusinessId(businessId:String, success: (String) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val result = withContext(Dispatchers.IO) {
                repo.getFileUrlByBusinessId(businessId)
            }.await()
            launch(Dispatchers.Main) {
                // Logs the whole response as JSON when its code is "0", and a short failure
                // message otherwise.
                if (!"0".equals(result.code)){
                    println("getFileUrlByBusinessId failed")
                    return@launch
                }
                println("getFileUrlByBusinessId success result:" + JsonUtils.toJsonString(result))
            }
        }
    }

    fun selectUserInfo() {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val result = withContext(Dispatchers.IO) {
                repo.selectUserInfo()
            }.await()
            launch(Dispatchers.Main) {
                if (!"0".equals(result.code)){
                    println("selectUserInfo error FileViewModel")
                    return@launch
                }
                // The data is cast to UserInfo?. The current user is replaced only when it is
                // non-null and StringUtils.isValid accepts its name, so a response without a valid
                // name leaves the stored user unchanged.
                val userInfo = result.data as UserInfo?
                if (userInfo!=null && StringUtils.isValid(userInfo.name)) {
                    repo.setNowUserInfo(userInfo)
                }
            }
        }
    }

    fun upsertUserAvatar(avatar:String) {

    }


    fun feedBackAdd(yxhsFeedBackVo: YxhsFeedBackVo, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val result = withContext(Dispatchers.IO) {
                repo.feedBackAdd(yxhsFeedBackVo)
            }.await()
            launch(Dispatchers.Main) {
                // A code other than "0" shows a toast from the Main coroutine and does not call
                // success.
                if (!"0".equals(result.code)){
                    ToastNewUtils.showToast("提交失败")
                    println("feedBackAdd error FileViewModel")
                    return@launch
                }
                success()
            }
        }
    }



}
