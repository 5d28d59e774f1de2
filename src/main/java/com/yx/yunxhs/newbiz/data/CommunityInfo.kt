/*
 * A feed entry made of a nullable numeric type and its text content.
 */
package com.yx.yunxhs.newbiz.data

/**
 * 社区动态
 */
class CommunityInfo {
    var type: Int? = null
    var content: String? = null
}
