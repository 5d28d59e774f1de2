/*
 * Same as UploadImageItem, but also keeps the picked LocalMedia, which is null until it is set.
 */
package com.yx.yunxhs.data

import com.luck.picture.lib.entity.LocalMedia

data class UploadNewImageItem(var imagePath: String = "", var attachmentId: String = "",
                              var item: LocalMedia?=null)
