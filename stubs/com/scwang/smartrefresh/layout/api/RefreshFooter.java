// Stand-in for SmartRefreshLayout 1.0.5 (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The view shown while the layout is pulled and while it is loading. */
public interface RefreshFooter {

    View getView();

    /** Background colour first, then the text colour. */
    void setPrimaryColors(int... colors);

    /** The layout is pulled by offset px (percent = offset / footer height). */
    void onPullingUp(float percent, int offset, int height, int maxDragHeight);

    /** The layout was released far enough and starts loading. */
    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /** The layout finished loading; returns how long (ms) to show the result before closing. */
    int onFinish(RefreshLayout layout, boolean success);
}
