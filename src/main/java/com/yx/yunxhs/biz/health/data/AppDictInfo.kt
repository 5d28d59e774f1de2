/*
 * Keeps a shared in-memory table of dictionaries keyed by dict code, plus string constants naming
 * those codes. transDictInfoMap fills the table from a list, and searchDictValue reads it to turn
 * a stored value into its display label. Any lookup made before transDictInfoMap has run, or for a
 * code missing from the loaded data, returns the placeholder "- -".
 */
package com.yx.yunxhs.biz.health.data

object AppDictInfo {

    /**
     * Maps each dictCode to its dictionary. It starts empty and is replaced as a whole by
     * transDictInfoMap, never edited entry by entry.
     */
    var dictInfoMap: HashMap<String, SmngDictInfo> = HashMap()

    /**
     * 人群类型
     */
    const val CYCLE_TYPE = "CYCLE_TYPE"
    /**
     * 年龄等级
     */
    const val AGE_LEVEL = "AGE_LEVEL"
    /**
     * 危险类型
     */
    const val DANGER_NUM = "DANGER_NUM"
    /**
     * 随访类型
     */
    const val SUBJECT_TYPE = "SUBJECT_TYPE"
    /**
     *随访周期
     */
    const val CHECK_TIME = "CHECK_TIME"
    /**
     *是否
     */
    const val TRUE_FALSE = "TRUE_FALSE"


    const val DIC_SEX = "DIC_SEX"
    const val DIC_MEAT_LOVE = "MEAT_LOVE"
    const val DIC_TASTER_LOVE = "TASTER_LOVE"
    const val DIC_FAMILY_ILLNESS = "DIC_FAMILY_ILLNESS"
    const val DIC_ALLERGY = "DIC_ALLERGY"
    const val MEDICAL_TYPE = "MEDICAL_TYPE"
    const val DIC_LABOUR_STRENGTH = "DIC_LABOUR_STRENGTH"
    const val DIC_RISK_LEVEL = "DIC_RISK_LEVEL"
    const val DIC_DEPT_TYPE = "DIC_DEPT_TYPE"
    const val DIC_DEFECATION_TIMES = "DIC_DEFECATION_TIMES"

    /**
     * 饮酒字典
     */

    const val DRINK_TYPE ="DRINK_TYPE"
    const val DRINK_MANY_DAY ="DRINK_MANY_DAY"
    const val DIC_DRINK_HABIT ="DRINK_HABIT"
    const val DRINKING_NOT ="DRINKING_NOT"
    /**
     * 生活习惯
     */

    const val LIVE_HABIT =  "LIVE_HABIT"
    const val SMOK_STATUS =  "SMOK_STATUS"
    const val SMOK_AMOUNT =  "SMOK_AMOUNT"
    const val SMOK_DPD_INDEX =  "SMOK_DPD_INDEX"
    const val SMOKING_HABIT =  "SMOKING_HABIT"
    const val DIETARY_HABIT =  "DIETARY_HABIT"
    const val MANAGE_NOT =  "MANAGE_NOT"
    const val EXERCISE_HABITS =  "EXERCISE_HABITS"

    /**
     * 问卷
     */
    const val QUESTIONNAIRE_TYPE = "QUESTIONNAIRE_TYPE"

    const val FEEDBACK = "FEEDBACK"
    /**
     * 心电
     */
    const val ECG_EXCEPTION_INFO="ECG_EXCEPTION_INFO"
    const val ECG_EXCEPTION_EXPLAIN="ECG_EXCEPTION_EXPLAIN"

    var dictinfoRequest = false


    const val MEDICAL_UNIT = "MEDICAL_UNIT"



    /**
     * Finds the dictionary for key and returns the label of the first item whose value equals
     * value. For example, if the items have values "1" and "2", then "2" gives the second label
     * and "3" falls through to "- -". A missing key, a null or empty item list, or a caught
     * exception also gives "- -".
     */
    fun searchDictValue(key: String, value: String): String {
        try {
            dictInfoMap[key]?.also {
                if (!it.itemList.isNullOrEmpty()) {
                    it.itemList?.forEach {
                        if (it.value == value) {
                            // This return is non-local: it leaves searchDictValue at the first
                            // match, so later items with the same value are never read.
                            return it.label
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "- -"
    }


    /**
     * Builds a fresh map and then swaps it in, so the old contents are dropped, not merged. If two
     * entries share a dictCode, the later one wins, and an empty list leaves the table empty.
     */
    fun transDictInfoMap(data: List<SmngDictInfo>) {
        val tempMap = HashMap<String, SmngDictInfo>()
        data.forEach {
            tempMap[it.dictCode] = it
        }
        dictInfoMap = tempMap
        println("dictInfoMap :${dictInfoMap.size}")
    }


}
