package com.yx.yunxhs.biz.mine.data

/** 亲友授权, 同意 */
const val RELATIVE_EMPOWER_AGREE = "1"

/** 亲友授权, 申请 */
const val RELATIVE_EMPOWER_REQUEST = "2"

/** 亲友授权, 拒绝 */
const val RELATIVE_EMPOWER_REJECT = "3"
