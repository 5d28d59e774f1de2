/*
 * Links a local image path to its attachment id; both start as empty strings.
 */
package com.yx.yunxhs.data

data class UploadImageItem(var imagePath: String = "", var attachmentId: String = "")
