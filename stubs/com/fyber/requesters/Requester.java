/*
 * Stand-in for the Fyber SDK, an ad service not rebuilt here: an ad request for one format. No
 * network: it answers as the SDK does with an ad in stock, posting onAdAvailable to the main
 * thread after request() returns, with an Intent whose action is the format and that carries the
 * placement id under "PLACEMENT_ID".
 */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.AdFormat;

public abstract class Requester {

    private final RequestCallback mCallback;
    private final AdFormat mAdFormat;
    private String mPlacementId;

    Requester(RequestCallback callback, AdFormat adFormat) {
        mCallback = callback;
        mAdFormat = adFormat;
    }

    public Requester withPlacementId(String placementId) {
        mPlacementId = placementId;
        return this;
    }

    public void request(Context context) {
        final Intent intent = new Intent(mAdFormat.name()).putExtra("PLACEMENT_ID", mPlacementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                mCallback.onAdAvailable(intent);
            }
        });
    }
}
