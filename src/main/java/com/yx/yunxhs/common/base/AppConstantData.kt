/*
 * Holds shared constants for the app: a run of task identifier strings, a numeric page constant,
 * the two sex codes, and a helper that turns a sex code into a Chinese display label.
 */
package com.yx.yunxhs.common.base

object AppConstantData {

    const val TASK_001 = "TASK-001"
    const val TASK_002 = "TASK-002"
    const val TASK_003 = "TASK-003"
    const val TASK_004 = "TASK-004"
    const val TASK_005 = "TASK-005"
    const val TASK_006 = "TASK-006"
    const val TASK_007 = "TASK-007"
    const val TASK_008 = "TASK-008"
    const val TASK_009 = "TASK-009"
    const val TASK_010 = "TASK-010"
    const val TASK_011 = "TASK-011"
    const val TASK_012 = "TASK-012"
    const val TASK_013 = "TASK-013"
    const val TASK_014 = "TASK-014"
    const val TASK_015 = "TASK-015"
    const val TASK_016 = "TASK-016"
    const val TASK_017 = "TASK-017"
    const val TASK_018 = "TASK-018"
    const val TASK_019 = "TASK-019"
    const val TASK_020 = "TASK-020"
    const val TASK_021 = "TASK-021"
    const val TASK_022 = "TASK-022"
    const val TASK_023 = "TASK-023"
    const val TASK_024 = "TASK-024"
    const val TASK_025 = "TASK-025"

    const val PAGE_NUM = 30

    const val SEX_MALE = "M"
    const val SEX_FAMALE = "F"




    fun getSexFriendlyShow(sex: String): String {
        // The match ignores case, so "M" or "m" gives 男; every other value, including "F", an
        // empty string or an unknown code, gives 女.
        return if (sex.equals(AppConstantData.SEX_MALE, true)) "男" else "女"
    }
}
