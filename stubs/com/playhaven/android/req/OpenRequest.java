/*
 * Stand-in for the PlayHaven SDK's session request, an ad service not rebuilt here. No network:
 * sending it writes the new session to android.util.Log under the tag "PlayHaven".
 */
package com.playhaven.android.req;

import android.content.Context;
import android.util.Log;

public class OpenRequest {

    public void send(Context context) {
        Log.d("PlayHaven", "open request sent for " + context.getPackageName());
    }
}
