/*
 * Groups two sets of notification channel id, user-visible channel name and notification id
 * constants.
 */
package com.yx.yunxhs.biz.services

class ConstantData{
    companion object{
        const val CHANNEL_ID = "121"
        const val CHANNEL_NAME= "yunxi StepService"
        const val NOTIFY_ID = 111

        const val CHANNEL_ECG_ID = "122"
        const val CHANNEL_ECG_NAME= "ecgService "
        const val NOTIFY_ECG_ID = 112

    }
}
