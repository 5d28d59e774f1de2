// Stand-in for the JPush SDK (cn.jpush.android, not served by any registry): only the members this app calls.
package cn.jpush.android.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * The receiver the push service reports to; the app overrides the callbacks it wants. This
 * stand-in has no push server, so no broadcast of its own reaches {@link #onReceive}; the
 * callbacks here are the defaults an override falls back on.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "jpush";

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    /** Builds the notification shown for a pushed message: its title and text. */
    public Notification getNotification(Context context, NotificationMessage message) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.notificationTitle)
                .setContentText(message.notificationContent)
                .setAutoCancel(true)
                .build();
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageUnShow(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    /** Whether a pushed notification is shown; by default it is. */
    public boolean isNeedShowNotification(Context context, NotificationMessage message, String type) {
        return true;
    }

    public void onInAppMessageArrived(Context context, NotificationMessage message) {
    }

    public void onInAppMessageClick(Context context, NotificationMessage message) {
    }

    public void onInAppMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onInAppMessageUnShow(Context context, NotificationMessage message) {
    }

    /** Whether an in-app message is shown; by default it is. */
    public boolean isNeedShowInAppMessage(Context context, NotificationMessage message, String type) {
        return true;
    }

    /** Whether a notification about to be shown goes ahead; by default it does. */
    public boolean onSspNotificationWillShow(Context context, NotificationMessage message, String type) {
        return true;
    }

    public void onPullInAppResult(Context context, JPushMessage jPushMessage) {
    }
}
