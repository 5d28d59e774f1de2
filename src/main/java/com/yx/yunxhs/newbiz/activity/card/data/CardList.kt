package com.yx.yunxhs.newbiz.activity.card.data

/**
 * Being a data class, equality compares both lists by their contents.
 */
data class CardList(
    @get:JvmName("notSelectedList") var notSelected: ArrayList<CardItem>,
    @get:JvmName("selectedList") var selected: ArrayList<CardItem>
) {
    // CardHomeActivity reads the lists through these, CardActivity through the properties
    fun getNotSelected() = notSelected
    fun getSelected() = selected
}
