/*
 * Loads the video list. It starts the fetch on IO, awaits it, and passes the result to
 * VideoListResultHandler on Main. Exceptions from the fetch or the await go to model.error.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.biz.mine.data.VideoListReq
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoListLauncher(
    val model: HomeModel,
    val videoListReq: VideoListReq
) {
    suspend operator fun CoroutineScope.invoke()
    {
        try {
            // 在IO线程中执行数据获取
            val deferredResult = withContext(Dispatchers.IO) {
                VideoListDataFetcher(this@VideoListLauncher)()
            }
            val result = deferredResult.await()
            // 切回主线程处理结果
            launch(Dispatchers.Main) {
                VideoListResultHandler(this@VideoListLauncher, result)()
            }
        } catch (e: Exception) {
            LogUtils.i(">>>>>>>>>>>>")
            // Failures go to the model instead of being toasted here, unlike in the
            // health-evaluation launcher.
            model.error(e)
        }
    }
}
