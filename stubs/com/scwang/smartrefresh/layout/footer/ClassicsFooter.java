// Stand-in for SmartRefreshLayout 1.0.5 (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** The plain footer: one line of text that tells the state. */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final TextView mTitleText;
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    private boolean mSetPrimaryColor = false;
    private boolean mSetAccentColor = false;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    /**
     * Only a title line is built here; the library's footer also holds an arrow and a progress
     * image beside the text, and offers a "no more data" state.
     */
    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, getResources().getDisplayMetrics()));
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setText("上拉加载更多");
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        this.mSpinnerStyle = style;
        return this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    /** The background colour, by resource id. */
    public ClassicsFooter setPrimaryColorId(int colorId) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        mSetPrimaryColor = true;
        return this;
    }

    /** The text colour. */
    public ClassicsFooter setAccentColor(int accentColor) {
        mTitleText.setTextColor(accentColor);
        mSetAccentColor = true;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    /** Layout-wide colours; a colour set on this view itself is kept. */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0 && !mSetPrimaryColor) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1 && !mSetAccentColor) {
            mTitleText.setTextColor(colors[1]);
        }
    }

    @Override
    public void onPullingUp(float percent, int offset, int height, int maxDragHeight) {
        mTitleText.setText(percent >= 1f ? "释放立即加载" : "上拉加载更多");
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        // Only the text changes here; the library's footer also shows and spins its progress image
        // when loading starts.
        mTitleText.setText("正在加载...");
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mTitleText.setText(success ? "加载完成" : "加载失败");
        return 500;
    }
}
