package com.veltatix.xlib.widgets.dialog.normalcenter

/**
 * 修改两行时的配置信息
 */
data class NormalTwoLineDialogConfig(
        var title: String,//标题信息
        var content: String,//内容信息
        var leftText: String,//左边文字信息
        var rightText: String)//右边文字信息
