/*
 * Span that draws its text in a fixed green with no underline and, when tapped, passes the string
 * given at construction to a MyClickListener.
 */
package com.yx.yunxhs.newbiz.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.yx.yunxhs.newbiz.recevier.MyClickListener;

public class MyClickText extends ClickableSpan {

    private String clickString;
    private Context context;
    MyClickListener  myClickListener;

    public MyClickText(Context context, String clickString , MyClickListener  myClickListener) {
        this.context = context;
        this.clickString = clickString;
        this.myClickListener=myClickListener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass sets link colour and underline; the two lines after it override both.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#00c586"));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // Sends the stored string, not text read from the tapped widget.
        myClickListener.onClick(clickString);
    }
}
