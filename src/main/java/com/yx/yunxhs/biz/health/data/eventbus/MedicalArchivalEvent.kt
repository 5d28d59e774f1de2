package com.yx.yunxhs.biz.health.data.eventbus

/**
 * 触发医档事件
 */
class MedicalArchivalEvent
