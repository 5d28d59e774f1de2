/*
 * Two integer key constants, grouped in a single holder object.
 */
package com.veltatix.xlib.widgets.dialog.bottom

object BottomDialogConstant {

    const val KEY_SEARCH = 1
    const val KEY_SCAN = 2

}
