/*
 * Holds compile-time constants shared across the library, referenced by name.
 */
package com.veltatix.xlib.base

object Constants {
    const val PICTURE_MAX_NUM = 5
    const val USER_TOKEN = "token"
}
