/*
 * Gson type token that captures BaseResult<*> for parsing JSON into it.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult

class ErrorResultType : TypeToken<BaseResult<*>>()
