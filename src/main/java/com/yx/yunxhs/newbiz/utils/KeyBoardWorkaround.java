/*
 * Resizes the activity's content view when the visible window height changes, so a soft keyboard
 * does not cover it, and swaps the stored width and height on rotation. solve registers one
 * global-layout listener on the decor view. Its callbacks share the fields: the first sizes seen
 * are the reference, and rootViewVisibleHeight is the last height acted on. Later callbacks
 * compare against these to pick between rotation, undoing the rotation, keyboard shown or keyboard
 * hidden.
 */
package com.yx.yunxhs.newbiz.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 避免软键盘遮挡，并处理横屏切换
 */

public class KeyBoardWorkaround {
    private final String TAG = "KeyBoardWorkaround";
    private View rootView; //activity的根视图
    /**
     * Zero until the first layout callback; afterwards it is the last visible height a change was
     * applied for.
     */
    private int rootViewVisibleHeight;//纪录根视图的显示高度
    private FrameLayout.LayoutParams frameLayoutParams;
    private int statusBarHeight;
    private int initWidth;
    /**
     * initWidth and initHeight are captured once, on the first callback, and serve as the portrait
     * size for rotation and for restoring after the keyboard hides.
     */
    private int initHeight;
    private boolean hasInit = false;
    private boolean hasRotate = false;

    /**
     * Call this after setContentView. It reads the first child of android.R.id.content, and
     * without a child getChildAt(0) returns null.
     */
    public void solve(final Activity activity) {
        //获取activity的根视图
        rootView = activity.getWindow().getDecorView();
        //获取状态栏的高度
        int statusHeight = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension by name in the "android" package and
        // converts it to pixels.
        statusBarHeight = activity.getResources().getDimensionPixelSize(statusHeight);

        final View mChildOfContent = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        // These params are changed in place, and requestLayout applies them.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();

        //监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    //这个回调会调用多次，获取视图树中全局可见的状态发生改变
                    @Override
                    public void onGlobalLayout() {

                        // 视图树中可见大小的范围
                        Rect r = new Rect();
                        // 这里纪录根视图的显示高度(这个纪录对拉伸满屏的时候可以做一个判断)
                        rootView.getWindowVisibleDisplayFrame(r);
                        int visibleHeight = r.height();
                        Log.e(TAG, "visibleHeight =  " + visibleHeight);
                        Log.e(TAG, "visibleWidth =  " + r.width());

                        if (!hasInit) {
                            initHeight = r.height();
                            initWidth = r.width();
                            hasInit = !hasInit;
                        }

                        // The first callback only records the height, with no resize.
                        if (rootViewVisibleHeight == 0) {
                            rootViewVisibleHeight = visibleHeight;
                            return;
                        }

                        // The callback fires on every layout pass, so an unchanged height is
                        // ignored.
                        if (rootViewVisibleHeight == visibleHeight) {
                            return;
                        }

                        // A visible height equal to the initial width is taken as a rotation. For
                        // example, starting at 1080 wide by 1920 high, a new height of 1080 makes
                        // the child 1920 wide by 1080 high.
                        if (visibleHeight == initWidth) {
                            rootViewVisibleHeight = visibleHeight;
                            frameLayoutParams.height = initWidth ;
                            frameLayoutParams.width = initHeight ;
                            mChildOfContent.requestLayout();
                            hasRotate = true ;
                            return ;
                        }
                        // The next height change after a rotation puts the original size back,
                        // whatever its amount.
                        if (hasRotate)
                        {
                            rootViewVisibleHeight = visibleHeight ;
                            frameLayoutParams.height = initHeight ;
                            frameLayoutParams.width = initWidth ;
                            mChildOfContent.requestLayout();
                            hasRotate = false ;
                            return ;
                        }

                        // 可见高度减少超过200，认为软键盘弹出
                        if (rootViewVisibleHeight - visibleHeight > 200) {
                            //修改背部视图的高度(4.4及以上还需要加上状态栏高度)
                            if (Build.VERSION.SDK_INT >= 19) {
                                // For example, if the height drops from 1920 to 1100, the
                                // difference is 820 > 200. The child then fills the space left
                                // above the keyboard, plus the status bar.
                                frameLayoutParams.height = statusBarHeight + visibleHeight;
                            } else {
                                frameLayoutParams.height = visibleHeight;
                            }
                            mChildOfContent.requestLayout();
                            //重新纪录视图高度，已备后面键盘隐藏时重置视图大小
                            rootViewVisibleHeight = visibleHeight;
                        } else if (visibleHeight - rootViewVisibleHeight > 200) {
                            //修改背部视图的高度,恢复至原始状态
                            frameLayoutParams.height = initHeight;
                            // Changes of 200 or less in either direction leave
                            // rootViewVisibleHeight as it was, so small changes count against the
                            // last recorded height.
                            mChildOfContent.requestLayout();
                            //重新纪录视图高度
                            rootViewVisibleHeight = visibleHeight;

                        }


                    }
                });
    }


}
