/*
 * Turns a RecyclerView into a vertical picker wheel: setData pads the list with blank rows, one
 * reused smooth scroller aligns rows to the top edge, and a scroll listener drives both snapping
 * and highlighting. When scrolling stops, the first visible row is snapped to the top, which
 * leaves the row two below it in the highlight slot. While scrolling, each visible row's alpha and
 * text size follow its distance from that slot. The row resting exactly in the slot is reported
 * through OnSelectListener, and an EditText row there also gets a TextWatcher that reports edits
 * under the same position.
 */
package com.obrivia.test0813

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.utils.EditInputFilter
import kotlin.math.abs

class CustomWheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    companion object {
        private val TAG = CustomWheelView::class.java.simpleName
    }

    /**
     * Holds the padded list built by setData, so adapter indices run three ahead of dataList
     * indices.
     */
    private val adapter = CustomWheelAdapter()
    private val linearLayoutManager: LinearLayoutManager
    /**
     * A single instance serves every snap and programmatic scroll, and each use sets
     * targetPosition before startSmoothScroll.
     */
    private val smoothScroller: LinearSmoothScroller

    /**
     * Stays null until set, and every callback site checks it first, so selections are dropped
     * when no listener is present.
     */
    internal var mOnSelectListener: OnSelectListener? = null

    init {
        linearLayoutManager = LinearLayoutManager(context, VERTICAL, false)
        smoothScroller = object : LinearSmoothScroller(context) {
            // SNAP_TO_START stops with the target row's top on the RecyclerView's top edge, and
            // the two-row highlight offset depends on that alignment.
            override fun getVerticalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel: at 480 dpi this is about 0.21 ms, so a 100 px snap
                // spends roughly 21 ms in linear travel.
                return 100f / displayMetrics.densityDpi
            }
        }
        layoutManager = linearLayoutManager
        setAdapter(adapter)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Log.e(TAG, "onScrollStateChanged")
                if (newState == SCROLL_STATE_IDLE) {
                    // Only the first visible row decides the snap, and it is usually partly pushed
                    // above the top edge.
                    val position: Int = linearLayoutManager.findFirstVisibleItemPosition()
                    Log.e(TAG, "the position is :$position")
                    val targetView: View? = linearLayoutManager.findViewByPosition(position)
                    if (targetView != null) {
                        val top: Int = targetView.top
                        val height: Int = targetView.height
                        Log.e(TAG, "the top is :$top,the item height is :$height")
                        if (top != 0) {
                            // With 100 px rows, top -60 hides more than half the row, so the next
                            // row is snapped up, while top -30 pulls this row back down.
                            if (abs(top) > height / 2) {
                                smoothScroller.targetPosition = position + 1
                            } else {
                                smoothScroller.targetPosition = position
                            }
                            linearLayoutManager.startSmoothScroll(smoothScroller)
                        } else {
                            // This branch runs when the rows are already aligned: the row two
                            // below the top one sits in the highlight slot, so its EditText, if it
                            // has one, is unlocked and focused.
                            val nearView: View? =
                                linearLayoutManager.findViewByPosition(position + 2)
                            if (nearView != null) {
                                val itemEt: EditText? = nearView.findViewById(R.id.itemEt)
                                if (itemEt != null) {
                                    itemEt.filters =
                                        arrayOf<InputFilter>(EditInputFilter(2))
                                    itemEt.isFocusable = true
                                    itemEt.isFocusableInTouchMode = true
                                    itemEt.isCursorVisible = true
                                    itemEt.requestFocus()
                                }
                            }

                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Log.e(TAG, "onScrolled:$dy")
                val firstVisibleItem: Int = linearLayoutManager.findFirstVisibleItemPosition()
                val lastVisibleItem: Int = linearLayoutManager.findLastVisibleItemPosition()
                Log.e("=====>", "=================================")
                for (i in firstVisibleItem..lastVisibleItem) {
                    val targetView: View? = linearLayoutManager.findViewByPosition(i)
                    if (targetView != null) {
                        val top: Int = targetView.top
                        val height: Float = targetView.height.toFloat()
                        // Alpha peaks at 1 when the row's top is two heights down, in the
                        // highlight slot. With 100 px rows, top 200 gives 1, top 100 or 300 gives
                        // 0.5, and top 0 gives 0.
                        val alpha: Float = 1 - abs(2 * height - top) / (2 * height)
                        Log.e("=====>", "the alpha is :$alpha")
                        targetView.alpha = alpha
                        val itemEt: EditText? = targetView.findViewById(R.id.itemEt)
                        if (itemEt == null) {
                            val itemTv: TextView = targetView.findViewById(R.id.itemTv)
                            // Exact float equality means only a row resting at top == 2 * height
                            // counts as selected, and it is reported again on every scroll
                            // callback while it stays there.
                            if (alpha == 1f) {
                                itemTv.textSize = 18f;
                                // The reported position is the scroller target t that centers this
                                // row, not the adapter index. The row is padded index i = t + 2,
                                // which is dataList[t - 1].
                                if (mOnSelectListener != null) {
                                    mOnSelectListener!!.onSelect(
                                        i - 2,
                                        itemTv.text.toString().trim()
                                    )
                                }
                            } else {
                                itemTv.textSize = 14f
                            }
                        } else {
                            // Rows with an EditText get a fresh EditInputFilter(2) on each
                            // callback, replacing any earlier filters.
                            itemEt.filters = arrayOf<InputFilter>(EditInputFilter(2))
                        }

                        // Every visible EditText is locked and unfocused first; only the settle
                        // branch in onScrollStateChanged unlocks the one in the slot.
                        if (itemEt != null) {
                            itemEt.isFocusable = false
                            itemEt.isFocusableInTouchMode = false
                            itemEt.isCursorVisible = false
                            itemEt.clearFocus()
                            (itemEt.getTag(R.id.itemEt) as? TextWatcher)?.let {
                                itemEt.removeTextChangedListener(it)
                                itemEt.setTag(R.id.itemEt, null)
                            }
                            if (alpha == 1f) {
                                itemEt.textSize = 18f;
                                // The watcher captures this row's i, so typed edits report the
                                // same position as the immediate onSelect below.
                                val watcher = object : TextWatcher {
                                    override fun beforeTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        count: Int,
                                        after: Int
                                    ) {
                                    }

                                    override fun onTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        before: Int,
                                        count: Int
                                    ) {

                                    }

                                    override fun afterTextChanged(s: Editable?) {
                                        if (mOnSelectListener != null) {
                                            mOnSelectListener!!.onSelect(
                                                i - 2,
                                                itemEt.text.toString().trim()
                                            )
                                        }
                                    }

                                }
                                itemEt.addTextChangedListener(watcher)
                                itemEt.setTag(R.id.itemEt, watcher)
                                // The current text is reported at once, so the listener learns of
                                // the selection before any edit is made.
                                if (mOnSelectListener != null) {
                                    mOnSelectListener!!.onSelect(
                                        i - 2,
                                        itemEt.text.toString().trim()
                                    )
                                }
                            } else {
                                itemEt.textSize = 14f
                            }

                        }

                    }
                }
                Log.e("=====>", "====================================")

            }
        })
        // Putting row 1 at the top places padded row 3, the first dataList entry, in the highlight
        // slot.
        smoothScroller.targetPosition = 1
        linearLayoutManager.startSmoothScroll(smoothScroller)
    }

    /**
     * Three leading blanks put dataList[0] at index 3, which reaches the slot when row 1 is at the
     * top. The two trailing blanks leave two rows under the last entry when it sits in the slot.
     * An empty dataList yields five empty strings.
     */
    fun setData(dataList: ArrayList<String>) {
        val mData: ArrayList<String> = ArrayList()
        mData.add("")
        mData.add("")
        mData.add("")
        for (string in dataList) {
            mData.add(string)
        }
        mData.add("")
        mData.add("")
        adapter.setData(mData)
        adapter.notifyDataSetChanged()
    }

    /**
     * The position is the row snapped to the top, so the highlighted entry becomes
     * dataList[position - 1]; passing a value received from onSelect brings that same entry back
     * to the slot.
     */
    fun setScroolPosition(position: Int) {
        smoothScroller.targetPosition = position
        linearLayoutManager.startSmoothScroll(smoothScroller)
    }


    fun setmOnSelectListener(listener: OnSelectListener) {
        this.mOnSelectListener = listener
    }


    /**
     * The position uses the numbering that setScroolPosition accepts, and content is the trimmed
     * text of the row's TextView or EditText.
     */
    interface OnSelectListener {
        /**
         * 选中内容变化时回调
         * @param position 位置索引
         * @param content  当前内容
         */
        fun onSelect(position: Int, content: String)
    }
}
