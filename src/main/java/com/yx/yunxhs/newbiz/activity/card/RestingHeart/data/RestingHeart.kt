/*
 * Declares RestingHeart as an empty class with no fields or behavior.
 */
package com.yx.yunxhs.newbiz.activity.card.RestingHeart.data

class RestingHeart
