package com.yx.yunxhs.biz.mine.data

import java.io.Serializable

/**
 * A health course (video or article); flagVideo 1 marks a video. Passed to the detail page as a
 * Serializable extra.
 */
class VideoListItem : Serializable {
    var id: String? = null
    var title: String? = null
    var coverUrl: String? = null
    var flagVideo: Int? = null
}
