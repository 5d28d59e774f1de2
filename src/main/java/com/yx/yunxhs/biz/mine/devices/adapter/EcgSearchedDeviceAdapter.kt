/*
 * Binds each BluetoothDevice found by a scan to a list row built from one layout, filling only the
 * device-name text.
 */
package com.yx.yunxhs.biz.mine.devices.adapter

import android.bluetooth.BluetoothDevice

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R

class EcgSearchedDeviceAdapter : BaseQuickAdapter<BluetoothDevice, BaseViewHolder>(R.layout.item_list_mine_searched_device_item, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: BluetoothDevice?) {
        // A null item returns early, so a recycled row keeps its previous name.
        if (item == null) {
            return
        }
        val name = StringUtils.trimToEmpty(item.name)
        helper.setText(R.id.tvDeviceName, name)
    }

}
