// Stand-in for the JPush SDK (cn.jpush.android, not served by any registry): only the members this app calls.
package cn.jpush.android.api;

/**
 * A message pushed to the app without a notification. The app only logs it.
 */
public class CustomMessage {
}
