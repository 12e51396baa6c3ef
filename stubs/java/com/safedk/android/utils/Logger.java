/* Stand-in for SafeDK's com.safedk.android.utils.Logger (left in the code by SafeDK's build-time
 * instrumentation; no registry serves it): writes the message to android.util.Log. */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "SafeDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
