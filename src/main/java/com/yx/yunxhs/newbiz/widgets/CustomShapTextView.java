/*
 * Builds its look in code: the three-argument constructor, which the others reach, sets a solid
 * GradientDrawable background and centred white text after the superclass has applied the layout
 * attributes, so it replaces any background or text colour from the layout.
 */
package com.yx.yunxhs.newbiz.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Badge text (e.g. an unread count): white text on an orange pill shape.
 */
public class CustomShapTextView extends AppCompatTextView {

    public CustomShapTextView(Context context) {
        this(context, null);
    }

    public CustomShapTextView(Context context, AttributeSet attrs) {
        // Passes the standard text view style attribute so that theme text styling still applies.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomShapTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#FA6521"));
        // A radius far larger than any badge height rounds the ends fully, giving a pill shape at
        // any width.
        shape.setCornerRadius(1000f);
        setBackground(shape);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }
}
