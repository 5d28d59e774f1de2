// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): only the members this app calls.
package com.chad.library.adapter.base.entity

/** A row of a [com.chad.library.adapter.base.BaseMultiItemQuickAdapter]: its type picks the row layout. */
interface MultiItemEntity {
    val itemType: Int
}
