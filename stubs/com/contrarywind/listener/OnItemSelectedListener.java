// Stand-in for Android-PickerView's WheelView library (com.contrarywind, not served by any registry): only the members this app calls.
package com.contrarywind.listener;

/**
 * Told the index of the row a wheel settled on after the user moved it.
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
