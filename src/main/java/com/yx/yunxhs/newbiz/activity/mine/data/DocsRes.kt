/*
 * Holds one person record from the message-detail request; only id may be null.
 */
package com.yx.yunxhs.newbiz.activity.mine.data

/**
 * 返回实体
 */
class DocsRes {

    var id: String? = null
    var name: String = ""
    var sex: String = ""
    var avatar: String = ""
    var remark: String = ""

}
