/*
 * List adapter over SettingDoctorEntity rows using the question item layout, created with an empty
 * ArrayList so every list using it begins with no items.
 */
package com.yx.yunxhs.biz.health.question

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.data.mine.SettingDoctorEntity

class HealthServiceQuestionAdapter :
    BaseQuickAdapter<SettingDoctorEntity, BaseViewHolder>(
        R.layout.item_list_health_service_question_item,
        ArrayList()
    ) {
    override fun convert(helper: BaseViewHolder, item: SettingDoctorEntity?) {


    }
}
