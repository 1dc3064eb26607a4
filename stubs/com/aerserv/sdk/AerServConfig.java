/*
 * Stand-in for the AerServ SDK, an ad service not rebuilt here: the placement, preload switch and
 * event listener that interstitials are made from.
 */
package com.aerserv.sdk;

import android.content.Context;

public class AerServConfig {

    final Context mContext;
    final String mPlc;
    boolean mPreload;
    AerServEventListener mListener;

    public AerServConfig(Context context, String plc) {
        mContext = context;
        mPlc = plc;
    }

    public AerServConfig setPreload(boolean preload) {
        mPreload = preload;
        return this;
    }

    public AerServConfig setEventListener(AerServEventListener listener) {
        mListener = listener;
        return this;
    }
}
