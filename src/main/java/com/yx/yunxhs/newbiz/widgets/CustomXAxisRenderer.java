/*
 * Draws the chart's x-axis labels in place of the default renderer, splitting a space-separated
 * label into two stacked lines. Both lines use a fixed dark color and a 10dp text size instead of
 * the axis's own color and size, but keep the axis typeface.
 */
package com.yx.yunxhs.newbiz.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CustomXAxisRenderer extends XAxisRenderer {

    public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    // A label containing a space is drawn as two lines: the first part on top, the second below it.
    @Override
    protected void drawLabel(Canvas c, String label, float x, float y, MPPointF anchor, float angleDegrees) {
        // The axis text size is used only as the vertical gap to the second line, so with a size
        // of 10 the lower line is drawn at y + 15.
        float size = mXAxis.getTextSize();
        // Only the first two parts are drawn, so a label like "a b c" loses "c".
        String[] labelArray = label.split(" ");

        // New paints are built on every label draw, so they always reflect the axis's current
        // typeface.
        Paint mTopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTopPaint.setColor(0xFF151515);
        mTopPaint.setTextAlign(Paint.Align.LEFT);
        mTopPaint.setTextSize(Utils.convertDpToPixel(10f));
        mTopPaint.setTypeface(mXAxis.getTypeface());

        Paint mBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBottomPaint.setColor(0xFF151515);
        mBottomPaint.setTextAlign(Paint.Align.LEFT);
        mBottomPaint.setTextSize(Utils.convertDpToPixel(10f));
        mBottomPaint.setTypeface(mXAxis.getTypeface());

        if (labelArray.length > 1) {
            Utils.drawXAxisValue(c, labelArray[0], x, y, mTopPaint, anchor, angleDegrees);
            // The lower line shares the anchor and rotation of the upper one and is shifted only
            // in y.
            Utils.drawXAxisValue(c, labelArray[1], x, y + size + 5, mBottomPaint, anchor, angleDegrees);
        } else {
            Utils.drawXAxisValue(c, label, x, y, mTopPaint, anchor, angleDegrees);
        }
    }
}
