/*
 * Binds each EventsOtherEvent to a row with a primary name, a secondary name and a time, showing
 * any null field as empty text. The unread marker is shown only while isReaded is false.
 */
package com.yx.yunxhs.biz.home.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.data.home.events.EventsOtherEvent

class UnusualOtherEventsListAdapter :
    BaseQuickAdapter<EventsOtherEvent, BaseViewHolder>(R.layout.item_list_home_events_other_event, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: EventsOtherEvent?) {
        if (item == null)return
        helper.setText(R.id.tvEventPrimaryName, item.eventPrimaryName ?: "")
        helper.setText(R.id.tvEventSecondaryName, item.eventSecondaryName ?: "")
        helper.setText(R.id.tvEventUserTime, item.eventTime ?: "")
        helper.setVisible(R.id.tvUnreadMessage, !item.isReaded)
    }
}
