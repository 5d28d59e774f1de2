/*
 * Built with an Int step, but the class itself declares no members.
 */
package com.yx.yunxhs.common.eventbus

class HealthEvaluationEvents(step: Int)
