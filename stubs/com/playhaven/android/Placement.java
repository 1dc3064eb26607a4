/*
 * Stand-in for the PlayHaven SDK's placement, an ad service not rebuilt here. No network: a
 * preload answers as the SDK does with content in stock, posting contentLoaded to the main thread
 * after the call returns, or contentFailed while PlayHaven is not configured. Dismissals come
 * back through the full-screen activity's result.
 */
package com.playhaven.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Placement {

    private final String mPlacementTag;
    private PlacementListener mListener;

    public Placement(String placementTag) {
        mPlacementTag = placementTag;
    }

    public String getPlacementTag() {
        return mPlacementTag;
    }

    public void setListener(PlacementListener listener) {
        mListener = listener;
    }

    public void preload(Context context) {
        final boolean configured = PlayHaven.sConfigured;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (configured) {
                    mListener.contentLoaded(Placement.this);
                } else {
                    mListener.contentFailed(Placement.this, new PlayHavenException("PlayHaven is not configured"));
                }
            }
        });
    }
}
