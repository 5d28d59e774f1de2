/*
 * Request body for remindMedicine, carrying the date as a string.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

class RemindMeicineReq {
    var date: String? = null
}
