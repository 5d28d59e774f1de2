/*
 * Binds each SettingDoctorEntity to a MinePersonSettingItem row, showing doctorName as the title
 * and doctorLevel as the second line.
 */
package com.yx.yunxhs.biz.mine.monitor

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.mine.MinePersonSettingItem
import com.yx.yunxhs.data.mine.SettingDoctorEntity

class SettingDoctorAdapter:BaseQuickAdapter<SettingDoctorEntity, BaseViewHolder>(R.layout.item_list_mine_setting_person_allow , ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: SettingDoctorEntity?) {
        if (item == null) return
        // An exception while binding a row is only printed, and that row keeps whatever it showed
        // before.
        try {
            helper.getView<MinePersonSettingItem>(R.id.mpsiItem).apply {
                itemName = item.doctorName
                itemSecondName = item.doctorLevel
               // The bottom line is hidden only on the last row. For example, with 5 entries,
               // positions 0 to 3 show it and position 4 does not.
               bottomLineVisiable = helper.adapterPosition != data.size - 1
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }
}
