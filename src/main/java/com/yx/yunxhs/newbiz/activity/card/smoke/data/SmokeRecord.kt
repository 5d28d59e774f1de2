/*
 * Quit-smoking display response: target, origin, whether a target exists, and the quit records.
 */
package com.yx.yunxhs.newbiz.activity.card.smoke.data

class SmokeRecord {
    var target: Int? = null // 目标
    var origin: Int? = null
    var existTarget //是否存在
            : Boolean? = null
    var quitSmokeList //已经戒的烟
            : ArrayList<QuitSmokeList>? = null
}
