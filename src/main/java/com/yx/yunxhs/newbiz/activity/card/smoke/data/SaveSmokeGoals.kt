/*
 * Request and response body carrying a single quit-smoking target value.
 */
package com.yx.yunxhs.newbiz.activity.card.smoke.data

class SaveSmokeGoals {
    var value : Int? = null
}
