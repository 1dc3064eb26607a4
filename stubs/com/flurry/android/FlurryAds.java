/*
 * Stand-in for the Flurry Ads SDK (an ad service, not rebuilt here): keeps the test-ads switch.
 */
package com.flurry.android;

public final class FlurryAds {

    private static boolean sTestAds;

    private FlurryAds() {
    }

    public static void enableTestAds(boolean enabled) {
        sTestAds = enabled;
    }
}
