package com.veltatix.xlib.widgets.dialog.bottom

/**
 * <pre>
 *     desc   : 单独Textview item
 * </pre>
 */

data class DialogTextItem(
    /**
     * 显示textView 的文字
     */
    var text: String = "",

    /**
     * 用来标识识别每一个textView_item 的id
     */
    var itemId: Int = 0
)
