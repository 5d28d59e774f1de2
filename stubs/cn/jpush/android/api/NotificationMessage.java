// Stand-in for the JPush SDK (cn.jpush.android, not served by any registry): only the members this app calls.
package cn.jpush.android.api;

/**
 * A notification pushed to the app: its id, title and text.
 */
public class NotificationMessage {

    public int notificationId;
    public String notificationTitle;
    public String notificationContent;

    @Override
    public String toString() {
        return "NotificationMessage{notificationId=" + notificationId
                + ", notificationTitle='" + notificationTitle + '\''
                + ", notificationContent='" + notificationContent + "'}";
    }
}
