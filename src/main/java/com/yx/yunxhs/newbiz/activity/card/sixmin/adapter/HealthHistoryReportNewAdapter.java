/*
 * Binds SixMinHistoryItem records into item_health_sixmin_history_report rows that show their
 * creation time. Taps on each row's delete view are forwarded, with that row's position, to the
 * one OnDeleteClickLister registered through setOnDeleteClickListener.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yx.yunxhs.R;
import com.yx.yunxhs.newbiz.activity.card.sixmin.data.SixMinHistoryItem;
import com.yx.yunxhs.newbiz.widgets.recycleview.BaseRecyclerViewAdapter;
import com.yx.yunxhs.newbiz.widgets.recycleview.RecyclerViewHolder;

import java.util.List;

public class HealthHistoryReportNewAdapter extends BaseRecyclerViewAdapter<SixMinHistoryItem> {
    private OnDeleteClickLister mDeleteClickListener;
    public HealthHistoryReportNewAdapter(Context context, List<SixMinHistoryItem> datas) {
        super(context, datas,R.layout.item_health_sixmin_history_report);
    }

    @Override
    protected void onBindData(RecyclerViewHolder viewHolder, SixMinHistoryItem item, int position) {
        View deleteButton = viewHolder.getView(R.id.tv_delete);
        TextView textView= (TextView) viewHolder.getView(R.id.tv_time);
        textView.setText(item.getCreateAt());
        // Tagging the current position on each bind keeps a recycled row's click listener,
        // attached only once, reporting the position the row now shows rather than the one it was
        // first bound to.
        deleteButton.setTag(position);
        if (!deleteButton.hasOnClickListeners()) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, a tap does nothing.
                    if (mDeleteClickListener != null) {
                        mDeleteClickListener.onDeleteClick(view, (int) view.getTag());
                    }
                }
            });
        }

    }
    public interface OnDeleteClickLister {
        public void onDeleteClick(View v, int postion);
    }

    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        mDeleteClickListener = listener;
    }
}
