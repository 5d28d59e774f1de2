/*
 * Shows diet detail entries as rows of item_record_add_list, each giving the dish name and its
 * calorie figure per 100 grams, both read from the entry's nested cdssDishes object.
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.YxhsRecordDietDetailVo

class DietRecordAddAdapter : BaseQuickAdapter<YxhsRecordDietDetailVo, BaseViewHolder>(R.layout.item_record_add_list) {

    override fun convert(helper: BaseViewHolder, item: YxhsRecordDietDetailVo?) {
        if (item == null) {
            return
        }
        helper.setText(R.id.textItemFoodName, item.cdssDishes.dishes)
        helper.setText(R.id.textItemFoodDesc, "${item.cdssDishes.calorie}千卡/100克")
    }
}
