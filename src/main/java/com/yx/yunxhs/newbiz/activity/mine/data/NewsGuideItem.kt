/*
 * A guide entry made of a name and a url, both null until set.
 */
package com.yx.yunxhs.newbiz.activity.mine.data

/**
 * 使用指南
 */
class NewsGuideItem {
    var name: String? = null
    var url: String? = null
}
