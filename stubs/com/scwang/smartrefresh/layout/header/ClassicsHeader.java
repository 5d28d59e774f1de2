// Stand-in for SmartRefreshLayout 1.0.5 (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** The plain header: one line of text that tells the state. */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final TextView mTitleText;
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    private boolean mSetPrimaryColor = false;
    private boolean mSetAccentColor = false;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    /**
     * Only a title line is built here; the library's header also holds an arrow, a progress image
     * and a line with the last update time.
     */
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, getResources().getDisplayMetrics()));
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setText("下拉可以刷新");
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        this.mSpinnerStyle = style;
        return this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    /** The background colour, by resource id. */
    public ClassicsHeader setPrimaryColorId(int colorId) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        mSetPrimaryColor = true;
        return this;
    }

    /** The text colour. */
    public ClassicsHeader setAccentColor(int accentColor) {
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
    public void onPullingDown(float percent, int offset, int height, int maxDragHeight) {
        mTitleText.setText(percent >= 1f ? "释放立即刷新" : "下拉可以刷新");
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        // Only the text changes here; the library's header also shows and spins its progress image
        // when refreshing starts.
        mTitleText.setText("正在刷新...");
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mTitleText.setText(success ? "刷新完成" : "刷新失败");
        return 500;
    }
}
