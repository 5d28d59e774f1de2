/*
 * Holds the global debug switch that gates all logging setup and output.
 */
package com.veltatix.xlib.utils

object Constant {
    var DEBUG: Boolean = false
}
