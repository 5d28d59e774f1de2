/*
 * Gives a list of health plan items its own type. Every override here only calls the ArrayList
 * version, so it behaves like a plain ArrayList of items.
 */
package com.yx.yunxhs.biz.health.data

class HealthPlanListEntity : ArrayList<HealthPlanListEntityItem>(){
	override val size: Int get() = super.size
	override fun contains(element: HealthPlanListEntityItem) = super.contains(element)
	override fun indexOf(element: HealthPlanListEntityItem) = super.indexOf(element)
	override fun lastIndexOf(element: HealthPlanListEntityItem) = super.lastIndexOf(element)
	/**
	 * Removes by element, and removeAt below removes by position.
	 */
	override fun remove(element: HealthPlanListEntityItem) = super.remove(element)
	override fun removeAt(index: Int): HealthPlanListEntityItem = super.removeAt(index)
}
