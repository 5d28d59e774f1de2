/*
 * Returns a new, empty MutableLiveData for step info on every call, so each caller gets its own
 * holder.
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.services.step.StepInfoEntity

internal object  StepEntityFactory : () -> MutableLiveData<StepInfoEntity> {

    override fun invoke(): MutableLiveData<StepInfoEntity> = MutableLiveData()
}
