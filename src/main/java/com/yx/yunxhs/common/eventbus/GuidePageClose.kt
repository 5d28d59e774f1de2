package com.yx.yunxhs.common.eventbus

//首页引导页面关闭事件
class GuidePageClose
