/*
 * Carries one mutable Int stepCount that stays 0 until it is assigned.
 */
package com.yx.yunxhs.common.eventbus

class StepEvent {
    var stepCount: Int = 0
}
