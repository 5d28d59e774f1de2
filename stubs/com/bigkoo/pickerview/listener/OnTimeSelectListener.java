// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview, not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Told the date and time a time picker was confirmed with.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
