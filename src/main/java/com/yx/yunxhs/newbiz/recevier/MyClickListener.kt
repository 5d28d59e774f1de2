/*
 * Callback that hands a clicked item's text content to its implementer.
 */
package com.yx.yunxhs.newbiz.recevier

interface MyClickListener {
    fun onClick(content: String)
}
