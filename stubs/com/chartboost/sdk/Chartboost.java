/*
 * Stand-in for the Chartboost SDK, an ad service not rebuilt here. No network and no UI: it keeps
 * the app id, signature, delegate and activity it is handed and answers as the SDK does with ads
 * in stock, posting each answer to the main thread after the call returns. A cache asks the
 * delegate whether to request and reports the ad cached; a show asks whether to display and, if
 * allowed, reports the ad displayed and keeps it on screen. Back while an ad is on screen closes
 * and dismisses it. It never clicks, completes or rewards an ad by itself.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Chartboost {

    private enum Kind { INTERSTITIAL, MORE_APPS, REWARDED_VIDEO }

    private static String sAppId;
    private static String sAppSignature;
    private static Activity sActivity;
    private static ChartboostDelegate sDelegate;
    private static Kind sVisibleKind;
    private static String sVisibleLocation;

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        sActivity = activity;
        sAppId = appId;
        sAppSignature = appSignature;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        sDelegate = delegate;
    }

    public static void onCreate(Activity activity) {
        sActivity = activity;
    }

    public static void onStart(Activity activity) {
        sActivity = activity;
    }

    public static void onResume(Activity activity) {
        sActivity = activity;
    }

    public static void onPause(Activity activity) {
        sActivity = activity;
    }

    public static void onStop(Activity activity) {
        sActivity = activity;
    }

    public static void onDestroy(Activity activity) {
        sActivity = null;
        sVisibleKind = null;
    }

    public static void cacheInterstitial(String location) {
        cache(Kind.INTERSTITIAL, location);
    }

    public static void cacheMoreApps(String location) {
        cache(Kind.MORE_APPS, location);
    }

    public static void showInterstitial(String location) {
        show(Kind.INTERSTITIAL, location);
    }

    public static void showMoreApps(String location) {
        show(Kind.MORE_APPS, location);
    }

    public static void showRewardedVideo(String location) {
        show(Kind.REWARDED_VIDEO, location);
    }

    public static boolean isAnyViewVisible() {
        return sVisibleKind != null;
    }

    /** Closes the ad on screen; false when there is none. */
    public static boolean onBackPressed() {
        if (sVisibleKind == null) {
            return false;
        }
        final Kind kind = sVisibleKind;
        final String location = sVisibleLocation;
        sVisibleKind = null;
        post(new Runnable() {
            public void run() {
                if (kind == Kind.INTERSTITIAL) {
                    sDelegate.didCloseInterstitial(location);
                    sDelegate.didDismissInterstitial(location);
                } else if (kind == Kind.MORE_APPS) {
                    sDelegate.didCloseMoreApps(location);
                    sDelegate.didDismissMoreApps(location);
                } else {
                    sDelegate.didCloseRewardedVideo(location);
                    sDelegate.didDismissRewardedVideo(location);
                }
            }
        });
        return true;
    }

    private static void cache(final Kind kind, final String location) {
        post(new Runnable() {
            public void run() {
                if (kind == Kind.INTERSTITIAL && sDelegate.shouldRequestInterstitial(location)) {
                    sDelegate.didCacheInterstitial(location);
                } else if (kind == Kind.MORE_APPS && sDelegate.shouldRequestMoreApps(location)) {
                    sDelegate.didCacheMoreApps(location);
                }
            }
        });
    }

    private static void show(final Kind kind, final String location) {
        post(new Runnable() {
            public void run() {
                boolean display;
                if (kind == Kind.INTERSTITIAL) {
                    display = sDelegate.shouldDisplayInterstitial(location);
                } else if (kind == Kind.MORE_APPS) {
                    display = sDelegate.shouldDisplayMoreApps(location);
                } else {
                    display = sDelegate.shouldDisplayRewardedVideo(location);
                }
                if (!display) {
                    return;
                }
                sVisibleKind = kind;
                sVisibleLocation = location;
                if (kind == Kind.INTERSTITIAL) {
                    sDelegate.didDisplayInterstitial(location);
                } else if (kind == Kind.MORE_APPS) {
                    sDelegate.didDisplayMoreApps(location);
                } else {
                    sDelegate.didDisplayRewardedVideo(location);
                }
            }
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
