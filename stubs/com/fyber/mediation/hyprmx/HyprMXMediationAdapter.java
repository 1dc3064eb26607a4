/*
 * Stand-in for Fyber's HyprMX mediation adapter, part of an ad service not rebuilt here: holds
 * its rewarded video adapter.
 */
package com.fyber.mediation.hyprmx;

import com.fyber.mediation.hyprmx.rv.HyprMXVideoMediationAdapter;

public class HyprMXMediationAdapter {

    private final HyprMXVideoMediationAdapter mVideoMediationAdapter = new HyprMXVideoMediationAdapter();

    public HyprMXVideoMediationAdapter getVideoMediationAdapter() {
        return mVideoMediationAdapter;
    }
}
