package com.yx.yunxhs.newbiz.activity.card.data

/**
 * Being a data class, equality compares both lists by their contents.
 */
data class CardList(
    var notSelected: ArrayList<CardItem>,
    var selected: ArrayList<CardItem>
)
