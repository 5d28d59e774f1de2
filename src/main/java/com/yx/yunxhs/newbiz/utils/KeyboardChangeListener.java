package com.yx.yunxhs.newbiz.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes in an activity: watches the layout of the
 * activity's content and compares the visible window height with the root view's height.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mContentView;
    private KeyboardListener mKeyboardListener;
    private boolean mShowing;

    public interface KeyboardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public static KeyboardChangeListener create(Activity activity) {
        return new KeyboardChangeListener(activity);
    }

    private KeyboardChangeListener(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        mKeyboardListener = keyboardListener;
    }

    @Override
    public void onGlobalLayout() {
        View root = mContentView.getRootView();
        Rect visible = new Rect();
        mContentView.getWindowVisibleDisplayFrame(visible);
        int keyboardHeight = root.getHeight() - visible.bottom;
        // A covered strip of more than a quarter of the window is taken as the keyboard.
        boolean showing = keyboardHeight > root.getHeight() / 4;
        if (showing != mShowing) {
            mShowing = showing;
            if (mKeyboardListener != null) {
                mKeyboardListener.onKeyboardChange(showing, showing ? keyboardHeight : 0);
            }
        }
    }
}
