package com.yx.yunxhs.biz.mine.data

/**
 * 意见反馈: type is the picked feedback type's value, businessId links the uploaded pictures.
 */
data class UpLoadFeedBackReq(
    var type: Int? = null,
    var text: String? = null,
    var businessId: String? = null,
    var contact: String? = null
)
