/*
 * Serializable radar result holding a progress value, a suggestion and rows of ItemBean.
 */
package com.yx.yunxhs.newbiz.activity.home

import java.io.Serializable

data class RadarBean(var progress: Int, var suggest: String, var results: List<List<ItemBean>>) : Serializable
