/*
 * Holds per-activity system bar settings that BaseActivity.initBaseConfig passes to ImmersionBar;
 * the colors are color resource ids.
 */
package com.veltatix.xlib.base

import com.veltatix.xlib.R

data class ActivityConfig(
    var fitSystemWindow: Boolean = false,
    var statusBarColor: Int = R.color.colors_00ffffff,
    var navigationBarColor: Int = R.color.colors_ffffffff,
    var statusBarDarkFont: Boolean = true,
    var navigationBarDarkFont: Boolean = true
)
