/*
 * Stand-in for the Flurry Analytics SDK (an analytics service, not rebuilt here). Nothing is sent
 * anywhere: each event is written to android.util.Log under the tag "FlurryAgent".
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static String sApiKey;
    private static boolean sLogEnabled;
    private static int sLogLevel = Log.WARN;

    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
        sApiKey = apiKey;
    }

    public static void onStartSession(Context context, String apiKey) {
        sApiKey = apiKey;
        Log.i(TAG, "session started");
    }

    public static void onEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, eventId + " " + parameters);
    }

    public static String getReleaseVersion() {
        return "stand-in";
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }
}
