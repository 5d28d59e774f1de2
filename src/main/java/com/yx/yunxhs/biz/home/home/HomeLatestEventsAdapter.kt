/*
 * Renders section titles and news entries in one RecyclerView. The init block maps each view type
 * to a layout, and convert binds a row by casting the item to the bean class that matches its view
 * type. A mismatch between view type and bean class makes that cast throw. Each entry row shows a
 * title, a source, a relative time, an image loaded by Glide and a tap toast.
 */
package com.yx.yunxhs.biz.home.home

import android.widget.ImageView

import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.data.home.HomeNewsItemBean
import com.yx.yunxhs.data.home.HomeNewsTitleBean

class HomeLatestEventsAdapter :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList<MultiItemEntity>()) {
    /**
     * View type ids: convert switches on them, and each needs a layout registered in init.
     */
    companion object {
        const val TITLE = 1
        const val ITEM = 2
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        if (item == null) return
        when (helper.itemViewType) {
            TITLE -> {
                val data = item as HomeNewsTitleBean
                helper.setText(R.id.textTitle, data.title)
            }
            ITEM -> {
                val data = item as HomeNewsItemBean
                helper.setText(R.id.textTitle, data.newsTitle)
                helper.setText(R.id.textSource, data.newsSource)
                helper.setText(
                    R.id.textTime,
                    TimeUtils.getFriendlyTimeSpanByNow(data.newsTime)
                )
                Glide.with(helper.getView<ImageView>(R.id.imageItem))
                    .load(data.newsImageUrl)
                    .into(helper.getView<ImageView>(R.id.imageItem))

                // Only the last adapter position hides the dashed divider. Other rows set it
                // visible again, since a recycled holder may still carry the hidden state. For
                // example, with one title and twenty entries the divider is hidden at position 20.
                if (helper.adapterPosition == itemCount - 1) {
                    helper.setGone(R.id.dashDividerView, false)
                } else {
                    helper.setVisible(R.id.dashDividerView, true)
                }

                // The listener is replaced on every bind, so a recycled row toasts the title of
                // the item it currently shows.
                helper.itemView.setOnClickListener {
                    ToastNewUtils.showToast(item.newsTitle)
                }

            }
        }
    }

    init {
        addItemType(TITLE, R.layout.item_list_home_title)
        addItemType(ITEM, R.layout.item_list_home_latest_events)
    }

}
