package com.yx.yunxhs.biz.mine.data

/**
 * Body of the latest blood sugar / blood pressure queries; the app sets none of its fields.
 */
class HealthBloodSuggerReq
