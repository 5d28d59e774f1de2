package com.yx.yunxhs.common.eventbus

//判断当前位于哪步的事件
class RequestSelectNowStep
