package com.yx.yunxhs.biz.mine.data

/**
 * An attachment of a business record (getFileUrlByBusinessId); the app reads none of its fields.
 */
class FileUploadEntity
