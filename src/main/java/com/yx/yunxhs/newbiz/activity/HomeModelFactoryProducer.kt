package com.yx.yunxhs.newbiz.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Same as EcgDevicesViewModelFactoryProducer: returns the activity's default factory when invoked.
 */
private class HomeModelFactoryProducer(activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {

    private val activity = activity

    override fun invoke() : ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory;
    }

}
