package com.yx.yunxhs.newbiz.activity.mine.data

/**
 * 模板
 */
class TemplateRes {
    var name: String? = null
    var content: String? = null
}
