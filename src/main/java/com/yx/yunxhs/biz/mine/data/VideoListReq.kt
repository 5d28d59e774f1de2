package com.yx.yunxhs.biz.mine.data

/**
 * One page of the course list; type 1 热门, 2 推荐.
 */
data class VideoListReq(
    var pageNum: Int? = null,
    var pageSize: Int? = null,
    var type: Int? = null
)
