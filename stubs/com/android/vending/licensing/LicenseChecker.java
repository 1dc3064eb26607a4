/*
 * Stand-in for the Android License Verification Library (LVL)'s licence checker. There is no
 * licence server here, so every check is refused: dontAllow() is posted to the main thread, as
 * the library reports its answers after checkAccess returns.
 */
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

    private final Context mContext;
    private final ServerManagedPolicy mPolicy;
    private final String mPublicKey;

    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
        mContext = context;
        mPolicy = policy;
        mPublicKey = encodedPublicKey;
    }

    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.dontAllow();
            }
        });
    }

    public synchronized void onDestroy() {
    }
}
