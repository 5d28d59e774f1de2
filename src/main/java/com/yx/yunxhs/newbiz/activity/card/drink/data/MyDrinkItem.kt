/*
 * One cup-size row for MyDrinkAdapter: a display name and a flag choosing its icon.
 */
package com.yx.yunxhs.newbiz.activity.card.drink.data

class MyDrinkItem(
    var name: String? = null,
    var flag: Boolean = false
) {

}
