/*
 * Binds each health plan task to a list row, choosing a visual category from its type code and
 * loading that category's drawables. convert trims the type and maps it to a HealthPlanItemEnum.
 * It loads the left icon and right background through Glide, then shows the doctor badge on the
 * right when fromDoctor is true and the category's own icon otherwise. The left strip gets the
 * category's colour background, and the name shows the trimmed description.
 */
package com.yx.yunxhs.biz.home.home.planlist

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.YxhsPatientTaskDetail

/**
 * Starts empty; the activity fills it through replaceData.
 */
class HealthPlanListAdapter : BaseQuickAdapter<YxhsPatientTaskDetail, BaseViewHolder>(
    R.layout.item_list_health_plan_list_item,
    arrayListOf()
) {

    override fun convert(helper: BaseViewHolder, item: YxhsPatientTaskDetail?) {
        if (item == null) return

        val typeStr = StringUtils.trimToEmpty(item.type)
        // Walking test and steps map to SPORT, meals map to DIET, and the other known codes map to
        // RECORD. An empty or unknown type falls back to DIET; for example, type "11" gives SPORT.
        val healthPlanItemEnum = when (typeStr) {
            HealthPlanTaskEnum.WT.value -> HealthPlanItemEnum.SPORT
            HealthPlanTaskEnum.NUTRITION.value,
            HealthPlanTaskEnum.HABITS.value,
            HealthPlanTaskEnum.EVALUATION.value,
            HealthPlanTaskEnum.MEDICINE.value,
            HealthPlanTaskEnum.PSYCHIC.value,
            HealthPlanTaskEnum.BLOOD.value -> HealthPlanItemEnum.RECORD
            HealthPlanTaskEnum.BREAKFAST.value,
            HealthPlanTaskEnum.LUNCH.value,
            HealthPlanTaskEnum.DINNER.value -> HealthPlanItemEnum.DIET

            HealthPlanTaskEnum.STEP.value -> HealthPlanItemEnum.SPORT
            HealthPlanTaskEnum.BLOODSUGAR.value -> HealthPlanItemEnum.RECORD

            else -> HealthPlanItemEnum.DIET
        }

        val ivItemIcon = helper.getView<ImageView>(R.id.ivItemIcon)
        val ivItemRightBg = helper.getView<ImageView>(R.id.ivItemRightBg)
        val ivItemRightIcon = helper.getView<ImageView>(R.id.ivItemRightIcon)
        val viewLeftRect = helper.getView<View>(R.id.viewLeftRect)

        Glide.with(mContext).load(healthPlanItemEnum.iconRes).into(ivItemIcon)
        Glide.with(mContext).load(healthPlanItemEnum.rightBgRes).into(ivItemRightBg)

        // tasks assigned by a doctor show the doctor badge
        if (item.fromDoctor == true) {
            Glide.with(mContext).load(R.drawable.yx_home_health_plan_doctor).into(ivItemRightIcon)
        } else {
            Glide.with(mContext).load(healthPlanItemEnum.rightIconRes).into(ivItemRightIcon)
        }

        viewLeftRect.setBackgroundResource(healthPlanItemEnum.colorBg)
        // A null description stays null instead of becoming an empty string and is passed to
        // setText as it is.
        val desc = item.desc?.let { StringUtils.trimToEmpty(it) }
        helper.setText(R.id.tvItemName, desc)
    }
}
