/*
 * Maps a dictionary item list to its names, keeping order.
 */
package com.yx.yunxhs.common.widgets.dialog.adapter

import com.yx.yunxhs.newbiz.data.DictItem

fun List<DictItem>.toStringList(): List<String>{
    return map {
        item -> item.name
    }
}
