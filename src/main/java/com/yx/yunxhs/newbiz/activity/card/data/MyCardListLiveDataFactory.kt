/*
 * Provides a factory lambda that returns a new, empty MutableLiveData<MyCardList> on each call.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import androidx.lifecycle.MutableLiveData

val myCardList: () -> MutableLiveData<MyCardList> = {
    MutableLiveData<MyCardList>()
}
