/*
 * The two ways a record can be added: NORMAL or LATEST.
 */
package com.yx.yunxhs.data.home

enum class RecordAddType {
    NORMAL, LATEST,
}
