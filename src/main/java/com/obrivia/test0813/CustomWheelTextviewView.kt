/*
 * Vertical wheel picker built on a RecyclerView with CustomWheelTextviewAdapter. setData pads the
 * strings with two blank rows at each end. On each scroll step, every visible row fades by its
 * distance from the slot whose top is twice the row height, and the row sitting exactly there is
 * enlarged and reported to the OnSelectListener. When scrolling stops, the view smooth-scrolls so
 * that a whole row starts at the top, which lines the rows up with that slot.
 */
package com.obrivia.test0813

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.yx.yunxhs.R
import kotlin.math.abs

/**
 *  description : 自定义带有有顶部的wheeltextview
 */
class CustomWheelTextviewView : RecyclerView {

    private val adapter: CustomWheelTextviewAdapter = CustomWheelTextviewAdapter()

    private val linearLayoutManager: LinearLayoutManager

    private val smoothScroller: LinearSmoothScroller

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // 初始化layoutmanager
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)


        smoothScroller = object : LinearSmoothScroller(context) {

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Returns milliseconds per pixel: at densityDpi 400 this is 0.25 ms, so a 200 px
                // move takes about 50 ms, and the value grows as density falls.
                return 100f / displayMetrics.densityDpi
            }

            override fun getVerticalSnapPreference(): Int {
                // 固定起点
                return SNAP_TO_START
            }

        }

        setLayoutManager(linearLayoutManager)
        setAdapter(adapter)

        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Log.e(TAG, "onScrollStateChanged")
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // 移动停止，修改当前的位置
                        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                        Log.e(TAG, "the position is :$firstVisibleItemPosition")
                        linearLayoutManager.findViewByPosition(firstVisibleItemPosition)?.apply {
                            // The first visible row's top is zero or negative. With height 100 and
                            // top -60, more than half of the row is hidden, so the next row
                            // becomes the target; with top -40 the view snaps back to this row.
                            val viewTop = top
                            val viewHeight = height
                            Log.e(TAG, "the top is :$viewTop,the item height is :$viewHeight")
                            // 此处判断一下当前的top值，来确定是否需要移动到下一个位置
                            val targetPosition = if (abs(viewTop) > (viewHeight / 2)) {
                                firstVisibleItemPosition + 1
                            } else {
                                firstVisibleItemPosition
                            }
                            smoothScroller.targetPosition = targetPosition
                            linearLayoutManager.startSmoothScroll(smoothScroller)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Log.e(TAG, "onScrolled:$dy")
                // 遍历当前可见的item
                val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                Log.e("=====>", "=================================")
                // Every visible row is restyled on each scroll step, so its alpha and text size
                // follow its position continuously.
                for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                    linearLayoutManager.findViewByPosition(i)?.apply {
                        // 计算每个item的top值
                        val itemTop = top
                        val itemHeight = height
                        // The value peaks where a row's top equals two row heights. With height
                        // 100, top 200 gives alpha 1, tops 100 or 300 give 0.5, and tops 0 or 400
                        // give 0.
                        val allHeight = itemHeight * 2f
                        var abs = abs(allHeight - itemTop)
                        var rowAlpha = 1f - abs / allHeight
                        Log.e("=====>", "the alpha is :$rowAlpha")
                        // 设置透明度的变化
                        alpha = rowAlpha

                        val itemTv = this.findViewById<TextView>(R.id.itemTv)
                        // setData puts two blanks in front, so i - 2 equals this row's index in
                        // the list passed to setData.
                        if (rowAlpha == 1f) {
                            itemTv.textSize = 18f
                            mOnSelectListener?.onSelect(
                                i - 2,
                                itemTv.text.toString().trim()
                            )
                            // 此处把当前的选择的值反馈出去
                        } else {
                            itemTv.textSize = 14f
                        }
                    }
                }
                Log.e("=====>", "====================================")
            }
        })

        // 先移动一下
        smoothScroller.targetPosition = 1
        linearLayoutManager.startSmoothScroll(smoothScroller)
    }


    fun setData(dataList: ArrayList<String>) {
        // The blanks let the first and last real entries reach the slot: for [A, B] the list
        // becomes ["", "", A, B, "", ""], and A sits at top 2 × height when row 0 is aligned at
        // the top.
        val list = arrayListOf<String>("", "")
        for (i in 0 until dataList.size) {
            list.add(dataList[i])
        }
        list.add("")
        list.add("")
        adapter.setData(list)
        // The adapter's own notice covers only positions within the new size, so this full refresh
        // also handles a change in row count.
        adapter.notifyDataSetChanged()
    }

    /**
     * Null until setmOnSelectListener is called, and selections are not reported until then.
     */
    private var mOnSelectListener: OnSelectListener? = null

    fun setmOnSelectListener(listener: OnSelectListener) {
        this.mOnSelectListener = listener
    }

    interface OnSelectListener {
        fun onSelect(position: Int, content: String)
    }

    companion object {
        private val TAG = CustomWheelTextviewView::class.simpleName
    }

}
