/*
 * Binds SymptomSearchListBean items into layout_symptom rows showing name, creation time and
 * definition. Taps on each row's delete view are reported, with that row's position, to the
 * OnDeleteClickLister registered through setOnDeleteClickListener. The text views are looked up
 * directly on the holder's itemView, while the delete view comes from the holder's getView.
 */
package com.yx.yunxhs.newbiz.activity.card.symptom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yx.yunxhs.R;
import com.yx.yunxhs.newbiz.activity.card.symptom.data.SymptomSearchListBean;
import com.yx.yunxhs.newbiz.widgets.recycleview.BaseRecyclerViewAdapter;
import com.yx.yunxhs.newbiz.widgets.recycleview.RecyclerViewHolder;

import java.util.List;

public class SymptomAdapter extends BaseRecyclerViewAdapter<SymptomSearchListBean> {

    private OnDeleteClickLister mDeleteClickListener;

    public SymptomAdapter(Context context, List<SymptomSearchListBean> datas) {
        super(context, datas, R.layout.layout_symptom);
    }

    @Override
    protected void onBindData(RecyclerViewHolder viewHolder, SymptomSearchListBean item, int position) {
        View deleteButton = viewHolder.getView(R.id.tv_delete);
        TextView tvName = (TextView) viewHolder.itemView.findViewById(R.id.tv_name);
        TextView tvTime = (TextView) viewHolder.itemView.findViewById(R.id.tv_time);
        TextView tvDescription = (TextView) viewHolder.itemView.findViewById(R.id.tv_description);
        tvName.setText(item.getName());
        tvTime.setText(item.getCreateAt());
        tvDescription.setText(item.getDefinition());
        // The position is stored as a tag on every bind, because the click listener below is
        // attached only on a view's first bind and must read the position of whatever item the
        // recycled row currently shows.
        deleteButton.setTag(position);
        if (!deleteButton.hasOnClickListeners()) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
