/*
 * Declares an empty singleton object that has no members.
 */
package com.yx.yunxhs.biz.home.home.planlist

object HomeHealthPlanConstant
