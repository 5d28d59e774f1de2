/*
 * Gson type token for BaseResult<*>, which the launcher uses to build its error result.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult

class HealthEvaluationResultType : TypeToken<BaseResult<*>>()
