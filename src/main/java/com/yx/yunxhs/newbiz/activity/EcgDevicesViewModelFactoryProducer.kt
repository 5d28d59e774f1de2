/*
 * Function0 that, on each call, returns the given activity's defaultViewModelProviderFactory, for
 * code that takes the factory as a producer function.
 */
package com.yx.yunxhs.newbiz.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class EcgDevicesViewModelFactoryProducer(activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {

    private val activity = activity

    override fun invoke() : ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory;
    }

}
