package com.yx.yunxhs.common.eventbus

//Model层通知六分钟开始读历史数据的时候
class StartReadHistory
