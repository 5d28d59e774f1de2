// Stand-in for the hyphenate chat SDK (com.hyphenate; chat is an outside service, stood in for here): only the members this app calls.
package com.hyphenate.chat;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat client. There is no chat server behind this stand-in: accounts created in this run are
 * remembered, a log-in is accepted unless its user name is empty or it names an account made in
 * this run with another password (accounts made before are not known here, so their password
 * cannot be checked), and callbacks run at once on the calling thread.
 */
public class EMClient {

    public static final int ERROR_INVALID_USER_NAME = 1;
    public static final int ERROR_USER_ALREADY_EXIST = 2;
    public static final int ERROR_AUTHENTICATION_FAILED = 3;

    private static final String TAG = "EMClient";
    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private Context context;
    private EMOptions options;
    private boolean debugMode;
    private String currentUser;
    private String currentUserNick;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Registers a user name with its password; throws when the name is empty or taken. */
    public synchronized void createAccount(String username, String pwd) throws HyphenateException {
        if (username == null || username.isEmpty()) {
            throw new HyphenateException(ERROR_INVALID_USER_NAME, "user name is empty");
        }
        if (accounts.containsKey(username)) {
            throw new HyphenateException(ERROR_USER_ALREADY_EXIST, "user " + username + " already exists");
        }
        accounts.put(username, pwd);
        log("created account " + username);
    }

    public void login(String username, String password, EMCallBack callback) {
        int error = 0;
        synchronized (this) {
            if (username == null || username.isEmpty()) {
                error = ERROR_INVALID_USER_NAME;
            } else if (accounts.containsKey(username) && !String.valueOf(accounts.get(username)).equals(password)) {
                error = ERROR_AUTHENTICATION_FAILED;
            } else {
                currentUser = username;
            }
        }
        log("login " + username + (error == 0 ? " ok" : " failed, error " + error));
        if (callback == null) {
            return;
        }
        if (error == ERROR_INVALID_USER_NAME) {
            callback.onError(error, "user name is empty");
        } else if (error == ERROR_AUTHENTICATION_FAILED) {
            callback.onError(error, "wrong password for " + username);
        } else {
            callback.onSuccess();
        }
    }

    /** Logs the current user out; unbindToken is about the push token, which this stand-in has none of. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            currentUserNick = null;
        }
        log("logout");
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized boolean isLoggedIn() {
        return currentUser != null;
    }

    /** Whether a user logged in earlier and has not logged out since. */
    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** Sets the logged-in user's nickname; false when nobody is logged in. */
    public synchronized boolean updateCurrentUserNick(String nickname) {
        if (currentUser == null) {
            return false;
        }
        currentUserNick = nickname;
        return true;
    }

    /** The logged-in user's name, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    private void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
