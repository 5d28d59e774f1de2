/*
 * Holds a push message's business ID and type, both nullable.
 */
package com.yx.yunxhs.common.push

data
class PushMessageEntity(
    var businessId: String? = null,
    var type: String? = null
)
