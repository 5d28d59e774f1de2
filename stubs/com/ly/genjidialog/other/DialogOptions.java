// Stand-in for GenjiDialog (com.ly.genjidialog, not served by any registry): only the members this app calls.
package com.ly.genjidialog.other;

import com.ly.genjidialog.listener.ViewConvertListener;

/**
 * How a {@link com.ly.genjidialog.GenjiDialog} looks and behaves: its layout, the listener that
 * fills it in, where it sits, and how it may be closed.
 */
public class DialogOptions {

    private int layoutId;
    private ViewConvertListener convertListener;
    private DialogGravity gravity = DialogGravity.CENTER_CENTER;
    private boolean fullHorizontal;
    private boolean outCancel = true;
    private boolean touchCancel = true;
    private boolean unLeak;

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public ViewConvertListener getConvertListener() {
        return convertListener;
    }

    public void setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
    }

    public DialogGravity getGravity() {
        return gravity;
    }

    public void setGravity(DialogGravity gravity) {
        this.gravity = gravity;
    }

    /** Whether the dialog spans the screen's width. */
    public boolean isFullHorizontal() {
        return fullHorizontal;
    }

    public void setFullHorizontal(boolean fullHorizontal) {
        this.fullHorizontal = fullHorizontal;
    }

    /** Whether a touch outside the dialog closes it. */
    public boolean isOutCancel() {
        return outCancel;
    }

    public void setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
    }

    /** Whether the user can close the dialog at all (back key included) rather than only through its own views. */
    public boolean isTouchCancel() {
        return touchCancel;
    }

    public void setTouchCancel(boolean touchCancel) {
        this.touchCancel = touchCancel;
    }

    /** Whether the dialog lets go of its convert listener (and what it holds) once destroyed. */
    public boolean isUnLeak() {
        return unLeak;
    }

    public void setUnLeak(boolean unLeak) {
        this.unLeak = unLeak;
    }
}
