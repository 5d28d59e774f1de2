package com.yx.yunxhs.newbiz.activity.mine.data

/**
 * 模板
 */
class TemplateRes
