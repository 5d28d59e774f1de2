/*
 * Request body for saving a resting heart rate, with a nullable integer heartRate.
 */
package com.yx.yunxhs.newbiz.activity.card.RestingHeart.data

class AddRestingHeart {
    var heartRate:Int?=null
}
