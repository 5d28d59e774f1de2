/*
 * ViewModel that calls HealthRepository to list, add, edit and delete health check records, save
 * and read health indicators, and upload images. Each method starts a GlobalScope coroutine with
 * CoroutineHandler, gets a Deferred from the repository inside withContext(Dispatchers.IO), awaits
 * it, and then switches to Dispatchers.Main. On Main it calls the success callback or fills a
 * LiveData, but only when the response code is "0". Record lists go into two MutableLiveData
 * chosen by the request type, and screens read them through read-only LiveData getters. Because
 * the coroutines run in GlobalScope, they keep going after the ViewModel is cleared.
 */
package com.yx.yunxhs.biz.mine.data

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.MD5Util
import com.yx.yunxhs.biz.health.data.CheckReportItem
import com.yx.yunxhs.biz.health.data.HealthKeyIndicator
import com.yx.yunxhs.biz.health.data.HealthKeyIndicatorReqest
import com.yx.yunxhs.biz.health.data.HealthKeyIndicatorSumit
import com.yx.yunxhs.biz.health.data.HealthRepository
import com.yx.yunxhs.biz.health.data.UpLoadReportRecordsReq
import com.yx.yunxhs.biz.health.data.YxhsPatientKpiReq
import com.yx.yunxhs.common.base.CoroutineHandler
import com.yx.yunxhs.data.UploadNewImageItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class MedicalRecordsViewModel : ViewModel() {
    /**
     * Created on first use and shared by every request method, so all calls go through one
     * repository instance.
     */
    internal val repo: HealthRepository by lazy {
        HealthRepository()
    }
    /**
     * Filled by patientIllRecordCheckRecordsList when req.type is anything other than "1".
     */
    internal val medicalReportItemList: MutableLiveData<List<UpLoadReportRecordsReq>> by lazy {
        MutableLiveData<List<UpLoadReportRecordsReq>>()
    }
    /**
     * Filled by patientIllRecordCheckRecordsList only when req.type is exactly "1".
     */
    internal val checkReportItemList: MutableLiveData<List<UpLoadReportRecordsReq>> by lazy {
        MutableLiveData<List<UpLoadReportRecordsReq>>()
    }
    private val mYxhsPatientKpi: MutableLiveData<YxhsPatientKpiReq> by lazy {
        MutableLiveData<YxhsPatientKpiReq>()
    }

    /**
     * Exposes checkReportItemList, the list filled for req.type "1".
     */
    val medicalReportList: LiveData<List<UpLoadReportRecordsReq>>
        get() = checkReportItemList

    /**
     * Exposes medicalReportItemList, the list filled for every type other than "1".
     */
    val checkReportList: LiveData<List<UpLoadReportRecordsReq>>
        get() = medicalReportItemList

    val yxhsPatientKpi: LiveData<YxhsPatientKpiReq>
        get() = mYxhsPatientKpi


    //检查检验报告添加、编辑接口
    fun upsertAnalysisRecord(upLoadReportRecordsReq: UpLoadReportRecordsReq, success: () -> Unit) {
        //协程
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            // withContext only runs the repository call that returns the Deferred; the await on
            // the next line happens back on the launching coroutine's dispatcher.
            val data = withContext(Dispatchers.IO) {
                repo.UpLoadReportRecords(upLoadReportRecordsReq)
            }
            val result = data.await()
            // LiveData.value and the UI callbacks must be touched on the main thread, so the
            // result is handled in a child coroutine on Dispatchers.Main.
            launch(Dispatchers.Main) {
                // Any code other than "0" is dropped silently, so success never runs and the
                // caller gets no failure signal.
                if (result.code == "0") {
                    success()
                }
            }
        }
    }

    //检查检验记录列表接口
    fun patientIllRecordCheckRecordsList(req: HealthKeyIndicatorReqest) {
        //协程
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val data = withContext(Dispatchers.IO) {
                repo.patientIllRecordCheckRecordsList(req)
            }
            val result = data.await()
            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    // For example, a request with type "1" replaces checkReportItemList, and type
                    // "2" replaces medicalReportItemList.
                    if (req.type == "1") {
                        // A null data field becomes an empty list, so observers get an empty list
                        // instead of null.
                        checkReportItemList.value = result.data as List<UpLoadReportRecordsReq>? ?: ArrayList()
                    } else {
                        medicalReportItemList.value = result.data as List<UpLoadReportRecordsReq>? ?: ArrayList()
                    }
                } else {
                    println("patientIllRecordCheckRecordsList error xlib")
                }
            }
        }
    }

    //检查检验报告添加、编辑接口
    fun upsertCheckRecord(hospital: String, project: String, time: String, attachmentIds: String, remark: String, illRecordId: String,success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val data = withContext(Dispatchers.IO) {
                repo.upsertCheckRecord(CheckReportItem(hospital, project, time, remark, illRecordId, attachmentIds))
            }
            val result = data.await()
            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    success()
                }
            }
        }
    }

    //指标接口
    fun patientIllRecordUpsertKpi(yxhsPatientKpiReq: HealthKeyIndicatorSumit, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val data = withContext(Dispatchers.IO) {
                repo.patientIllRecordUpsertKpi(yxhsPatientKpiReq)
            }
            val result = data.await()
            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    success()
                }
            }
        }
    }

    //指标接口
    fun patientIllRecordSelectKpi(req: HealthKeyIndicatorReqest, success: (List<HealthKeyIndicator>) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val data = withContext(Dispatchers.IO) {
                repo.patientIllRecordSelectKpi(req)
            }
            val result = data.await()
            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    // Null data is turned into an empty list before it is passed to the callback.
                    success(result.data ?: ArrayList())
                }
            }
        }
    }

    // Uploads several images as multipart parts in one request
    fun uploadAttachmentPhoneMore(
        activity: Activity,
        result: List<UploadNewImageItem>,
        success: (String) -> Unit
    ) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            // The parts are built before the IO switch, on the dispatcher the coroutine was
            // launched with, and they keep the order of the input list.
            val parts = result.mapTo(ArrayList()) { buildMultipartBody(it.imagePath) }
            val data = withContext(Dispatchers.IO) {
                repo.uploadAttachmentPhoneMore(parts)
            }
            val response = data.await()
            launch(Dispatchers.Main) {
                if (response.code == "0") {
                    // The response data is converted with toString, so the callback gets its
                    // string form whatever its actual type is.
                    success(response.data.toString())
                }
            }
        }
    }

    fun DeleteRecord(id: String, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val data = withContext(Dispatchers.IO) {
                repo.DeleteRecord(id)
            }
            val result = data.await()
            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    success()
                    println("uploadAttachmentPhone success result:" + JsonUtils.toJsonString(result))
                } else {
                    println("uploadAttachmentPhone failed")
                }
            }
        }
    }

    /**
     * Builds one multipart part under the form field "files", using the "image/jpg" media type.
     */
    fun buildMultipartBody(path: String): MultipartBody.Part {
        val file = File(path)
        val body: RequestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
        // The upload file name is the MD5 of the current millisecond time joined with the path,
        // plus ".jpg". For example, path "/p/a.jpg" at time 1000 hashes "1000/p/a.jpg". The same
        // path sent again at a later time gets a different name.
        return MultipartBody.Part.createFormData("files", MD5Util.md5String(System.currentTimeMillis().toString() + path) + ".jpg", body)
    }
}
