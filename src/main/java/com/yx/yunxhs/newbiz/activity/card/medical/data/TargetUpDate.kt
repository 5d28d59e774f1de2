package com.yx.yunxhs.newbiz.activity.card.medical.data

/**
 * 用药目标保存请求
 */
class TargetUpDate
