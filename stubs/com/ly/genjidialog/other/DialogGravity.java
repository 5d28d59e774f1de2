// Stand-in for GenjiDialog (com.ly.genjidialog, not served by any registry): only the members this app calls.
package com.ly.genjidialog.other;

import android.view.Gravity;

/**
 * Where a {@link com.ly.genjidialog.GenjiDialog} sits on the screen.
 */
public enum DialogGravity {
    CENTER_CENTER(Gravity.CENTER);

    private final int gravity;

    DialogGravity(int gravity) {
        this.gravity = gravity;
    }

    /** The window gravity ({@link Gravity}) of this place. */
    public int getGravity() {
        return gravity;
    }
}
