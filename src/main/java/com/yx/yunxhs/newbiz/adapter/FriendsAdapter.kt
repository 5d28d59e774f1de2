/*
 * Lists family members with one highlighted selection and always uses the final row as an empty
 * placeholder instead of a member. For each row, convert makes two independent choices: member
 * data or placeholder, by comparing the position to the last index, and selected or plain styling,
 * by comparing it to currentSelectPosition. notifyItemSelected moves the selection and redraws,
 * and getCurrentSelectPosition reads the item at that index.
 */
package com.yx.yunxhs.newbiz.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.community.data.CommunityFamilyMember

import de.hdodenhof.circleimageview.CircleImageView

class FriendsAdapter : BaseQuickAdapter<CommunityFamilyMember, BaseViewHolder>(R.layout.item_list_friends, ArrayList()) {
    /**
     * Starts at 0, so the first row is highlighted before any selection is made. It is a plain
     * index and is not adjusted when the data changes.
     */
    private var currentSelectPosition = 0

    override fun convert(helper: BaseViewHolder, item: CommunityFamilyMember?) {
        val ivCheck = helper.itemView.findViewById<ImageView>(R.id.ivCheck)
        val tvName = helper.itemView.findViewById<TextView>(R.id.tvName)
        val ivFriendsHeadBig = helper.itemView.findViewById<CircleImageView>(R.id.ivFriendsHeadBig)
        val ivFriendsHead = helper.itemView.findViewById<CircleImageView>(R.id.ivFriendsHead)
        val clEmpty = helper.itemView.findViewById<ConstraintLayout>(R.id.clEmpty)
        val clData = helper.itemView.findViewById<ConstraintLayout>(R.id.clData)
        val llBottom = helper.itemView.findViewById<LinearLayout>(R.id.llBottom)

        // The last position is always the placeholder, so a list of three entries shows two
        // members and the placeholder. The last item's own data is never displayed.
        if (helper.layoutPosition == data.size - 1) {
            clData.visibility = View.GONE
            clEmpty.visibility = View.VISIBLE
        } else {
            tvName.text = item?.name

            // Both avatar views get the same image because the selection block below decides which
            // of the two is visible.
            Glide.with(mContext).load(item?.avatar).into(ivFriendsHeadBig)
            Glide.with(mContext).load(item?.avatar).into(ivFriendsHead)

            clData.visibility = View.VISIBLE
            clEmpty.visibility = View.GONE
        }

        // Selection styling is applied to the placeholder row too, so selecting the last index
        // highlights the empty slot.
        if (helper.layoutPosition == currentSelectPosition) {
            ivCheck.visibility = View.VISIBLE
            llBottom.visibility = View.VISIBLE
            ivFriendsHeadBig.visibility = View.VISIBLE
            ivFriendsHead.visibility = View.GONE
        } else {
            ivCheck.visibility = View.GONE
            llBottom.visibility = View.GONE
            ivFriendsHeadBig.visibility = View.GONE
            ivFriendsHead.visibility = View.VISIBLE
        }
    }

    /**
     * Rebinds every row rather than only the old and new ones, so the previous highlight is
     * cleared in the same pass.
     */
    fun notifyItemSelected(position: Int) {
        synchronized(this) {
            currentSelectPosition = position
            notifyDataSetChanged()
        }
    }

    /**
     * Despite its name, returns the selected item, not the index. It throws
     * IndexOutOfBoundsException when the index is outside data, as with the default 0 on an empty
     * list.
     */
    fun getCurrentSelectPosition(): CommunityFamilyMember {
        return data[currentSelectPosition]
    }

}
