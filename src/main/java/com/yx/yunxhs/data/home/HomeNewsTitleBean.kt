/*
 * Section title row for the same multi-type list; its itemType of 1 sets it apart from news rows,
 * which use 2.
 */
package com.yx.yunxhs.data.home

import com.chad.library.adapter.base.entity.MultiItemEntity

class HomeNewsTitleBean(val title: String) : MultiItemEntity {

    override val itemType: Int
        get() = 1

}
