/* Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which no registry serves:
 * events are accepted and dropped; nothing is kept or sent. */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
