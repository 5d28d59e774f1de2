/*
 * Shows medication plan groups by time of day, each row with a label and picture, a nested
 * SlideRecyclerView of the group's drugs, and a tvAllOver view. Delete and over clicks from the
 * inner MyMedicalItemListAdapter are re-raised to one outer listener with the group's row position
 * substituted, and the inner slide menu is closed after each. Taps on tvAllOver go to a second
 * listener with the row position. Both listeners are read only when an event fires, so they can be
 * set at any time before.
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

class MyMedicalListAdapter : BaseQuickAdapter<MyMedicineBeanItem, BaseViewHolder>(R.layout.layout_medical_mylist, ArrayList()){
    /**
     * Typed with the inner adapter's interface so inner events can be forwarded through the same
     * two callbacks.
     */
    private var mDeleteClickListener: MyMedicalItemListAdapter.OnDeleteClickLister? = null
    /**
     * Receives taps on a row's tvAllOver view.
     */
    private var overAllClickLister : OverAllClickLister? = null
    override fun convert(helper: BaseViewHolder, item: MyMedicineBeanItem?) {


        val slideRecyclerView = helper.itemView.findViewById<SlideRecyclerView>(R.id.slideRecyclerview)
        val tvAllOver = helper.itemView.findViewById<TextView>(R.id.tvAllOver)
        val timeView = helper.itemView.findViewById<TextView>(R.id.tvTimeRange)
        val imageView = helper.itemView.findViewById<ImageView>(R.id.imageView)
        // Values 1, 2 and 3 pick morning, noon or evening; any other range leaves the label and
        // image untouched.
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


        // A fresh inner adapter and layout manager are built on every bind, holding only this
        // group's results.
        val myMedicalListAdapter = MyMedicalItemListAdapter(InnerAPI.context, item?.planMedicineResults)
        val layoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        slideRecyclerView.layoutManager = layoutManager
        slideRecyclerView.adapter = myMedicalListAdapter
        // This anonymous listener is attached per bind and captures this row's helper and
        // slideRecyclerView, so each inner event is tied to the group it was raised in.
        myMedicalListAdapter.setOnDeleteClickListener(object : MyMedicalItemListAdapter.OnDeleteClickLister {
            override fun onOverClick(v: View, position: Int, positionItem: Int) {
                if (mDeleteClickListener != null) {
                    // The inner position argument is dropped in favour of helper.layoutPosition,
                    // so the outer listener gets the group row plus positionItem from the inner
                    // adapter.
                    mDeleteClickListener?.onOverClick(v, helper.layoutPosition, positionItem)
                }
                // The menu is closed whether or not a listener is set, so the swiped item snaps
                // back after the action.
                slideRecyclerView.closeMenu()

            }

            override fun onDeleteClick(v: View, position: Int, positionItem: Int) {
                if (mDeleteClickListener != null) {
                    mDeleteClickListener?.onDeleteClick(v, helper.layoutPosition, positionItem)
                }
                // Same as the over path: the inner row index is replaced by the group row, then
                // the slide menu closes.
                slideRecyclerView.closeMenu()
            }

        })
        tvAllOver.setOnClickListener {
            if(overAllClickLister != null){
                // Reports just the group's row position, read when the tap happens.
                overAllClickLister!!.onAllOverClick(helper.layoutPosition)
            }
        }
    }

    /**
     * Callback for a tap on a row's tvAllOver view, carrying that row's position.
     */
    interface OverAllClickLister {
        fun onAllOverClick(position: Int)
    }


    /**
     * Receives both delete and over events from every row's inner list, with the group row
     * position first and the item position second.
     */
    fun setOnDeleteClickListener(listener: MyMedicalItemListAdapter.OnDeleteClickLister) {
        mDeleteClickListener = listener
    }

    fun setOnAllClickListener(listener: OverAllClickLister) {
        overAllClickLister = listener
    }

}
