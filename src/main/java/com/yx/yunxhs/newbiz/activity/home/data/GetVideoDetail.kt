/*
 * Fetches video details for an id on the IO dispatcher, then lets the view model handle the result
 * and callback on the main dispatcher.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.getVideoDetail(
    viewModel: HomeModel,
    id: String,
    success: (data: Any?) -> Unit
) {
    try {
        val response = withContext(Dispatchers.IO) { viewModel.getVideoDetailData(id) }
        val result = response.await()
        launch(Dispatchers.Main) {
            viewModel.onVideoDetailResult(result, success)
        }
    } catch (e: Exception) {
        // On failure, success is never called.
        viewModel.error(e)
    }
}
