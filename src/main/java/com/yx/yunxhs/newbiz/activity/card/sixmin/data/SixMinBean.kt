/*
 * Declares SixMinBean, an empty class with no members or constructor parameters.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

class SixMinBean
