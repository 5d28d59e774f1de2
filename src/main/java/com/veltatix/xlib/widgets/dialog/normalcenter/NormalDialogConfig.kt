package com.veltatix.xlib.widgets.dialog.normalcenter

/**
 * 修改单行时的配置信息
 */
data class NormalDialogConfig(
        var title: String,//标题信息
        var leftText: String,//左边文字信息
        var rightText: String)//右边文字信息
