/*
 * Each invoke returns the held activity's ViewModel store, so ViewModels kept there share that
 * activity's scope.
 */
package com.yx.yunxhs.biz.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class HomeEcgUploadViewModelStoreProducer(activity: ComponentActivity): () -> ViewModelStore {
    private val activity = activity

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
