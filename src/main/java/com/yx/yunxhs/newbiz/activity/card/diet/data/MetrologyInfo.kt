package com.yx.yunxhs.newbiz.activity.card.diet.data

//文档
class MetrologyInfo {

    //说明
    var describe:String?=null
    //图片url
    var imageUrl:String?=null

}
