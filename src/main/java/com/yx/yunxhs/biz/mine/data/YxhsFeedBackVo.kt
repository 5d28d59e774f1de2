/*
 * Data holder for one feedback entry, with title, text, keyword, email, attachment ids, dept
 * number and user id, all nullable Strings that default to null.
 */
package com.yx.yunxhs.biz.mine.data

data class YxhsFeedBackVo(
    var attachmentIds: String? = null,
    var context: String? = null,
    var deptNo: String? = null,
    var email: String? = null,
    var id: String? = null,
    var keyword: String? = null,
    var title: String? = null,
    var userId: String? = null
) {
}
