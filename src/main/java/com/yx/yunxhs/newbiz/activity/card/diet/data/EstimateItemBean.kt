/*
 * Pairs a classify label with its nullable list of entries.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

class EstimateItemBean {



    //分类
    var classify:String?=null
    //列表
    var metrologyInfoList:ArrayList<EstimateMetrologyInfo>?=null
}
