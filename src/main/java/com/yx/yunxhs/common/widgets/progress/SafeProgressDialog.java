package com.yx.yunxhs.common.widgets.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * ProgressDialog that is not shown or dismissed while its activity is finishing, and that swallows
 * the window errors of a late show or dismiss instead of crashing.
 */
public class SafeProgressDialog extends ProgressDialog {

    private final Context hostContext;

    public SafeProgressDialog(Context context, int theme) {
        super(context, theme);
        hostContext = context;
    }

    @Override
    public void show() {
        if (isHostFinishing()) {
            return;
        }
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isHostFinishing() {
        return hostContext instanceof Activity && ((Activity) hostContext).isFinishing();
    }
}
