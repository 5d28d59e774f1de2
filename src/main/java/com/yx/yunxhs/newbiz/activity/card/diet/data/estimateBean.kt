/*
 * Response holder with return code, info and one MetrologyInfo, all nullable.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

class estimateBean {

    var curTime:String?=null

    var tooltip:String?=null

    var sn:String?=null

    var retCode:String?=null

    var retInfo:String?=null

    var metrologyInfo:MetrologyInfo?=null
}
