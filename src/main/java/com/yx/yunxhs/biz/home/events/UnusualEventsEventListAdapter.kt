/*
 * Binds EventsEvent rows to the event list item layout, showing the type, user name and time, with
 * null fields shown as empty text. The red dot is visible only while isReaded is false.
 */
package com.yx.yunxhs.biz.home.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.data.home.events.EventsEvent

class UnusualEventsEventListAdapter :
    BaseQuickAdapter<EventsEvent, BaseViewHolder>(
        R.layout.item_list_home_events_eventlist,
        java.util.ArrayList<EventsEvent>()
    ) {

    override fun convert(helper: BaseViewHolder, item: EventsEvent?) {
        // A null item leaves the recycled row as it was and does not clear it.
        if (item == null) {
            return
        }
        helper.setText(R.id.tvEventTypeName, item.eventTypeName ?: "")
        helper.setText(R.id.tvEventUserName, item.eventUserName ?: "")
        helper.setText(R.id.tvEventUserTime, item.eventTime ?: "")
        helper.setVisible(R.id.viewRedPoint, !item.isReaded)
    }
}
