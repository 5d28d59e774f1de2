/*
 * Holds a type and a patient id, and fetch passes both to the repository's dataDisplay call.
 */
package com.yx.yunxhs.newbiz.activity.card.data

class DataDisplayFetch(private val model: CardModel, private val type: String , private val patientId:String) {
    fun fetch() = model.repo.dataDisplay(type,patientId);
}
