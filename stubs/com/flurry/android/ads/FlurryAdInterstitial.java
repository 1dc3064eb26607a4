/*
 * Stand-in for the Flurry Ads SDK's interstitial (an ad service, not rebuilt here). No network and
 * no UI: it answers as the SDK does with an ad in stock, posting its events to the main thread
 * after the call returns. A fetch makes it ready and reports onFetched; displaying a ready ad
 * reports onDisplay and uses it up. It never clicks, completes or closes an ad by itself.
 */
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FlurryAdInterstitial {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final String mAdSpace;
    private FlurryAdInterstitialListener mListener;
    private boolean mReady;

    public FlurryAdInterstitial(Context context, String adSpace) {
        mContext = context;
        mAdSpace = adSpace;
    }

    public void setListener(FlurryAdInterstitialListener listener) {
        mListener = listener;
    }

    public void fetchAd() {
        mMainHandler.post(new Runnable() {
            public void run() {
                mReady = true;
                if (mListener != null) {
                    mListener.onFetched(FlurryAdInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void displayAd() {
        if (!mReady) {
            return;
        }
        mReady = false;
        mMainHandler.post(new Runnable() {
            public void run() {
                if (mListener != null) {
                    mListener.onDisplay(FlurryAdInterstitial.this);
                }
            }
        });
    }
}
