/* Stand-in for SafeDK's com.safedk.android.internal.DexBridge (left in the code by SafeDK's
 * build-time instrumentation; no registry serves it): the app-start hook does nothing. */
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {

    public static void appClassOnCreateBefore(Context context) {
    }
}
