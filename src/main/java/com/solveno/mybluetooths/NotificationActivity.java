/*
 * An Activity that closes itself as soon as it is created and never shows a screen.
 */
package com.solveno.mybluetooths;

import android.app.Activity;
import android.os.Bundle;

public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
