/*
 * Shows past medication records grouped by time of day. Each row sets a morning, noon or evening
 * label and picture from the item's range, then fills a nested SlideRecyclerView with that group's
 * planMedicineResults through MyMedicalHistoryItemListAdapter. It binds the same row layout as
 * MyMedicalListAdapter but hides tvAllOver and registers no click callbacks of its own.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.medical.data.MyMedicineBeanItem
import com.yx.yunxhs.newbiz.widgets.recycleview.SlideRecyclerView

class MyMedicalHistoryListAdapter : BaseQuickAdapter<MyMedicineBeanItem, BaseViewHolder>(R.layout.layout_medical_mylist, ArrayList()){
    override fun convert(helper: BaseViewHolder, item: MyMedicineBeanItem?) {

        val slideRecyclerView = helper.itemView.findViewById<SlideRecyclerView>(R.id.slideRecyclerview)
        val tvAllOver = helper.itemView.findViewById<TextView>(R.id.tvAllOver)
        val timeView = helper.itemView.findViewById<TextView>(R.id.tvTimeRange)
        val imageView = helper.itemView.findViewById<ImageView>(R.id.imageView)
        // Values 1, 2 and 3 map to morning, noon and evening. Any other value, including null,
        // leaves the label and image untouched, so they keep whatever the layout or a previous
        // bind set.
        when(item?.range){
            1->{
                timeView.text = "早晨"
                Glide.with(mContext).load(R.drawable.moning).into(imageView);
            }
            2->{
                timeView.text = "中午"
                Glide.with(mContext).load(R.drawable.noon).into(imageView);
            }
            3->{
                timeView.text = "晚上"
                Glide.with(mContext).load(R.drawable.night).into(imageView);
            }
        }
        // Hidden on every bind, so no recycled row ever shows it.
        tvAllOver.visibility = View.GONE

        // The inner adapter is recreated on each bind with this group's results and is built from
        // InnerAPI.context, not from the row's own context.
        val myMedicalListAdapter = MyMedicalHistoryItemListAdapter(InnerAPI.context, item?.planMedicineResults)
        val layoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        slideRecyclerView.layoutManager = layoutManager
        slideRecyclerView.adapter = myMedicalListAdapter
    }

}
