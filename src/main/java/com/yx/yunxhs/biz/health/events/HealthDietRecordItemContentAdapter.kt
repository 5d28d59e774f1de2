/*
 * Nested row adapter for one meal's dishes, showing the dish name joined to its quality in grams,
 * and the entry's calories. For dish Rice with quality 150 and calorie 174 it shows Rice150g and
 * 174千卡.
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.YxhsRecordDietDetailVo

class HealthDietRecordItemContentAdapter : BaseQuickAdapter<YxhsRecordDietDetailVo, BaseViewHolder>(R.layout.item_record_list_content) {

    override fun convert(helper: BaseViewHolder, item: YxhsRecordDietDetailVo?) {
        if (item == null) {
            return
        }
        helper.setText(R.id.itemTextDesc, "${item.cdssDishes.dishes}${item.quality}g")
        helper.setText(R.id.itemTotalCalories, "${item.calorie}千卡")
    }
}
