/*
 * Declares an empty class with no fields or methods.
 */
package com.yx.yunxhs.newbiz.activity.plan.data

class PlanTaskBean
