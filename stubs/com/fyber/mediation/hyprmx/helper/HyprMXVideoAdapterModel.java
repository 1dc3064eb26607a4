/*
 * Stand-in for Fyber's HyprMX adapter model, part of an ad service not rebuilt here: the one
 * place the HyprMX mediation adapter is kept.
 */
package com.fyber.mediation.hyprmx.helper;

import com.fyber.mediation.hyprmx.HyprMXMediationAdapter;

public final class HyprMXVideoAdapterModel {

    private static HyprMXVideoAdapterModel sInstance;

    private final HyprMXMediationAdapter mMediationAdapter = new HyprMXMediationAdapter();

    private HyprMXVideoAdapterModel() {
    }

    public static synchronized HyprMXVideoAdapterModel getInstance() {
        if (sInstance == null) {
            sInstance = new HyprMXVideoAdapterModel();
        }
        return sInstance;
    }

    public HyprMXMediationAdapter getHyprMXMediationAdapter() {
        return mMediationAdapter;
    }
}
