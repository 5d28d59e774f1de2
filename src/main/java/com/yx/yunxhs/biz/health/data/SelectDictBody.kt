/*
 * Fetches the BORG dictionary on the IO dispatcher and awaits the deferred reply. On the main
 * dispatcher, it stores the data as the repository's Borg list when the code is "0"; otherwise it
 * only logs.
 */
package com.yx.yunxhs.biz.health.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 查询 BORG 字典
 */
internal suspend fun selectDictBody(
    viewModel: HealthViewModel
) = coroutineScope {
    val result = withContext(Dispatchers.IO) {
        viewModel.repo.selectDict("BORG")
    }.await()

    launch(Dispatchers.Main) {
        if ("0" == result.code) {
            println("selectDict success xlib")
            // A failed reply leaves the stored Borg list untouched.
            viewModel.repo.setBorgList(result.data)
        } else {
            println("selectDict error xlib")
        }
    }
}
