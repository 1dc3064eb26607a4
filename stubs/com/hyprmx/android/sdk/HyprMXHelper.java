/*
 * Stand-in for the HyprMX SDK's helper, an ad service not rebuilt here: takes an offer's activity
 * result and tells the listener how the offer ended.
 */
package com.hyprmx.android.sdk;

import android.app.Activity;
import android.content.Intent;

public final class HyprMXHelper {

    /** Hears how an offer presentation ended, by its result code. */
    public interface OfferListener {
        void onOfferFinished(int resultCode);
    }

    private HyprMXHelper() {
    }

    public static void processActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
            OfferListener listener) {
        if (requestCode == HyprMXPresentation.REQUEST_CODE) {
            listener.onOfferFinished(resultCode);
        }
    }
}
