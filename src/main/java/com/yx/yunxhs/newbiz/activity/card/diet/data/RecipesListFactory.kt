/*
 * An object that acts as a function and returns a new, empty recipe-list MutableLiveData on every
 * call.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import androidx.lifecycle.MutableLiveData

internal object RecipesListFactory: () -> MutableLiveData<MutableList<RecipesListBean>> {
    override fun invoke(): MutableLiveData<MutableList<RecipesListBean>> {
        return MutableLiveData()
    }
}
