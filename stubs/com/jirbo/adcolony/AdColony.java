/*
 * Stand-in for the AdColony SDK that Fyber mediates, an ad service not rebuilt here. Nothing in
 * this app configures AdColony, so it reports itself unconfigured; pause and resume keep the
 * state they are told.
 */
package com.jirbo.adcolony;

import android.app.Activity;

public final class AdColony {

    private static boolean sConfigured;
    private static boolean sPaused;
    private static Activity sActivity;

    private AdColony() {
    }

    public static boolean isConfigured() {
        return sConfigured;
    }

    public static void pause() {
        sPaused = true;
    }

    public static void resume(Activity activity) {
        sActivity = activity;
        sPaused = false;
    }
}
