/*
 * Runs a medicine search and publishes its hits. runSelectMedicine gets a deferred from repo on
 * the IO dispatcher, awaits it, then launches handleSelectMedicineResult on Main in the caller's
 * scope, so searchMedicalListData is fed only through that handler; exceptions go to error.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun MedicalModel.runSelectMedicine(
    scope: CoroutineScope,
    searchMedical: SearchMedical
) {
    try {
        val deferred = withContext(Dispatchers.IO) {
            repo.selectMedicine(searchMedical)
        }
        // The await suspends here, outside the IO context, until the search completes.
        val response = deferred.await()
        scope.launch(Dispatchers.Main) { handleSelectMedicineResult(response) }
    } catch (e: Exception) {
        error(e)
    }
}

internal fun MedicalModel.handleSelectMedicineResult(response: BaseResult<List<SearchMedicalItem>>) {
    // On "0", data is posted to searchMedicalListData. 100100102 also clears the stored token. Other
    // codes only toast.
    if (response.code == "0") {
        searchMedicalListData.postValue(response.data)
    } else {
        if (response.code == "100100102") {
            LoginUtils.putUserToken("")
            // In both failure branches, a null message falls back to a fixed text.
            ToastNewUtils.showToast(response.message ?: "请求失败")
        } else {
            ToastNewUtils.showToast(response.message ?: "请求失败")
        }
    }
}
