/*
 * Paged query by typeId, giving page number and page size, all optional.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

class DietFoodBeanReq(
        var typeId: String? = null,
        var pageNum: Int? = null,
        var pageSize: Int? = null
)
