/*
 * A message row in which every field starts null except remind, which defaults to an empty string,
 * so it is never null.
 */
package com.yx.yunxhs.newbiz.activity.mine.data

/**
 * 消息：value 1 量表，2、3 提醒，-1 聊天；isRead 0 未读
 */
class NewsRes {
    var id: String? = null
    var mname: String? = null
    var content: String? = null
    var imgUrl: String? = null
    var createAt: String? = null
    var count: Int? = null
    var isRead: Int? = null
    var value: Int? = null
    var extend: String? = null
    var remind: String = ""
}
