/*
 * Captures the generic type BaseResult<*> for Gson through a TypeToken subclass.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult

class MedicalModelErrorType: TypeToken<BaseResult<*>>()
