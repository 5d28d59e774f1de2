/*
 * A FlowLayout that builds one child per adapter item, in item order, so a child's index is its
 * position. Clicks go to doSelect, which keeps selected positions in an insertion-ordered set and
 * mirrors them in each child's selected state before notifying listeners. Every adapter change
 * rebuilds all children and resets the selection to the adapter's pre-checked positions.
 */
package com.veltatix.xlib.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 可选中的标签流式布局。点击标签切换其选中状态(View.setSelected)；
 * maxSelectCount 为1时单选，大于1时最多选这么多个，-1(默认)不限。
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;
    /**
     * -1 means no limit; doSelect caps additions only when this value is positive.
     */
    private int mSelectedMax = -1;
    private final Set<Integer> mSelectedView = new LinkedHashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // The adapter must be non-null; this replaces any listener it had before.
        mTagAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setMaxSelectCount(int count) {
        // A new limit below the current count clears the whole selection rather than trimming it,
        // with no select callback. Example: {1, 4, 6} with a limit of 2 becomes empty.
        if (count >= 0 && mSelectedView.size() > count) {
            for (Integer pos : new HashSet<>(mSelectedView)) {
                setChildSelected(pos, false);
            }
            mSelectedView.clear();
        }
        mSelectedMax = count;
    }

    /**
     * 选中的位置
     */
    public Set<Integer> getSelectedList() {
        // A copy in click order, so callers cannot change the layout's state through it.
        return new LinkedHashSet<>(mSelectedView);
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        Set<Integer> preChecked = adapter.getPreCheckedList();
        // Clicked selections are dropped here; afterwards only pre-checked positions below
        // getCount are selected.
        mSelectedView.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            // Keeps each tag's selected state its own instead of copied from the layout.
            tagView.setDuplicateParentStateEnabled(false);
            addView(tagView);
            if (preChecked.contains(i)) {
                mSelectedView.add(i);
                tagView.setSelected(true);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection updates before the click listener runs, and the listener's return
                    // value is ignored.
                    doSelect(position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void setChildSelected(int position, boolean selected) {
        View child = getChildAt(position);
        if (child != null) {
            child.setSelected(selected);
        }
    }

    private void doSelect(int position) {
        // Cases in order: a selected tag is cleared; with a limit of 1, the old choice is swapped
        // for the new one; at a positive limit, the click is ignored with no callback; otherwise
        // the tag is added. Example: limit 3 with {0, 2, 5}: clicking 7 does nothing, and clicking
        // 2 leaves {0, 5}.
        if (mSelectedView.contains(position)) {
            mSelectedView.remove(position);
            setChildSelected(position, false);
        } else if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            // 单选：换成新点的
            Integer pre = mSelectedView.iterator().next();
            setChildSelected(pre, false);
            mSelectedView.clear();
            mSelectedView.add(position);
            setChildSelected(position, true);
        } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
            return;
        } else {
            mSelectedView.add(position);
            setChildSelected(position, true);
        }
        if (mOnSelectListener != null) {
            // The listener gets a HashSet copy, which need not keep click order.
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }
}
