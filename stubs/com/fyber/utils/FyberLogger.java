/*
 * Stand-in for the Fyber SDK's logger, an ad service not rebuilt here: writes to android.util.Log
 * and, with logging enabled, hands each line to the listeners added.
 */
package com.fyber.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FyberLogger {

    public enum Level { DEBUG }

    private static boolean sEnabled;
    private static final List<LoggerListener> sListeners = new ArrayList<LoggerListener>();

    private FyberLogger() {
    }

    public static void enableLogging(boolean enabled) {
        sEnabled = enabled;
    }

    public static void addLoggerListener(LoggerListener listener) {
        sListeners.add(listener);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
        if (sEnabled) {
            for (LoggerListener listener : sListeners) {
                listener.log(Level.DEBUG, tag, message, null);
            }
        }
    }
}
