/*
 * A Serializable name, value and suggest entry; its defaults let it be built without arguments.
 */
package com.yx.yunxhs.newbiz.activity.home

import java.io.Serializable

data class ItemBean(
    var name: String = "",
    var value: Int = 0,
    var suggest: String = "",
) : Serializable
