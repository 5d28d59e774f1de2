/*
 * One lazily created LiveData of DosageUnitBean lists, shared by every MedicalModel receiver.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import androidx.lifecycle.MutableLiveData

internal val MedicalModel.dosageUnitBean by lazy {
    MutableLiveData<List<DosageUnitBean>>()
}
