/*
 * Types a list of medication plan items as its own ArrayList subclass; each override only passes
 * the call to ArrayList, so behavior is unchanged.
 */
package com.yx.yunxhs.biz.health.data.record.entity

import java.util.ArrayList

/**
 * 用药计划列表数据实体
 */
class DrugPlanRecordEntity :
    ArrayList<DrugPlanRecordEntityItem>() {
    override fun contains(element: DrugPlanRecordEntityItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: DrugPlanRecordEntityItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: DrugPlanRecordEntityItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Matching uses the item's data-class equals, so every constructor field, id included, must be
     * equal.
     */
    override fun remove(element: DrugPlanRecordEntityItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): DrugPlanRecordEntityItem {
        return super.removeAt(index)
    }
}
