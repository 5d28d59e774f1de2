/*
 * Estimates a walking distance from a step count: the user's sex and height from UserInfoUtil size
 * one step, and a banded formula on stepCount / 60 scales it.
 */
package com.yx.yunxhs.biz.services.step

import com.yx.yunxhs.common.base.AppConstantData
import com.yx.yunxhs.common.utils.UserInfoUtil

object StepUtils {

    @JvmStatic
    fun calcStepConversion(stepCount: Int): Double {
        var distance = 0.0
        try {
            var isMale = false
            // Case-insensitive match against SEX_MALE; missing user info or a missing sex counts
            // as not male.
            if (UserInfoUtil.get().userInfo?.sex?.toString().equals(AppConstantData.SEX_MALE, true)) {
                isMale = true
            }
            // A height that fails to parse falls back to 165.
            val height = try {
                UserInfoUtil.get().height.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                165
            }

            var stepLength = if (isMale) {
                height * 0.85
            } else {
                height * 0.8
            }
            // Integer division: 6000 steps give 100, and 59 give 0.
            val currentSpeed = stepCount / 60
            // Bands are checked in order, so 180 and 181 fall in the 162 to 181 band and only 182
            // and above get stepLength * 0.95.
            when {
                currentSpeed < 80 -> distance = stepLength * 0.4
                currentSpeed >= 80 && currentSpeed < 90 -> distance = stepLength * 0.5
                currentSpeed >= 90 && currentSpeed < 120 -> {
                    distance =
                        stepLength * 0.5 + (0.007 * (currentSpeed - 90) * (currentSpeed - 90))
                }
                currentSpeed >= 120 && currentSpeed < 162 -> {
                    distance =
                        stepLength * 0.55 + (0.002 * (currentSpeed - 120) * (currentSpeed - 120))
                }
                currentSpeed >= 162 && currentSpeed < 182 -> {
                    distance = stepLength + (-0.002 * (currentSpeed - 180) * (currentSpeed - 180))
                }
                currentSpeed > 180 -> distance = stepLength * 0.95
            }
            // Example: male, height 170, 6000 steps: stepLength 144.5, speed 100 falls in the 90
            // to 119 band, giving 72.25 + 0.7 = 72.95, so 6000 * 72.95 / 100 = 4377.0.
            distance = stepCount * distance / 100f
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return distance
    }
}
