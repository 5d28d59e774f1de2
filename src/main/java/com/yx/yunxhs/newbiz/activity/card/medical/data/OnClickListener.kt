/*
 * Callback for a button press that reports the pressed position.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

interface OnClickListener {
    /**
     * @param postion 点击的位置
     */
    fun onButtonClick(postion: Int)
}
