/*
 * Page transformer that shrinks ViewPager pages to 80% and shifts the pages on either side of the
 * current one slightly toward it.
 */
package com.yx.yunxhs.newbiz.widgets;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {

    /**
     * 最小的缩放值
     */
    private static final float MIN_SCALE = 0.8f;

    private static final float MAX_SCALE = 0.8f;


    @Override
    public void transformPage(View page, float position) {

        if (position <= 1){

            // Both bounds are 0.8, so scale is 0.8 for any position (0.5 gives 0.8 + 0 × 0.5).
            // Pages beyond position 1 get the same scale but no translation.
            final float scale = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scale);

            if (position > 0) {
                page.setTranslationX(-scale * 2);
            } else if (position < 0) {
                page.setTranslationX(scale * 2);
            }
            page.setScaleY(scale);
        }else {
            page.setScaleX(0.8f);
            page.setScaleY(0.8f);
        }
    }
}
