/*
 * Stand-in for Fyber's HyprMX rewarded video adapter, part of an ad service not rebuilt here. It
 * holds one presentation, as with an offer in stock, and logs how each offer ended.
 */
package com.fyber.mediation.hyprmx.rv;

import com.fyber.utils.FyberLogger;
import com.hyprmx.android.sdk.HyprMXHelper;
import com.hyprmx.android.sdk.HyprMXPresentation;

public class HyprMXVideoMediationAdapter implements HyprMXHelper.OfferListener {

    private final HyprMXPresentation mPresentation = new HyprMXPresentation();

    public HyprMXPresentation getPresentation() {
        return mPresentation;
    }

    @Override
    public void onOfferFinished(int resultCode) {
        FyberLogger.d("HyprMXVideoMediationAdapter", "offer finished with result " + resultCode);
    }
}
