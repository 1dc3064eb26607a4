/*
 * Stand-in for Ogury's Presage SDK, an ad service not rebuilt here. No network and no UI: once
 * started it answers an ad request as the SDK does with an ad in stock, posting onAdFound to the
 * main thread after the call returns; before start() there is nothing to serve and it reports
 * onAdNotFound. It keeps the handler of the latest request, and never shows or closes an ad by
 * itself.
 */
package io.presage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.presage.utils.IADHandler;

public final class Presage {

    private static Presage sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private boolean mStarted;
    private IADHandler mHandler;

    private Presage() {
    }

    public static synchronized Presage getInstance() {
        if (sInstance == null) {
            sInstance = new Presage();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void start() {
        mStarted = true;
    }

    public void adToServe(String adType, final IADHandler handler) {
        mHandler = handler;
        final boolean found = mStarted;
        mMainHandler.post(new Runnable() {
            public void run() {
                if (found) {
                    handler.onAdFound();
                } else {
                    handler.onAdNotFound();
                }
            }
        });
    }
}
