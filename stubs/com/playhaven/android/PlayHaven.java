/*
 * Stand-in for the PlayHaven SDK, an ad service not rebuilt here: configuring keeps the token and
 * secret and refuses empty ones, as the SDK cannot sign requests without them.
 */
package com.playhaven.android;

import android.content.Context;

public final class PlayHaven {

    static boolean sConfigured;
    private static String sToken;
    private static String sSecret;

    private PlayHaven() {
    }

    public static void configure(Context context, String token, String secret) throws PlayHavenException {
        if (token == null || token.isEmpty() || secret == null || secret.isEmpty()) {
            throw new PlayHavenException("A token and a secret are required");
        }
        sToken = token;
        sSecret = secret;
        sConfigured = true;
    }
}
