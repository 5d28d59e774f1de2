/*
 * Sends indicators for one record and type; the list has no default.
 */
package com.yx.yunxhs.biz.health.data

data class HealthKeyIndicatorSumit
(
	var type:String =  "",
	var recordId:String = "",
	var list:ArrayList<HealthKeyIndicator>

)
