/*
 * Holds one dictionary item in a mutable data class, and every field has a default, so it can be
 * built with no arguments.
 */
package com.yx.yunxhs.biz.health.data

data class HealthBorgEntity(
	var dictItemValue: String? = null,
	var dictItemName: String? = null,
	var did: String? = null,
	var dictCode: String? = null,
	var id: String? = null,
	var parentId: String? = null,
	var parentItemId: String? = null,
	var spread: Boolean? = null,
	var usable: String? = null,
	var isSelected: Boolean = false,//是否选中
) {


}
