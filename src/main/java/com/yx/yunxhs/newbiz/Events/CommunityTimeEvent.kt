package com.yx.yunxhs.newbiz.Events

/**
 * EventBus event of the community tabs: the day picked in the community calendar.
 */
class CommunityTimeEvent(var year: Int, var month: Int, var day: Int)
