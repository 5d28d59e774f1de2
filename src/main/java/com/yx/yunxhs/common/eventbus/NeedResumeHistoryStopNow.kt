package com.yx.yunxhs.common.eventbus

//需要当前历史测安卓六分钟暂停的六分钟继续
class NeedResumeHistoryStopNow
