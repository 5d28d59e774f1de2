package com.yx.yunxhs.newbiz.activity.card.diet.data

//单个详情
class EstimateMetrologyInfo {

    //说明
    var describe:String?=null
    //图片url
    var imageUrl:String?=null
}
