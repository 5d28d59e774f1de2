package com.yx.yunxhs.newbiz.activity.mine.data

/**
 * 模板：名称和 html 内容
 */
class TemplateRes {
    var name: String? = null
    var content: String? = null
}
