/*
 * Binds each PageYxhsDoctorVo to one row of item_list_health_service_ask_doctors. The row shows
 * the name, puts the remark in the hospital field, and loads the avatar with Glide, falling back
 * to a local drawable on error. The adapter starts with an empty list, and HealthDoctorAllFragment
 * fills it through replaceData.
 */
package com.yx.yunxhs.biz.health.doctor

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.PageYxhsDoctorVo
import android.widget.ImageView

class HealthServiceDoctorAdapter :
    BaseQuickAdapter<PageYxhsDoctorVo, BaseViewHolder>(R.layout.item_list_health_service_ask_doctors, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: PageYxhsDoctorVo?) {
        // A null item leaves the row's views as they are.
        item?.apply {
            helper.apply {
                setText(R.id.tvDoctorName, name)
                setText(R.id.tvHospital, remark)
                //imageview
                val imageViewAvatar = getView<ImageView>(R.id.ivAvatar)

                // If mContext is null, no image request is made for this row.
                mContext?.let {
                    Glide.with(it)
                        .load(StringUtils.trimToEmpty(avatar))
                        .error(R.drawable.mine_setting_doctor_avatar)
                        .into(imageViewAvatar)
                }
            }
        }

    }

}
