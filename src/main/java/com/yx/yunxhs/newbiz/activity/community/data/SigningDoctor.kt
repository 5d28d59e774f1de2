/*
 * name, avatar and remark, all nullable strings defaulting to null.
 */
package com.yx.yunxhs.newbiz.activity.community.data

/**
 * 签约医生
 */
class SigningDoctor {
    var name: String? = null
    var avatar: String? = null
    var remark: String? = null
}
