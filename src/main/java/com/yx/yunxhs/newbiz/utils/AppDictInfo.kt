/*
 * Keeps one shared, in-memory lookup from dictionary type codes to lists of DictItem entries, and
 * turns stored codes into display names. transDictInfoMap swaps in a whole new map, and
 * searchDictValue reads from whatever map is current at that moment. Lookups made before any map
 * is supplied fall through to the "- -" placeholder. The string constants are the type codes used
 * as map keys.
 */
package com.yx.yunxhs.newbiz.utils

import com.yx.yunxhs.newbiz.data.DictItem

object AppDictInfo {

    /**
     * Holds the map passed to transDictInfoMap itself, so later changes to that map show up in
     * lookups here.
     */
    var dictInfoMap : HashMap<String,List<DictItem>> = HashMap<String,List<DictItem>>()
    /**
     * Shared mutable flag; neither method in this object reads or writes it.
     */
    var dictinfoRequest : Boolean = false

    /**
     * Same key string as SMOKING_HABIT, so both names look up the same list.
     */
    const val SMOK_STATUS = "SMOKING_HABIT" //吸烟状态
    const val SMOKING_HABIT = "SMOKING_HABIT" //吸烟状态
    const val SMOK_AMOUNT = "SMOK_AMOUNT" //吸烟量
    const val SMOK_DPD_INDEX = "SMOK_DPD_INDEX" //吸烟指数

    const val DIC_SEX = "DIC_SEX"
    const val DIC_DEPT_TYPE = "DIC_DEPT_TYPE"

    const val DIC_FAMILY_ILLNESS = "DIC_FAMILY_ILLNESS"

    const val DIC_ALLERGY = "DIC_ALLERGY"

    const val DIC_DRINK_HABIT = "DRINK_HABIT"

    const val DIETARY_HABIT = "DIETARY_HABIT"

    const val DRINKING_NOT = "DRINKING_NOT"

    const val DRINK_MANY_DAY = "DRINK_MANY_DAY"

    const val MANAGE_NOT = "MANAGE_NOT"

    const val AGE_LEVEL = "AGE_LEVEL"

    const val MEDICAL_UNIT = "MEDICAL_UNIT"

    const val MEDICAL_TYPE = "MEDICAL_TYPE"

    const val DRINK_TYPE = "DRINK_TYPE"

    const val DIC_LABOUR_STRENGTH = "LABOUR_STRENGTH"

    const val DIC_MEAT_LOVE = "MEAT_LOVE"

    const val DIC_TASTER_LOVE = "TASTER_LOVE"

    const val DIC_RISK_LEVEL = "DIC_RISK_LEVEL"

    const val LIVE_HABIT = "LIVE_HABIT"

    const val DANGER_NUM = "DANGER_NUM"
    //运动习惯
    const val EXERCISE_HABITS = "SPORT_DETAIL"
    //排便次数
    const val DIC_DEFECATION_TIMES = "DEFECATION_TIMES"
    //量表
    const val QUESTIONNAIRE_TYPE = "QUESTIONNAIRE_TYPE"
    //量表 是否
    const val TRUE_FALSE = "TRUE_FALSE"

    const val FEEDBACK = "FEEDBACK"

    const val CHECK_TIME = "CHECK_TIME"
    const val CYCLE_TYPE = "CYCLE_TYPE"


    const val SUBJECT_TYPE = "SUBJECT_TYPE"

    const val ECG_EXCEPTION_EXPLAIN = "ECG_EXCEPTION_EXPLAIN"

    const val ECG_EXCEPTION_INFO = "ECG_EXCEPTION_INFO"

    /**
     * Replaces the whole map rather than merging, so type codes missing from data are gone
     * afterwards.
     */
    fun transDictInfoMap(data : HashMap<String,List<DictItem>>){
        dictInfoMap = data
        println("dictInfoMap :" + dictInfoMap.size)
    }


    /**
     * Scans the list for key in order and returns the name of the first item whose value equals
     * value. For example, if key holds items with values "1" and "2", value "2" gives the second
     * item's name. A missing key, an empty list, no match or any exception all give "- -".
     */
    fun searchDictValue(key : String,value : String) : String {
        try {
            val list = dictInfoMap.get(key)
            if (list == null || list.isEmpty()) return "- -"
            for (one in list) {
                if (one.value == value) return one.name
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
        return "- -"
    }

}
