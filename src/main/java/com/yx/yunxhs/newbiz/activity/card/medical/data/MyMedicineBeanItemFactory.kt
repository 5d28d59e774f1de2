/*
 * Returns a new, empty MutableLiveData for MyMedicineBeanItem lists on each call, usable wherever
 * a no-argument factory is expected.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import androidx.lifecycle.MutableLiveData

object MyMedicineBeanItemFactory: Function0<MutableLiveData<List<MyMedicineBeanItem>>>{
    override fun invoke(): MutableLiveData<List<MyMedicineBeanItem>> {
        return MutableLiveData()
    }

}
