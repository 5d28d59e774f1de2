/*
 * Wraps a non-null list of ItemBean values as itemList.
 */
package com.yx.yunxhs.newbiz.activity.home

data class resultsBean(
    var itemList: List<ItemBean>
)
