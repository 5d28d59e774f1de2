/*
 * Starts the video list request through the model's repository with the launcher's request and
 * returns the pending Deferred.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import com.veltatix.xlib.net.aplha.BaseResult
import kotlinx.coroutines.Deferred

class VideoListDataFetcher(private val launcher: VideoListLauncher) {
    operator fun invoke(): Deferred<BaseResult<*>> {
       return launcher.model.repo.VideoList(launcher.videoListReq)
    }
}
