/*
 * Fetches the PRE dictionary on the IO dispatcher and awaits the deferred reply. On the main
 * dispatcher, it stores the data as the repository's pre list when the code is "0"; otherwise it
 * only logs.
 */
package com.yx.yunxhs.biz.health.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun selectDictPreBody(
    viewModel: HealthViewModel,
) = coroutineScope {
    val result = withContext(Dispatchers.IO) {
        viewModel.repo.selectDict("PRE")
    }.await()

    launch(Dispatchers.Main) {
        if ("0" == result.code) {
            println("selectDict success xlib")
            // Any other code leaves the stored pre list unchanged.
            viewModel.repo.setPreList(result.data)

        } else {
            println("selectDict error xlib")
        }
    }
}
