/*
 * Stand-in for the Fyber SDK, an ad service not rebuilt here: asks for the coins earned since the
 * last request. No ad here ever rewards, so the answer, posted to the main thread, is a delta of
 * 0 coins.
 */
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.currency.VirtualCurrencyResponse;

public class VirtualCurrencyRequester {

    private final VirtualCurrencyCallback mCallback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        mCallback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    public void request(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                mCallback.onSuccess(new VirtualCurrencyResponse(0, "coins"));
            }
        });
    }
}
