/*
 * Binds each meal group (DietHomeBean) into a card showing "meals(mealsDate)", a nested vertical
 * list of its recipes and an arrow that shows or hides that list. Each bind gives the card a new
 * DietItemListAdapter. Delete clicks from that inner list are re-sent to the listener registered
 * here, with the card's own position added. The open or closed state is kept on the bean through
 * isExtend/setExtend rather than on the view, so a recycled card redraws with the state of the
 * meal it now shows.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solveno.mybluetooths.utils.LogUtils
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietHomeBean

/**
 * 饮食轴页面Adapter
 * */
class DietHomeAdapter() : BaseQuickAdapter<DietHomeBean, BaseViewHolder>(R.layout.layout_diet_home, ArrayList()) {
    /**
     * Read only when a delete is clicked, so it may be set before or after rows are bound; while
     * null, deletes are only logged.
     */
    private var mDeleteClickListener: DietItemListAdapter.OnDeleteClickLister? = null

    var currentPatientId: String? = null
    /**
     * The inner adapter is rebuilt on every bind, so a recycled card never shows another meal's
     * recipes.
     */
    override fun convert(helper: BaseViewHolder, item: DietHomeBean?) {
        val adapter = DietItemListAdapter()
        val itemRecyclerview = helper.itemView.findViewById<RecyclerView>(R.id.itemRecyclerview)
        val tvTitle: TextView = helper.itemView.findViewById(R.id.tvTitle)
        tvTitle.text = "${item?.meals}(${item?.mealsDate})"
        val ivAddDiet: ImageView = helper.itemView.findViewById(R.id.ivAddDiet)
        val layoutManager = LinearLayoutManager(InnerAPI.context, RecyclerView.VERTICAL, false)
        itemRecyclerview.layoutManager = layoutManager
        itemRecyclerview.adapter = adapter
        val recipesList = item?.recipesList
        // A null or empty recipe list leaves the new inner adapter empty.
        if(recipesList!=null){
            if(recipesList.size>0){
                adapter.replaceData(recipesList)
            }
        }
        // The inner adapter sends null as position; this fills it with the card's layoutPosition,
        // read at click time. For example, deleting the second recipe in the third card gives
        // (view, 2, 1).
        adapter.setOnDeleteClickListener(object :DietItemListAdapter.OnDeleteClickLister{
            override fun onDeleteClick(view: View, position: Int?, positionItem: Int) {
                LogUtils.i("mDeleteClickListener$mDeleteClickListener $position $positionItem")
                mDeleteClickListener?.onDeleteClick(view,helper.layoutPosition,positionItem)
            }
        })
        // The bean's flag sets both visibility and arrow here, because a recycled card may still
        // show the state of a different meal.
        if (item?.isExtend()!!) {
            itemRecyclerview.visibility =  View.VISIBLE
            ivAddDiet.setImageResource(R.drawable.diet_up)
        } else {
            itemRecyclerview.visibility =  View.GONE
            ivAddDiet.setImageResource(R.drawable.diet_down)
        }
        // The view is switched from the current flag first, then the flag is flipped, so the next
        // bind draws the same state.
        ivAddDiet.setOnClickListener {
            if (!item?.isExtend()!!) {
                itemRecyclerview.visibility =  View.VISIBLE
                ivAddDiet.setImageResource(R.drawable.diet_up)
            } else {
                itemRecyclerview.visibility =  View.GONE
                ivAddDiet.setImageResource(R.drawable.diet_down)
            }
            item.setExtend(!item.isExtend())
        }
    }

    fun setOnDeleteClickListener(listener: DietItemListAdapter.OnDeleteClickLister) {
        this.mDeleteClickListener = listener
    }
}
