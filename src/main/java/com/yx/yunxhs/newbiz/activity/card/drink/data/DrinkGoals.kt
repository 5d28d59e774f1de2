/*
 * Goal returned by the goal query: cup size, doctor's value as text, and target.
 */
package com.yx.yunxhs.newbiz.activity.card.drink.data

/*
目标设定类
 */
class DrinkGoals {
    var waterCup: Int? = null
    var doctorValue: String? = null
    var value: Int? = null
}
