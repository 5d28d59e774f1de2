/*
 * Gson type token that captures BaseResult with a star-projected payload type.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult

class ErrorResultType : TypeToken<BaseResult<*>>() {}
