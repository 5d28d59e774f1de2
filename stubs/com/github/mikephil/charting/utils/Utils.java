// Stand-in for MPAndroidChart 3.1.0 (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

public final class Utils {

    private Utils() {
    }

    /** dp to pixels, by the display's density. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Draws an axis label at (x, y): anchor says which point of the text sits there (0.5, 0 is the
     * middle of its top edge); angleDegrees rotates the text about that point.
     */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        Paint.Align originalAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        // from the top-left corner of the text box to its baseline
        float drawX = -bounds.left;
        float drawY = -metrics.ascent;
        if (angleDegrees != 0f) {
            drawX -= bounds.width() * 0.5f;
            drawY -= lineHeight * 0.5f;
            c.save();
            c.translate(x, y);
            c.rotate(angleDegrees);
            c.drawText(text, drawX, drawY, paint);
            c.restore();
        } else {
            if (anchor != null && (anchor.x != 0f || anchor.y != 0f)) {
                drawX -= bounds.width() * anchor.x;
                drawY -= lineHeight * anchor.y;
            }
            c.drawText(text, drawX + x, drawY + y, paint);
        }
        paint.setTextAlign(originalAlign);
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
