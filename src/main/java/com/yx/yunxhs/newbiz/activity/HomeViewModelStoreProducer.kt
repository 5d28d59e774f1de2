package com.yx.yunxhs.newbiz.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Same as EcgDevicesViewModelStoreProducer: ViewModels here share this activity's store.
 */
private class HomeViewModelStoreProducer(activity: ComponentActivity) : Function0<ViewModelStore> {

    private val activity = activity

    override fun invoke() : ViewModelStore {
        return activity.viewModelStore;
    }

}
