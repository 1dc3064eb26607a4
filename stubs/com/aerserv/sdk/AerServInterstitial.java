/*
 * Stand-in for the AerServ SDK's interstitial, an ad service not rebuilt here. No network and no
 * UI: with preload on, creating one loads an ad from stock and posts PRELOAD_READY to the main
 * thread; showing it then puts it on screen, and showing it before it is ready does nothing. It
 * never clicks, completes, rewards or dismisses an ad by itself.
 */
package com.aerserv.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class AerServInterstitial {

    private final AerServConfig mConfig;
    private boolean mReady;
    private boolean mShowing;

    public AerServInterstitial(AerServConfig config) {
        mConfig = config;
        if (config.mPreload) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    mReady = true;
                    if (mConfig.mListener != null) {
                        mConfig.mListener.onAerServEvent(AerServEvent.PRELOAD_READY, new ArrayList<Object>());
                    }
                }
            });
        }
    }

    public void show() {
        if (mReady) {
            mShowing = true;
        }
    }
}
