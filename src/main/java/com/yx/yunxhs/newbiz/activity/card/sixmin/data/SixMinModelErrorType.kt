/*
 * Gson TypeToken for BaseResult<*>, so a result parses whatever its data type.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult

class SixMinModelErrorType : TypeToken<BaseResult<*>>()
