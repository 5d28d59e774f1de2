/*
 * Request body for setting a drinking goal: cup size and target value.
 */
package com.yx.yunxhs.newbiz.activity.card.drink.data

/*
目标设定类
 */
class AddDrinkGoals {
    var waterCup: Int? = null
    var value: Int? = null
}
