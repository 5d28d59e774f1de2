package com.yx.yunxhs.newbiz.widgets.recycleview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yx.yunxhs.R;
import com.yx.yunxhs.newbiz.activity.card.medical.data.MedicalHomeItem;

import java.util.List;

/**
 * Rows of the medicine kit: drug name and dose, with a delete action in the row's slide menu,
 * reported by position.
 */
public class InventoryAdapter extends BaseRecyclerViewAdapter<MedicalHomeItem> {

    private OnDeleteClickLister mDeleteClickListener;

    public InventoryAdapter(Context context, List<MedicalHomeItem> datas) {
        super(context, datas, R.layout.item_inventory);
    }

    @Override
    protected void onBindData(RecyclerViewHolder viewHolder, MedicalHomeItem item, int position) {
        TextView tvName = (TextView) viewHolder.getView(R.id.tvInventoryName);
        TextView tvDosage = (TextView) viewHolder.getView(R.id.tvInventoryDosage);
        tvName.setText(item.getDrugName());
        tvDosage.setText(item.getDosage() == null ? "" : "x" + item.getDosage());
        View deleteButton = viewHolder.getView(R.id.tv_delete);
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
        void onDeleteClick(View view, int position);
    }

    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        mDeleteClickListener = listener;
    }
}
