// Stand-in for the JPush SDK (cn.jpush.android, not served by any registry): only the members this app calls.
package cn.jpush.android.api;

/**
 * The result of a tag, alias or mobile-number operation. The app only logs it.
 */
public class JPushMessage {
}
