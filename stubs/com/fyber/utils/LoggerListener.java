/*
 * Stand-in for the Fyber SDK, an ad service not rebuilt here: hears the SDK's log lines.
 */
package com.fyber.utils;

public interface LoggerListener {

    void log(FyberLogger.Level level, String tag, String message, Exception exception);
}
