/*
 * Builds one multipart part per image, sends all parts in a single repository call, and on the
 * main dispatcher calls success with the response data only when the result code is "0".
 */
package com.yx.yunxhs.biz.mine.data

import android.app.Activity

import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.common.widgets.progress.hideLoading
import com.yx.yunxhs.common.widgets.progress.showLoading
import com.yx.yunxhs.data.UploadNewImageItem

import okhttp3.MultipartBody

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Body of [MedicalRecordsViewModel.uploadAttachmentPhoneMore]: shows the loading indicator, uploads
 * all image parts on the IO dispatcher and reports the result on the main dispatcher.
 */
internal suspend fun CoroutineScope.uploadAttachmentPhoneMoreBlock(
    model: MedicalRecordsViewModel,
    activity: Activity,
    items: List<UploadNewImageItem>,
    success: (String) -> Unit,
) {
    val deferred = withContext(Dispatchers.IO) {
        showLoading(activity)
        val parts = ArrayList<MultipartBody.Part>()
        for (item in items) {
            // Each item adds exactly one part, in list order, so an empty list reaches the
            // repository as an empty part list.
            parts.add(model.buildMultipartBody(StringUtils.trimToEmpty(item?.imagePath)))
        }
        model.repo.uploadAttachmentPhoneMore(parts)
    }
    // withContext returns the repository's deferred, so waiting for the response happens here,
    // outside the IO block.
    val result = deferred.await()
    launch(Dispatchers.Main) {
        val ok = result.code == "0"
        // Both branches hide the loading indicator, but on failure success is never called.
        if (ok.not()) {
            hideLoading(activity)
            println("uploadAttachmentPhone failed")
            return@launch
        }
        hideLoading(activity)
        println("uploadAttachmentPhone success result:${JsonUtils.toJsonString(result)}")
        success.invoke(StringUtils.trimToEmpty(result.data))
    }
}
