/*
 * Declares an empty class with no properties or behaviour of its own.
 */
package com.yx.yunxhs.newbiz.activity.card.drink.data

class DrinkBean
