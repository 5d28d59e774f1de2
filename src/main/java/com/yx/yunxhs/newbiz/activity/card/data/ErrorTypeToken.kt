/*
 * Subclassing TypeToken lets Gson capture the BaseResult<*> type for parsing.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult

class ErrorTypeToken : TypeToken<BaseResult<*>>()
