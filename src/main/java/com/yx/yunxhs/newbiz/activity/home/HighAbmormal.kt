/*
 * Nullable holder for one entry's createAt text and name.
 */
package com.yx.yunxhs.newbiz.activity.home

class HighAbmormal {
    var createAt:String? = null
    var name:String? = null
}
