/*
 * Invoking the launcher as an operator inside a coroutine scope runs HomeModel.getDayWeek with
 * that scope.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import kotlinx.coroutines.CoroutineScope

/**
 * 日报周报：GetDayWeek 请求，DayWeekResultHandler 把结果交给 homeDayWeekReport
 */
class DayWeekLauncher(val model: HomeModel) {
    suspend operator fun CoroutineScope.invoke() = model.getDayWeek(this)
}
