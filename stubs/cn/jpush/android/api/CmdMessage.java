// Stand-in for the JPush SDK (cn.jpush.android, not served by any registry): only the members this app calls.
package cn.jpush.android.api;

/**
 * The result of a command the push service ran. The app only logs it.
 */
public class CmdMessage {
}
