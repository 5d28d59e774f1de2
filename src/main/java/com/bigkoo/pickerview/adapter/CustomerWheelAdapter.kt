package com.bigkoo.pickerview.adapter

import com.contrarywind.adapter.WheelAdapter

/**
 * Wheel rows from a list of items of any type: each row shows getItem(index), the item's text
 * (its toString() unless a subclass says otherwise).
 */
open class CustomerWheelAdapter<T>(private val items: List<T>) : WheelAdapter<String?> {

    override fun getItemsCount(): Int = items.size

    override fun getItem(index: Int): String? = items.getOrNull(index)?.toString()

    override fun indexOf(o: String?): Int = (0 until items.size).firstOrNull { getItem(it) == o } ?: -1
}
