/*
 * Stand-in for the Android License Verification Library (LVL)'s policy that caches the licence
 * server's answers through an obfuscator. It keeps what it is given; with no licence server there
 * is no answer to cache.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

    private final Context mContext;
    private final Obfuscator mObfuscator;

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
        mContext = context;
        mObfuscator = obfuscator;
    }
}
