/*
 * Binds abnormal-ECG rows by setting the unit and value text on a CenterValueUnitText and skips
 * null items. getLevelColor separately maps a numeric level to one of the colour resources.
 */
package com.yx.yunxhs.newbiz.adapter

import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.home.CenterValueUnitText

class HomeAbnormalEcgAdapter : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.item_list_health_ecg_abnormal, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        // A null item returns early, leaving the row showing whatever text it was last bound with.
        if (item  == null) return

        val hcvtiFrequency = helper.getView<CenterValueUnitText>(R.id.hcvtiFrequency)
        val llCard = helper.getView<LinearLayout>(R.id.llCard)

        hcvtiFrequency.setUnitText("次")
        hcvtiFrequency.setValueText("232323")
    }

    /**
     * Levels 1 to 4 map to four colour resources. Any other level, such as 0 or 5, falls back to
     * the level-1 colour.
     */
    fun getLevelColor(level: Int): Int{
        return when(level) {
            1 -> {
                mContext.resources.getColor(R.color.color_ff00c586)
            }
            2 -> {
                mContext.resources.getColor(R.color.color_fff0b405)
            }
            3 -> {
                mContext.resources.getColor(R.color.color_ffffa500)
            }
            4 -> {
                mContext.resources.getColor(R.color.color_fffd4e5c)
            }
            else -> {
                mContext.resources.getColor(R.color.color_ff00c586)
            }

        }
    }
}
