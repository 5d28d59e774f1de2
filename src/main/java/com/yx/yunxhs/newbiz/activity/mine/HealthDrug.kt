/*
 * Declares an empty class with no members or behavior.
 */
package com.yx.yunxhs.newbiz.activity.mine

class HealthDrug
