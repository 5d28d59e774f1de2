/*
 * Holds a friend's name and a selection flag, unselected by default.
 */
package com.yx.yunxhs.newbiz.data

class CommunityFriends {
    var name: String = ""
    var select: Boolean = false
}
