package com.yx.yunxhs.common.eventbus

//需要暂停当前历史测安卓六分钟
class NeedPauseHistoryStartNow
