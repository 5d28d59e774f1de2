/*
 * Unlike the other fields, select is non-null and defaults to false.
 */
package com.yx.yunxhs.newbiz.activity.community.data

/**
 * 家庭成员
 */
class CommunityFamilyMember {
    var id: String? = null
    var patientId: String? = null
    var name: String? = null
    var avatar: String? = null
    var select: Boolean = false
}
