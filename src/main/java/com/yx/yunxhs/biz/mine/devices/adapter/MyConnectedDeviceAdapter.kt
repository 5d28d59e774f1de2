/*
 * Binds each YxhsDevice to a row holding two cards: a compact card with a bind prompt when status
 * is "0", and otherwise a detail card showing model, serial number, firmware version, connection
 * state and battery level. Both device images load first, even for a null item. In the detail
 * card, taps on the unbind text and the update text go to the registered OnRightClickListener
 * along with the row's layout position.
 */
package com.yx.yunxhs.biz.mine.devices.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.YxhsDevice
import com.yx.yunxhs.newbiz.widgets.BatteryView

class MyConnectedDeviceAdapter : BaseQuickAdapter<YxhsDevice, BaseViewHolder>(R.layout.item_list_mine_connected_device_item, ArrayList()) {

    /**
     * Null until setOnRightClickListener runs; taps before that are ignored.
     */
    private var onRightClickListener: OnRightClickListener? = null

    override fun convert(helper: BaseViewHolder, item: YxhsDevice?) {
        val tvStatus = helper.getView<TextView>(R.id.tvStatus)
        val battery = helper.getView<BatteryView>(R.id.ivElectric)
        val tvUpData = helper.getView<TextView>(R.id.tvUpDate)
        val tvBind = helper.getView<TextView>(R.id.tvBind)
        val tvVersion = helper.getView<TextView>(R.id.tvDeviceVersion)
        val tvUnBind = helper.getView<TextView>(R.id.tvUnBind)
        val ivPoint = helper.getView<ImageView>(R.id.ivPoint)
        val ivIcon = helper.getView<ImageView>(R.id.ivDeviceIcon)
        val ivPic = helper.getView<ImageView>(R.id.ivPic)
        val url = StringUtils.trimToEmpty(item?.url)
        Glide.with(mContext).load(url).into(ivIcon)
        Glide.with(mContext).load(url).into(ivPic)
        if (item == null) {
            return
        }
        // Only the exact string "0" shows the compact card; any other status, including null,
        // shows the detail card.
        if (item.status == "0") {
            val cardView = helper.getView<CardView>(R.id.cardview)
            cardView.visibility = View.VISIBLE
            val cardViewDetail = helper.getView<CardView>(R.id.cardviewDetail)
            cardViewDetail.visibility = View.GONE
            helper.getView<TextView>(R.id.tvDeviceNameUnBind).text = StringUtils.trimToEmpty(item.name)
            tvUnBind.text = "去绑定"
        } else {
            val cardView = helper.getView<CardView>(R.id.cardview)
            cardView.visibility = View.GONE
            val cardViewDetail = helper.getView<CardView>(R.id.cardviewDetail)
            cardViewDetail.visibility = View.VISIBLE
            helper.setText(R.id.tvDeviceName, StringUtils.trimToEmpty(item.name))
            helper.setText(com.veltatix.xlib.R.id.tvTitle,StringUtils.trimToEmpty(item.name))

            helper.setText(R.id.tvDeviceNameData, StringUtils.trimToEmpty(item.model))
            helper.setText(R.id.tvDeviceSNData, StringUtils.trimToEmpty(item.snNo))
            // A null version hides both the version text and the update button.
            if (item.version != null) {
                tvVersion.visibility = View.VISIBLE
                tvUpData.visibility = View.VISIBLE
                tvVersion.text = "固件版本号: " + StringUtils.trimToEmpty(item.version)
            } else {
                tvVersion.visibility = View.GONE
                tvUpData.visibility = View.GONE
            }

            tvBind.text = "解绑设备"
            tvBind.setTextColor(mContext.resources.getColor(R.color.color_FA6521))
            val drawable = mContext.resources.getDrawable(R.drawable.right_orange)
            // setCompoundDrawables draws with the drawable's current bounds, so without this the
            // arrow would have zero size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvBind.setCompoundDrawables(null, null, drawable, null)
            // Only type 2 counts as connected; null or any other value takes the not-connected
            // branch.
            if (item.type != null && item.type == 2) {
                //连接
                ivPoint.setImageResource(R.drawable.shape_green_circle_corner)
                tvStatus.text = "已连接"
                LogUtils.i(item.version + " " + item.currentVersion)
                // A matching non-null currentVersion hides the update button; otherwise it is
                // shown and the version gets a needs-update note.
                if (item.currentVersion != null && item.currentVersion == item.version) {
                    tvUpData.visibility = View.GONE
                    tvVersion.text = "固件版本号: " + StringUtils.trimToEmpty(item.version)
                } else {
                    tvUpData.visibility = View.VISIBLE
                    tvVersion.text = "固件版本号: " + StringUtils.trimToEmpty(item.version) + "（需更新固件）"
                }
                // These lines run after the comparison and replace its result, so a connected row
                // always ends with the update button hidden and the plain version text.
                tvUpData.visibility = View.GONE
                battery.visibility = View.VISIBLE
                tvVersion.text = "固件版本号: " + StringUtils.trimToEmpty(item.version)
                // On a connected row the serial field shows deviceName in place of snNo.
                helper.setText(R.id.tvDeviceSNData, StringUtils.trimToEmpty(item.deviceName))
                val power = item.battery
                battery.setPower(power)
                LogUtils.i(">>>>>>>>$power")
                // Above 20 draws green, 20 or below orange; for example 21 is green and 20 is
                // orange.
                if (power > 20) {
                    battery.setBatteryColor("#00c586")
                } else {
                    battery.setBatteryColor("#FA6521")
                }
            } else {
                tvUpData.visibility = View.GONE
                ivPoint.setImageResource(R.drawable.shape_orange_circle_corner)
                tvStatus.text = "未连接"
                battery.visibility = View.GONE
            }
            // layoutPosition is read at tap time, so it reflects the row's position then rather
            // than at binding.
            tvBind.setOnClickListener {
                if (onRightClickListener != null) {
                    onRightClickListener!!.onItemCick(helper.layoutPosition)
                }
            }
            tvUpData.setOnClickListener {
                if (onRightClickListener != null) {
                    onRightClickListener!!.upData(helper.layoutPosition)
                }
            }
        }
    }

    fun setOnRightClickListener(onItemClickListener: OnRightClickListener) {
        this.onRightClickListener = onItemClickListener
    }

    /**
     * onItemCick receives taps on the unbind text and upData taps on the update text; both get the
     * row's layout position.
     */
    interface OnRightClickListener {
        fun onItemCick(postion: Int)
        fun upData(postion: Int)
    }
}
