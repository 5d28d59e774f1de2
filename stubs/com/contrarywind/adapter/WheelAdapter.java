// Stand-in for Android-PickerView's WheelView library (com.contrarywind, not served by any registry): only the members this app calls.
package com.contrarywind.adapter;

/**
 * The rows of a {@link com.contrarywind.view.WheelView}: a count and the item at each index.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
