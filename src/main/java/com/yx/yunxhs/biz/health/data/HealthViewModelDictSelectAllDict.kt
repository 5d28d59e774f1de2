/*
 * Fetches every dictionary group for the given types and caches it in AppDictInfo. The repository
 * call starts on the IO dispatcher, its Deferred is awaited in viewModelScope, and a
 * Main-dispatcher child coroutine then converts the payload and stores it.
 */
package com.yx.yunxhs.biz.health.data

import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.newbiz.activity.mine.data.TypeBean
import com.yx.yunxhs.newbiz.data.DictItem
import com.yx.yunxhs.newbiz.utils.AppDictInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 扩展函数：处理字典请求
fun HealthViewModel.yxhsDictSelectAllDict(types: TypeBean) {
    viewModelScope.launch {
        // 异步处理请求并等待结果
        val dictSelectAllDictData = withContext(Dispatchers.IO) {
            dictSelectAllDictData(this@yxhsDictSelectAllDict, types)
        }.await()

        // 在主线程更新
        launch(Dispatchers.Main) {
            dictSelectAllDictResult(dictSelectAllDictData)

        }
    }
}

private fun dictSelectAllDictData(model: HealthViewModel, types: TypeBean) = model.repo.dictSelectAllDict(types)

/**
 * As HealthViewModel.dictSelectAllDict: every top-level key of data is one dictionary group.
 */
private fun dictSelectAllDictResult(result: BaseResult<Any>) {
    if (result.code != "0") {
        println("dictSelectAllDict error xlib")
        return
    }
    val gson = Gson()
    val listType = object : TypeToken<List<DictItem>>() {}.type
    val resultMap = hashMapOf<String, List<DictItem>>()
    // Gson turns data back into JSON text so that fastjson can read it as key/value entries,
    // whatever type data was deserialized to.
    for (entry in JSON.parseObject(gson.toJson(result.data)).entries) {
        // For example, a key "sex" holding a two-element array becomes resultMap["sex"] with two
        // DictItems.
        resultMap[entry.key] = gson.fromJson(gson.toJson(entry.value), listType)
    }
    AppDictInfo.transDictInfoMap(resultMap)
    // A nonzero code returns earlier and leaves this flag untouched.
    AppDictInfo.dictinfoRequest = true
}
