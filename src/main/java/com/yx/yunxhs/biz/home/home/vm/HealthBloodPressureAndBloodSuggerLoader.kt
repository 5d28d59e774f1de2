/*
 * Fetches the combined blood pressure and blood sugar data through the view model's repository.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.veltatix.xlib.utils.LogUtils

internal fun loadHealthBloodPressureAndBloodSugger(viewModel: HomeViewModel) = run {
    LogUtils.i(">>>>>>>>>getHealthBloodPressureAndBloodSugger")
    viewModel.repo.getHealthBloodPressureAndBloodSugger()
}
