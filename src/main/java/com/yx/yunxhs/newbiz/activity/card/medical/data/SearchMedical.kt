/*
 * Request body naming the drug, used both to search for and to add medicines.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

class SearchMedical {
    var drugName: String? = null
}
