/*
 * Declares an empty class that holds no fields or behaviour.
 */
package com.yx.yunxhs.newbiz.activity.card.smoke.data

class SmokeBean {
}
