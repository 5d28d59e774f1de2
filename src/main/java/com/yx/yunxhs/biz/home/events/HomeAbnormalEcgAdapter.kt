/*
 * Binds each EcgExceptionVo to a list row: the count with its unit, a title looked up from the
 * abnormal field, and a warning label and colour taken from the level. getLevelStr and
 * getLevelColor read the same level scale, so the label and the value colour always match.
 */
package com.yx.yunxhs.biz.home.events

import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.home.home.data.EcgExceptionVo
import com.yx.yunxhs.common.widgets.dialog.adapter.HealthDataUtils
import com.yx.yunxhs.common.widgets.home.CenterValueUnitText

class HomeAbnormalEcgAdapter :
    BaseQuickAdapter<EcgExceptionVo, BaseViewHolder>(R.layout.item_list_home_ecg_abnormal,
        ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: EcgExceptionVo?) {
        // A null item returns before any view is touched.
        val temHealthItem = item ?: return

        val healthView = helper.getView<CenterValueUnitText>(R.id.hcvtiFrequency)
        val healthLlView: LinearLayout = helper.getView<LinearLayout>(R.id.llCard)

        healthView.setUnitText("次")
        // A missing count is shown as 0.
        healthView.setValueText((temHealthItem.num ?: 0).toString())
        // If trimming or the name lookup throws, only the title is left unset; the rest of the row
        // is still bound.
        try {
            val abnormalType = StringUtils.trimToEmpty(temHealthItem.abnormal)
            val nameByValue = HealthDataUtils.getNameByValue(abnormalType)

            helper.setText(R.id.textTitle, nameByValue)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // A missing level becomes 0, which both helpers treat the same as level 1.
        val warningLeve = temHealthItem.level ?: 0
        healthLlView.setBackgroundResource(R.drawable.shape_ecg_warning_card_bad_bg)
        helper.setText(R.id.tvWarningName, getLevelStr(warningLeve))
        helper.setTextColor(R.id.tvWarningName, getLevelColor(warningLeve))

        healthView.setValueColor(getLevelColor(warningLeve))
    }

    /**
     * Levels 1 to 4 map to four colours, and any other value (for example 0 or 5) gets level 1's
     * colour.
     */
    fun getLevelColor(level: Int): Int {
        val color: Int = when (level) {
            1 -> mContext.resources.getColor(R.color.color_ff00c586)
            2 -> mContext.resources.getColor(R.color.color_fff0b405)
            3 -> mContext.resources.getColor(R.color.color_ffffa500)
            4 -> mContext.resources.getColor(R.color.color_fffd4e5c)
            else -> mContext.resources.getColor(R.color.color_ff00c586)
        }
        return color
    }

    /**
     * Uses the same fallback as getLevelColor: level 0 or 5 gets the label for level 1.
     */
    fun getLevelStr(level: Int): String {
        return when (level) {
            1 -> "(良性)"
            2 -> "(预警)"
            3 -> "(严重)"
            4 -> "(极严重)"
            else -> "(良性)"
        }
    }
}
