/*
 * Request body for adding a smoking record: patient id and count.
 */
package com.yx.yunxhs.newbiz.activity.card.smoke.data

class AddSmoke {
    var patientId : String? = null
    var value : Int? = null
}
