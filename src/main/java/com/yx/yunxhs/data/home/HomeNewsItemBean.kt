/*
 * One news entry, with its title, source, Long time and image URL, shown as a row in a multi-type
 * list.
 */
package com.yx.yunxhs.data.home

import com.chad.library.adapter.base.entity.MultiItemEntity

data class HomeNewsItemBean(val newsTitle: String,//新闻标题
                            val newsSource: String,//新闻来源
                            val newsTime: Long,//新闻时间
                            val newsImageUrl: String//新闻图片
) : MultiItemEntity {

    /**
     * This is fixed at 2, so the adapter can tell news rows from title rows, which use 1.
     */
    override val itemType: Int
        get() = 2

}
