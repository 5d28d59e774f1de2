/*
 * Resolves option lists for health-record dialogs from the shared AppDictInfo.dictInfoMap by key,
 * and turns stored comma-separated codes into display text. Each list getter looks the map up when
 * called and returns a new empty list when the key is absent. The ECG explanation lookup is
 * different: mItemMap is built once, on first use, from the explanation list, so later changes to
 * dictInfoMap are not seen through getEcgExceptionExplainMap or getNameByValue. The builder
 * methods match codes against item values and join the matched names in dictionary order.
 */
package com.yx.yunxhs.common.widgets.dialog.adapter

import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.newbiz.data.DictItem
import com.yx.yunxhs.newbiz.utils.AppDictInfo

object HealthDataUtils {

    /**
     * Generic form of the getters below: any key works, and a missing key gives an empty list
     * instead of null.
     */
    fun getSportsSingleSelect(type: String): List<DictItem> {
        val dictItemMap = AppDictInfo.dictInfoMap
        return dictItemMap[type] ?: ArrayList()

    }

    fun getDrinkCapacity(): List<DictItem> {
        val dictItemMap = AppDictInfo.dictInfoMap
        return dictItemMap[AppDictInfo.DIC_DRINK_HABIT] ?: ArrayList()
    }

    fun getDrinkType(): List<DictItem> {
        val dictItemMap = AppDictInfo.dictInfoMap
        return dictItemMap[AppDictInfo.DRINK_TYPE] ?: ArrayList()
    }

    fun getMeatLove(): List<DictItem> {
        val dictItemMap = AppDictInfo.dictInfoMap
        return dictItemMap[AppDictInfo.DIC_MEAT_LOVE] ?: ArrayList()
    }

    fun getTasterLove(): List<DictItem> {
        val dictItemMap = AppDictInfo.dictInfoMap
        return dictItemMap[AppDictInfo.DIC_TASTER_LOVE] ?: ArrayList()
    }

    fun getEcgExceptionInfo(): List<DictItem> {
        val dictItemMap = AppDictInfo.dictInfoMap
        return dictItemMap[AppDictInfo.ECG_EXCEPTION_INFO] ?: ArrayList()
    }

    fun getCheckTimeInfo(): List<DictItem> {
        val dictItemMap = AppDictInfo.dictInfoMap
        return dictItemMap[AppDictInfo.CHECK_TIME] ?: ArrayList()
    }

    fun getCycleTypeInfo(): List<DictItem> {
        val dictItemMap = AppDictInfo.dictInfoMap
        return dictItemMap[AppDictInfo.CYCLE_TYPE] ?: ArrayList()
    }

    fun getMedicalTypeInfo(): List<DictItem> {
        val dictItemMap = AppDictInfo.dictInfoMap
        return dictItemMap[AppDictInfo.MEDICAL_TYPE] ?: ArrayList()
    }

    fun getMedicalUnitInfo(): List<DictItem> {
        val dictItemMap = AppDictInfo.dictInfoMap
        return dictItemMap[AppDictInfo.MEDICAL_UNIT] ?: ArrayList()
    }


    fun getLiveHabit(): List<DictItem> {
        val dictItemMap = AppDictInfo.dictInfoMap
        return dictItemMap[AppDictInfo.LIVE_HABIT] ?: ArrayList()
    }

    /**
     * Indexed by item value; a value that appears twice keeps the later item. If the explanation
     * list is empty when this first runs, the map stays empty.
     */
    private val mItemMap: HashMap<String, DictItem> by lazy {
        val itemMap = HashMap<String, DictItem>()
        for (item in getEcgExceptionExplain()) {
            itemMap[item.value] = item
        }
        itemMap
    }


    fun getEcgExceptionExplain(): List<DictItem> {
        val dictItemMap = AppDictInfo.dictInfoMap
        return dictItemMap[AppDictInfo.ECG_EXCEPTION_EXPLAIN] ?: ArrayList()
    }


    fun getEcgExceptionExplainMap(): HashMap<String, DictItem> {
        return mItemMap
    }

    /**
     * Looks the value up in the lazily built map. Any exception is printed and yields an empty
     * string.
     */
    fun getNameByValue(value: String): String {
        try {
            return StringUtils.trimToEmpty(getEcgExceptionExplainMap()[value]?.name)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return ""
        }
    }


    /**
     * The dictionary wins when any item value equals unit. Otherwise a fixed table is used, and
     * every other code falls to the else label: for example, "9" with no dictionary match returns
     * "片".
     */
    fun getMedicalUnit(unit: String): String {
        for (item in getMedicalUnitInfo()) {
            if (item.value == unit) {
                return item.name
            }
        }
        return when (unit) {
            "2" -> "支"
            "3" -> "瓶"
            "4" -> "盒"
            "5" -> "ml"
            else -> "片"
        }
    }


    /**
     * Builds a fresh value-to-item map on each call, so it reflects the current dictionary, unlike
     * getEcgExceptionExplainMap. For a duplicate value, the later item wins.
     */
    fun getEcgExceptionMap(): Map<String, DictItem> {
        val dicData = getEcgExceptionInfo()
        val map = HashMap<String, DictItem>()
        for (item in dicData) {
            map[item.value] = item
        }
        return map
    }

    /**
     * Output follows dictionary order, not input order, and each matched name gets a trailing ";".
     * With meat items 1→A and 3→C, preference "3,1" and a null flavor, the result is "A;C;". Split
     * parts are not trimmed, so "1, 3" matches only "1".
     */
    fun buildMeatTasteContent(preference: String?, flavor: String?): String {
        val builder = StringBuilder()
        val dictInfoMap = AppDictInfo.dictInfoMap
        val meatLoveData = dictInfoMap[AppDictInfo.DIC_MEAT_LOVE]
        val tasterLoveData = dictInfoMap[AppDictInfo.DIC_TASTER_LOVE]
        val value = StringUtils.trimToEmpty(preference)
        val meatValues = value.split(",")
        val flavorValues = StringUtils.trimToEmpty(flavor).split(",")
        meatLoveData?.let {
            for (item in meatLoveData) {
                if (meatValues.contains(item.value)) {
                    builder.append(item.name)
                    builder.append(";")
                }
            }
        }
        tasterLoveData?.let {
            for (item in tasterLoveData) {
                if (flavorValues.contains(item.value)) {
                    builder.append(item.name)
                    builder.append(";")
                }
            }
        }

        return builder.toString()
    }

    /**
     * 构建饮酒的类型
     */
    fun buildDrinkType(alcoholValue: String, kind: String): String {
        // Starts with the trimmed alcoholValue, then adds matched type names in dictionary order.
        // "、" is placed only when the builder already holds text. For example, ("", "2") gives
        // "B", and ("100ml", "1,2") gives "100ml、A、B".
        try {
            val builder = StringBuilder()
            val dictInfoMap = AppDictInfo.dictInfoMap
            val drinkTypeData = dictInfoMap[AppDictInfo.DRINK_TYPE]
            val typeValues = StringUtils.trimToEmpty(kind).split(",")
            builder.append(StringUtils.trimToEmpty(alcoholValue))
            drinkTypeData?.let {
                for (item in drinkTypeData) {
                    if (typeValues.contains(item.value)) {
                        if (builder.isNotEmpty()) builder.append("、")
                        builder.append(item.name)
                    }
                }
            }
            return builder.toString()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Reached only when an exception was thrown above.
        return "- -"
    }
}
