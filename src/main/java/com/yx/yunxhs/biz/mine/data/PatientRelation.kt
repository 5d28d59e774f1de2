/*
 * Data holder relating a user id to a related user id, with all six fields nullable Strings that
 * default to null.
 */
package com.yx.yunxhs.biz.mine.data

data class PatientRelation(
    var id : String? = null,
    var empower: String? = null,
    var relationUserId: String? = null,
    var supervise: String? = null,
    var type: String? = null,
    var userId: String? = null
)
