package com.yx.yunxhs.biz.mine.data

/**
 * 首页滚动提示: des is the text shown; type picks the page opened by 查看详情
 * (1 高危异常, 2 医生列表, 3 社区, 4 量表).
 */
class TipsListItem {
    var des: String? = null
    var type: Int? = null
}
