/*
 * Identifies an indicator record by its type and id, both empty by default.
 */
package com.yx.yunxhs.biz.health.data

data class HealthKeyIndicatorReqest
	(
	var type:String = "",
	var recordId:String = ""
)
