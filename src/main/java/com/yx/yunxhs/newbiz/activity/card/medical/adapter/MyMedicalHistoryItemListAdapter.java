/*
 * Binds each medicine entry of a read-only history list into a layout_myhistorymedical_list row
 * showing a drug name and dosage; the base adapter creates the rows and calls onBindData per
 * position.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.adapter;

import android.content.Context;
import android.widget.TextView;

import com.yx.yunxhs.R;
import com.yx.yunxhs.newbiz.activity.card.medical.data.MyMedicineBeanItemItem;
import com.yx.yunxhs.newbiz.widgets.recycleview.BaseRecyclerViewAdapter;
import com.yx.yunxhs.newbiz.widgets.recycleview.RecyclerViewHolder;

import java.util.List;

public class MyMedicalHistoryItemListAdapter extends BaseRecyclerViewAdapter<MyMedicineBeanItemItem> {


    public MyMedicalHistoryItemListAdapter(Context context, List<MyMedicineBeanItemItem> datas) {
        super(context, datas, R.layout.layout_myhistorymedical_list);
    }

    @Override
    protected void onBindData(RecyclerViewHolder viewHolder, final MyMedicineBeanItemItem item, int position) {
        TextView tvQuantity = (TextView) viewHolder.getView(R.id.tv_quantity);
        TextView tvDrugName = (TextView) viewHolder.getView(R.id.tvDrugName);
        // The drug name goes into tv_quantity and the dosage, prefixed with x, into tvDrugName; a
        // dosage of 2 shows as x2.
        tvQuantity.setText(item.getDrugName());
        tvDrugName.setText("x" + item.getDosage());

    }



}
