/*
 * One health plan task entry. Every field is nullable and defaults to null, so any field not
 * supplied stays null.
 */
package com.yx.yunxhs.biz.health.data

data class HealthPlanListEntityItem(
	val id: String?=null,
	val serviceId: String?=null,
	val showDesc: String?=null,
	val taskStatus: Int?=null,
	val title: String?=null,
	val type: String?=null,
	val jumpType: String? = null,
	val jumpUrl: String? = null,
	val jumpFlag: Boolean?=null,
	val userId: String?=null
)
