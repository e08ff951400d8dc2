// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves. Analytics
// is an outside service: every call does nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
    }
}
