/*
 * Adapts a producer of a ViewModelStoreOwner into a function returning that owner's
 * ViewModelStore, which it looks up again on every call.
 */
package com.yx.yunxhs.newbiz

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val storeOwner = ownerProducer()
        return storeOwner.viewModelStore
    }

}
