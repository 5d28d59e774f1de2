/*
 * Builds a cancelable loading dialog with a transparent, undimmed, centered window that shows an
 * inflated wait layout. Callers get one from getInstance or create, which set the message and
 * cancel listener. show then adjusts the cancel behavior before display, and onCreate installs the
 * layout and sets the window size.
 */
package com.yx.yunxhs.common.widgets.progress;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.yx.yunxhs.R;

public class YshServiceLoadingImgDialog extends SafeProgressDialog {
    private View mView;
    private Context mContext;

    @NonNull
    public static YshServiceLoadingImgDialog getInstance(Context context) {
        // Uses the fixed loading message and no cancel listener.
        return YshServiceLoadingImgDialog.create(context, "加载中，请稍后...", null);
    }

    public YshServiceLoadingImgDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        mView = View.inflate(context, R.layout.widget_wait_progress_dialog, null);
        // Window setup failures are printed and ignored, so the dialog is still built.
        try {
            getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.color.colors_00ffffff));
            getWindow().setDimAmount(0);
            getWindow().setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setCanceledOnTouchOutside(true);
    }

    public static YshServiceLoadingImgDialog create(Context context, CharSequence message, DialogInterface.OnCancelListener cancelable) {
        final YshServiceLoadingImgDialog dialog = new YshServiceLoadingImgDialog(context, R.style.waitTipsDialog);
        dialog.setMessage(message);
        // Through the final override below, this also turns on canceling by an outside touch.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(cancelable);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void show() {
        System.out.println("YshServiceLoadingImgDialog show");
        // The order matters: setCancelable(true) also enables cancel on an outside touch, so the
        // next call must follow it to leave the back key as the only way to cancel.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        super.show();

    }

    @Override
    public void dismiss() {
        super.dismiss();
        System.out.println("YshServiceLoadingImgDialog dismiss");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fills the content area, but the window is then set to full width and content
        // height with no dim. onWindowAttributesChanged applies the edited attributes.
        setContentView(mView, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        lp.dimAmount = 0f;
        onWindowAttributesChanged(lp);
    }

    @Override
    public final void setCancelable(boolean flag) {
        super.setCancelable(flag);
        setCanceledOnTouchOutside(flag);
    }

}
