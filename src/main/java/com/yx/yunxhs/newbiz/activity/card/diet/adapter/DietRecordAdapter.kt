/*
 * Feeds an ExpandableListView with meal groups from mGroupList and their recipes from mChildList.
 * Entry i of mChildList holds the children of group i, so the two lists must stay the same length
 * and in the same order. Both lists are kept by reference, so the views show whatever they hold
 * when the list next asks for them. A new view is inflated on every call and convertView is
 * ignored, so a header or row never keeps state from an earlier bind. A delete click hands the
 * group index and child index to the registered listener, which decides what to remove.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.adapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietHomeBean
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietHomeDetailBean

/**
 * 饮食列表二级Adapter
 */
class DietRecordAdapter(
    private val mGroupList: ArrayList<DietHomeBean>,
    private val mChildList: ArrayList<List<DietHomeDetailBean>>
) : BaseExpandableListAdapter() {
    var handler: Handler? = null
    private var mDeleteClickListener: OnDeleteClickLister? = null

    override fun getGroupCount(): Int {
        return mGroupList.size
    }

    /**
     * Looks up the child list by group index; it throws if mChildList has fewer entries than
     * mGroupList.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return mChildList.get(groupPosition).size
    }

    override fun getGroup(groupPosition: Int): Any {
        return mGroupList.get(groupPosition)
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return mChildList.get(groupPosition).get(childPosition)
    }

    /**
     * The group id is simply the group's index.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return (groupPosition + childPosition).toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val groupHolder: DietHomeBean? = mGroupList.get(groupPosition)
        // A new header is inflated on every call, with the same layout DietHomeAdapter uses for
        // its cards.
        val groupView = LayoutInflater.from(parent!!.context).inflate(R.layout.layout_diet_home, parent, false)
        val tvTitle: TextView = groupView.findViewById(R.id.tvTitle)
        val ivAddDiet: ImageView = groupView.findViewById(R.id.ivAddDiet)
        tvTitle.text =  "${groupHolder?.meals}(${groupHolder?.mealsDate})"
        // The arrow follows the isExpanded value that ExpandableListView passes in, not the bean's
        // own extend flag.
        if (isExpanded) {
            ivAddDiet.setImageResource(R.drawable.diet_up)
        } else {
            ivAddDiet.setImageResource(R.drawable.diet_down)
        }
        return groupView
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val childHolder: DietHomeDetailBean? = mChildList.get(groupPosition).get(childPosition)
        val childView = LayoutInflater.from(parent!!.context).inflate(R.layout.layout_diet_list, parent, false)
        // The parent list's background is set to white each time a child row is built.
        parent.setBackgroundResource(R.drawable.shape_white)
        val tvName: TextView = childView.findViewById(R.id.tvName)
        val tvCount: TextView = childView.findViewById(R.id.tvCount)
        val tvKCalorie: TextView = childView.findViewById(R.id.tvKCalorie)
        val ivDelete: ImageView = childView.findViewById(R.id.ivDelete)
        val ivPic: ImageView = childView.findViewById(R.id.ivPic)
        tvName.text = childHolder?.name
        Glide.with(parent.context).load(childHolder?.imgUrl).error(R.drawable.defalut_icon_calendar)
            .into(ivPic)
        tvKCalorie.text = ("" + childHolder?.calorie?.toInt() + "千卡")
        tvCount.text = ("" + childHolder?.number.toString() + childHolder?.numberUnit)
        // Both indices are captured when the row is built. After the data changes,
        // notifyDataSetChanged rebuilds the rows so the indices match the new lists.
        ivDelete.setOnClickListener {
            mDeleteClickListener?.onDeleteClick(groupPosition,childPosition)
        }
        return childView
    }

    fun setOnDeleteClickListener(listener: OnDeleteClickLister) {
        this.mDeleteClickListener = listener
    }
    /**
     * Unlike the listener in DietItemListAdapter, this one receives plain group and child indices
     * and no view.
     */
    interface OnDeleteClickLister {
        fun onDeleteClick(position: Int, positionItem: Int)
    }

    /**
     * Returning true lets ExpandableListView deliver click events for child rows.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }


}
