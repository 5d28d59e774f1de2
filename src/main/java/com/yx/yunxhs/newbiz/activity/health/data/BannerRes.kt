package com.yx.yunxhs.newbiz.activity.health.data

/**
 * 轮播图
 */
class BannerRes
