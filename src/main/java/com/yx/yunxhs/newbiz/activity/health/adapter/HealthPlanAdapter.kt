/*
 * Binds HealthPlanListItem rows as cards showing the title, synopsis, doctor name and avatar, and
 * a start-end time range. One adapter-wide flag styles every row as ended or in progress. Tapping
 * a card opens HealthPlanActivity with the item and that flag.
 */
package com.yx.yunxhs.newbiz.activity.health.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.health.HealthPlanActivity
import com.yx.yunxhs.newbiz.activity.health.data.HealthPlanListItem
import java.io.Serializable

class HealthPlanAdapter : BaseQuickAdapter<HealthPlanListItem, BaseViewHolder>(
    R.layout.item_health_plan,
    ArrayList<HealthPlanListItem>()
) {

    /**
     * The flag applies to all rows at once, not per item. Rows already on screen keep their
     * styling until they are bound again.
     */
    private var flag = false

    /**
     * Has the same effect as setBoolean.
     */
    fun setFlag(flag: Boolean) {

        this.flag = flag

    }

    public fun setBoolean(flag: Boolean){
        this.flag = flag
    }
    public fun getBoolean():Boolean{
        return flag
    }


    override fun convert(helper: BaseViewHolder, item: HealthPlanListItem?) {
        val tvState = helper.getView<TextView>(R.id.tvState)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvContent = helper.getView<TextView>(R.id.tvContent)
        val tvDocName = helper.getView<TextView>(R.id.tvDocName)
        val tvTime = helper.getView<TextView>(R.id.tvTime)
        val icHead = helper.getView<ImageView>(R.id.icHead)
        val cardview = helper.getView<CardView>(R.id.cardview)

        // true gives the green "已结束" label and grey time; false gives the orange "正在进行" label and
        // dark time.
        if (flag){
            tvState.setTextColor(mContext.resources.getColor(R.color.color_00C586))
            tvState.setText("已结束")
            val drawable = mContext.resources.getDrawable(R.drawable.right_green)
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // minimum size first; without them the arrow would not appear.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
            tvState.setCompoundDrawables(null,null,drawable,null)

            tvTime.setTextColor(mContext.resources.getColor(R.color.color_999999))

        }else{
            tvState.setTextColor(mContext.resources.getColor(R.color.color_ff6521))
            tvState.setText("正在进行")
            val drawable = mContext.resources.getDrawable(R.drawable.right_orange)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
            tvState.setCompoundDrawables(null,null,drawable,null)

            tvTime.setTextColor(mContext.resources.getColor(R.color.color_151515))

        }

        tvTitle.text = item?.title
        tvContent.text = item?.synopsis
        tvDocName.text = item?.doctorName
        // String concatenation turns a null start or end into the text "null" within the range.
        tvTime.text = item?.startTime + "-" + item?.endTime

        Glide.with(mContext)
            .load(item?.doctorAvatar)
            .into(icHead!!)

        cardview.setOnClickListener {
            // getBoolean is read when the card is tapped, so the extra carries the flag's value at
            // that moment rather than at bind time.
            mContext.startActivity(Intent(mContext, HealthPlanActivity::class.java)
                .putExtra("healthPlanListItem", item as Serializable?)
                .putExtra("boolean", this.getBoolean()))
        }
    }
}
