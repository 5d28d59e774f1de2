/*
 * Function0 that, on each call, returns the given activity's viewModelStore, so ViewModels
 * obtained through it share that activity's store.
 */
package com.yx.yunxhs.newbiz.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class EcgDevicesViewModelStoreProducer(activity: ComponentActivity) : Function0<ViewModelStore> {

    private val activity = activity

    override fun invoke() : ViewModelStore {
        return activity.viewModelStore;
    }

}
