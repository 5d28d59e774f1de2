/*
 * Each invoke returns the held activity's default ViewModel factory, which is read from the
 * activity at call time and not stored here.
 */
package com.yx.yunxhs.biz.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class HealthViewModelFactoryProducer(activity: ComponentActivity): () -> ViewModelProvider.Factory {
    private val activity = activity

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
