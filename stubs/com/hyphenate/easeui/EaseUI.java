// Stand-in for EaseUI (com.hyphenate.easeui, the chat screens; chat is an outside service, stood in for here): only the members this app calls.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMOptions;

/**
 * The chat screens' entry point: remembers the app context and the chat options.
 */
public class EaseUI {

    private static final EaseUI INSTANCE = new EaseUI();

    private Context context;
    private EMOptions options;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }
}
