/*
 * Serializable holder for a count kept as a String and a nullable list of VideoListItem entries.
 */
package com.yx.yunxhs.biz.mine.data

import java.io.Serializable

class VideoListBean : Serializable {
    var count: String? = null
    var data: List<VideoListItem>? = null
}
