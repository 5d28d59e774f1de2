/*
 * A single nullable string; the urls are not split here.
 */
package com.yx.yunxhs.newbiz.activity.health.data

/**
 * 轮播图：urls 是逗号分隔的图片地址
 */
class BannerRes {
    var urls: String? = null
}
