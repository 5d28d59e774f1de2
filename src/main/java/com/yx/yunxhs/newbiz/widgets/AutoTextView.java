/*
 * Truncates the text to three lines and ends it with a coloured tag string. On each pre-draw pass,
 * replaceText measures how much of the third line the tag needs, rewrites the text, and colours
 * the tag via setColor. The pre-draw listener is removed on detach and added again on the next
 * attach.
 */
package com.yx.yunxhs.newbiz.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoTextView extends AppCompatTextView {
    private int tagTextColor = Color.RED; //文字高亮颜色
    private String tag = "...更多";
    private boolean preDrawRemoved;
    public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewTreeObserver().addOnPreDrawListener(this);//绘制前处理文本
        // Drops any spans from the XML text, so truncation later works on plain characters.
        setText(getText().toString()); //以纯文本重新设置当前内容
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already registered the listener, so it is added again only after a
        // detach removed it; this avoids a second registration on the first attach.
        if (preDrawRemoved) {
            getViewTreeObserver().addOnPreDrawListener(this);
            preDrawRemoved = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        preDrawRemoved = true;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreDraw() {

        replaceText();
        return super.onPreDraw();
    }

    public void replaceText() {
        int lineCount = getLineCount();
        // getLineCount returns 0 when there is no layout, so getLayout() is non-null inside this
        // branch. The setText below starts a new layout and pre-draw pass, where this check runs
        // again.
        if (lineCount > 3) {//大于3行时才加查看更多
            // Needs a laid-out text. Line index 2 is the third line, so at most three lines of
            // text are kept.
            int i = getLayout().getLineEnd(2);//第三行的结束位置
            String str = getText().toString().substring(0, i);
            Paint paint = new Paint();
            paint.setTextSize(getTextSize());
            float addWidth = paint.measureText(tag);//这个是查看更多的宽度
            float end = 0;
            char[] chars = str.toCharArray();
            // 从末尾向前累加字符宽度，直到足够放下标签
            for (int j = chars.length - 1; j > 0; j--) {
                float w = paint.measureText(chars, j, 1);
                if (end >= addWidth) {
                    str = str.substring(0, j) + tag;
                    break;
                }
                end += w;
            }
           setColor(str, str.length() - tag.length(), str.length(), tagTextColor);
        }
    }


    private void setColor(String text, int from, int end, int color) {
        if (from <= end) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // EXCLUSIVE_INCLUSIVE also colours any text later inserted directly after the tag.
            spannable.setSpan(colorSpan, from, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            setText(spannable);
        }
    }
}
