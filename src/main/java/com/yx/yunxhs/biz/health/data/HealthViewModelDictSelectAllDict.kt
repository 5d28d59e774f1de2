package com.yx.yunxhs.biz.health.data

import androidx.lifecycle.viewModelScope
import com.yx.yunxhs.newbiz.activity.mine.data.TypeBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 扩展函数：处理字典请求
fun HealthViewModel.yxhsDictSelectAllDict(types: TypeBean) {
    // Clearing the ViewModel cancels this, so no result is delivered.
    viewModelScope.launch {
        // 异步处理请求并等待结果
        val dictSelectAllDictData = withContext(Dispatchers.IO) {
            // await runs after withContext returns, on the outer dispatcher, not IO.
            dictSelectAllDictData(this@yxhsDictSelectAllDict, types)
        }.await()

        // 在主线程更新
        launch(Dispatchers.Main) {
            dictSelectAllDictResult(dictSelectAllDictData)

        }
    }
}
