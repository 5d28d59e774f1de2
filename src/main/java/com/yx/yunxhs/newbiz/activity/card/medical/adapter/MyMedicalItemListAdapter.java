/*
 * Binds medicine entries into layout_mymedical_list rows that show the drug name and dosage, each
 * with a delete and an over button. Taps on either button go to the single OnDeleteClickLister set
 * through setOnDeleteClickListener, together with the row's adapter position read from the
 * button's tag. The listener field is read at click time, so it may be registered before or after
 * binding.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yx.yunxhs.R;
import com.yx.yunxhs.newbiz.activity.card.medical.data.MyMedicineBeanItemItem;
import com.yx.yunxhs.newbiz.widgets.recycleview.BaseRecyclerViewAdapter;
import com.yx.yunxhs.newbiz.widgets.recycleview.RecyclerViewHolder;

import java.util.List;

public class MyMedicalItemListAdapter extends BaseRecyclerViewAdapter<MyMedicineBeanItemItem> {

    private OnDeleteClickLister mDeleteClickListener;

    public MyMedicalItemListAdapter(Context context, List<MyMedicineBeanItemItem> datas) {
        super(context, datas, R.layout.layout_mymedical_list);
    }

    @Override
    protected void onBindData(RecyclerViewHolder viewHolder, final MyMedicineBeanItemItem item, int position) {
        View deleteButton = viewHolder.getView(R.id.tv_delete);
        View overButton = viewHolder.getView(R.id.tvOver);
        TextView tvQuantity = (TextView) viewHolder.getView(R.id.tv_quantity);
        TextView tvDrugName = (TextView) viewHolder.getView(R.id.tvDrugName);
        tvQuantity.setText(item.getDrugName());
        tvDrugName.setText("x" + item.getDosage());

        // The position is re-tagged on every bind because recycled rows keep the one click
        // listener attached below; a row first bound at position 3 and later reused for position 7
        // reports 7.
        deleteButton.setTag(position);
        overButton.setTag(position);
        if (!deleteButton.hasOnClickListeners()) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDeleteClickListener != null) {
                        // phoneIndex is always passed as -1 here; only the adapter position
                        // carries information.
                        mDeleteClickListener.onDeleteClick(view, -1, (int) view.getTag());
                    }
                }
            });
        }
        if (!overButton.hasOnClickListeners()) {
            overButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDeleteClickListener != null) {
                        mDeleteClickListener.onOverClick(view, -1, (int) view.getTag());
                    }
                }
            });
        }


    }


    /**
     * Receives button taps from rows; both methods get the tapped view and the adapter position
     * taken from its tag.
     */
    public interface OnDeleteClickLister {
        void onDeleteClick(View v, int phoneIndex, int adapterPostion);

        void onOverClick(View v, int phoneIndex, int adapterPostion);
    }

    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        mDeleteClickListener = listener;
    }

}
