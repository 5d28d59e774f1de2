package com.yx.yunxhs.newbiz.activity.health.data

/**
 * 问卷的一道题，type 1 单选，2 多选，3 输入，4 下拉
 */
class ResultsBean {
    var title: String? = null
    var type: Int? = null
    var sort: Int? = null
    var flagRequired: Int? = null
    var optionList: List<OptionList>? = null
}
