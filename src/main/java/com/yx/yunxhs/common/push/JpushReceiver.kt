/*
 * Receives JPush SDK callbacks, logs most of them and passes them on to the base receiver, and
 * keeps the device's push registration ID in companion state so it can be reported to the server.
 * onConnected refreshes the stored ID and clears the reported flag when the ID changes.
 * updatePushId fills in the ID from the SDK if the stored one is invalid, then posts it through
 * LoginRepository on a background coroutine. It sets the flag only when the server answers with
 * code "0". Tapping a notification opens NewsActivity in a new task instead of going through the
 * base handling.
 */
package com.yx.yunxhs.common.push

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.util.Log

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.veltatix.xlib.base.BaseApplication
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.biz.mine.data.LoginRepository
import com.yx.yunxhs.common.base.CoroutineHandler
import com.yx.yunxhs.newbiz.activity.HomeActivity
import com.yx.yunxhs.newbiz.activity.mine.setting.NewsActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class JpushReceiver : JPushMessageReceiver() {
    companion object {
        private val TAG = JpushReceiver::class.java.simpleName
        /**
         * True once the current registrationID has been accepted by the server; it is reset
         * whenever the ID changes, so the next updatePushId call uploads again.
         */
        var alreadyUpdateJpushId = false
        /**
         * Last registration ID read from the SDK, shared by updatePushId and onConnected; it stays
         * empty until a read succeeds.
         */
        var registrationID: String = ""

        /**
         * Can be called repeatedly, because it returns early while the flag is set or while no
         * usable ID exists yet.
         */
        fun updatePushId() {
            // Keep the old value so that a change made by the SDK lookup below can clear the flag.
            val prevID: String = registrationID
            // The SDK is queried only when StringUtils.isInvalid rejects the stored ID; a stored
            // ID that passes is reused as is.
            if (StringUtils.isInvalid(registrationID)) {
                registrationID = JPushInterface.getRegistrationID(
                    BaseApplication.instance
                        .applicationContext
                )
            }
            // For example, if prevID is empty and the SDK returns a new ID, the two differ, the
            // flag is cleared and the upload goes ahead.
            if (prevID != registrationID) {
                alreadyUpdateJpushId = false
            }
            if (alreadyUpdateJpushId) return
            // The SDK may not have assigned an ID yet; in that case nothing is sent, and a later
            // call can retry.
            if (StringUtils.isInvalid(registrationID)) return
            // Runs detached on GlobalScope with CoroutineHandler.coroutineHandler in its context;
            // the repository call is made on the IO dispatcher and the Deferred it returns is
            // awaited in this coroutine.
            GlobalScope.launch(CoroutineHandler.coroutineHandler) {
                val result =
                    withContext(Dispatchers.IO) {
                        LoginRepository.instance
                            .updatePushId(
                                registrationID
                            )
                    }.await()
                // The flag is written on the main dispatcher; any code other than "0" leaves it
                // false, so the next call tries again.
                launch(Dispatchers.Main) {
                    if (result.code == "0") {
                        // 服务端成功返回注册ID
                        println("updatePushId success")
                        alreadyUpdateJpushId = true
                    }
                }
            }
        }
    }

    /**
     * Only logs the ID given and the ID the SDK reports; the try keeps a logging failure from
     * skipping the base call.
     */
    override fun onRegister(context: Context, registrationID: String) {
        try {
            Log.d(
                TAG,
                " onRegister:" + registrationID + ",registrationID:" + JPushInterface.getRegistrationID(
                    context
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onRegister(context, registrationID)
    }

    /**
     * Logs the message and returns the base receiver's notification unchanged.
     */
    override fun getNotification(
        context: Context,
        notificationMessage: NotificationMessage
    ): Notification {
        try {
            Log.d(TAG, " getNotification:$notificationMessage")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val notification = super.getNotification(context, notificationMessage)

        return notification
    }

    override fun onMessage(context: Context, customMessage: CustomMessage) {
        Log.d(TAG, " onMessage:")
        super.onMessage(context, customMessage)
    }

    override fun onNotifyMessageOpened(
        context: Context,
        notificationMessage: NotificationMessage
    ) {
        try {
            Log.d(TAG, " onNotifyMessageOpened:$notificationMessage")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The message content is ignored, so every tap opens the same screen;
        // FLAG_ACTIVITY_NEW_TASK is needed because the context here is not an Activity.
        val intent = Intent(context, NewsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Opens HomeActivity in a new task, with the same flag as the notification tap.
     */
    private fun turnHomePage(context: Context) {
        val intent = Intent(context, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    override fun onNotifyMessageArrived(
        context: Context,
        notificationMessage: NotificationMessage
    ) {
        try {
            Log.d(TAG, " onNotifyMessageArrived:$notificationMessage")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onNotifyMessageArrived(context, notificationMessage)
    }

    override fun onNotifyMessageUnShow(
        context: Context,
        notificationMessage: NotificationMessage
    ) {
        Log.d(TAG, " onNotifyMessageUnShow:")
        super.onNotifyMessageUnShow(context, notificationMessage)
    }

    override fun onNotifyMessageDismiss(
        context: Context,
        notificationMessage: NotificationMessage
    ) {
        Log.d(TAG, " onNotifyMessageDismiss:")
        super.onNotifyMessageDismiss(context, notificationMessage)
    }

    /**
     * The base handler runs first; the stored ID is then overwritten with the SDK's current value,
     * and the reported flag is cleared when that value differs. No upload starts here; the next
     * updatePushId call sends the new ID.
     */
    override fun onConnected(context: Context, b: Boolean) {
        super.onConnected(context, b)
        try {
            val newID: String = JPushInterface.getRegistrationID(context)
            if (newID != registrationID) {
                alreadyUpdateJpushId = false
            }
            registrationID = newID
            Log.d(TAG, " onConnected: b:" + b + ",registrationID:" + registrationID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Like most callbacks below, this one only logs and defers to the base receiver.
     */
    override fun onCommandResult(context: Context, cmdMessage: CmdMessage) {
        Log.d(TAG, " onCommandResult:")
        super.onCommandResult(context, cmdMessage)
    }

    override fun onMultiActionClicked(context: Context, intent: Intent) {
        Log.d(TAG, " onMultiActionClicked:")
        super.onMultiActionClicked(context, intent)
    }

    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        Log.d(TAG, " onTagOperatorResult:")
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        Log.d(TAG, " onCheckTagOperatorResult:")
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        Log.d(TAG, " onAliasOperatorResult:")
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(
        context: Context,
        jPushMessage: JPushMessage
    ) {
        Log.d(TAG, " onMobileNumberOperatorResult:")
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    override fun onNotificationSettingsCheck(context: Context, b: Boolean, i: Int) {
        Log.d(TAG, " vonNotificationSettingsCheck: b:$b,i:$i")
        super.onNotificationSettingsCheck(context, b, i)
    }

    /**
     * Logs and returns the base receiver's decision unchanged.
     */
    override fun isNeedShowNotification(
        context: Context,
        notificationMessage: NotificationMessage,
        s: String
    ): Boolean {
        Log.d(TAG, " isNeedShowNotification:")
        return super.isNeedShowNotification(context, notificationMessage, s)
    }

    override fun onInAppMessageArrived(
        context: Context,
        notificationMessage: NotificationMessage
    ) {
        Log.d(TAG, " onInAppMessageArrived:")
        super.onInAppMessageArrived(context, notificationMessage)
    }

    override fun onInAppMessageClick(
        context: Context,
        notificationMessage: NotificationMessage
    ) {
        Log.d(TAG, " onInAppMessageClick:")
        super.onInAppMessageClick(context, notificationMessage)
    }

    override fun onInAppMessageDismiss(
        context: Context,
        notificationMessage: NotificationMessage
    ) {
        Log.d(TAG, " onInAppMessageDismiss:")
        super.onInAppMessageDismiss(context, notificationMessage)
    }

    override fun onInAppMessageUnShow(
        context: Context,
        notificationMessage: NotificationMessage
    ) {
        Log.d(TAG, " onInAppMessageUnShow:")
        super.onInAppMessageUnShow(context, notificationMessage)
    }

    /**
     * Logs the message and its string argument, then returns the base decision unchanged.
     */
    override fun isNeedShowInAppMessage(
        context: Context,
        notificationMessage: NotificationMessage,
        s: String
    ): Boolean {
        Log.d(TAG, " isNeedShowInAppMessage:")
        try {
            Log.d(TAG, " isNeedShowInAppMessage:$notificationMessage,s:$s")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.isNeedShowInAppMessage(context, notificationMessage, s)
    }

    override fun onSspNotificationWillShow(
        context: Context,
        notificationMessage: NotificationMessage,
        s: String
    ): Boolean {
        Log.d(TAG, " onSspNotificationWillShow:")
        return super.onSspNotificationWillShow(context, notificationMessage, s)
    }

    override fun onPullInAppResult(context: Context, jPushMessage: JPushMessage) {
        Log.d(TAG, " onPullInAppResult:")
        super.onPullInAppResult(context, jPushMessage)
    }
}
