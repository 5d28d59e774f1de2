// Stand-in for LitePal 1.x (not served by any registry): only the members this app calls.
package org.litepal;

import android.app.Application;
import android.content.Context;

/** An Application that hands its context to the store; apps that do not extend it call initialize. */
public class LitePalApplication extends Application {

    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    /** Gives the store the context it keeps its files under. */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
