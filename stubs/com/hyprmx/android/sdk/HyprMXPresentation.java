/*
 * Stand-in for the HyprMX SDK's offer presentation, an ad service not rebuilt here: showing it
 * starts the offer for a result, as the SDK does, under REQUEST_CODE.
 */
package com.hyprmx.android.sdk;

import android.app.Activity;
import android.content.Intent;

public class HyprMXPresentation {

    public static final int REQUEST_CODE = 0x4859;
    public static final String ACTION_SHOW_OFFER = "com.hyprmx.android.sdk.SHOW_OFFER";

    public void show(Activity activity) {
        activity.startActivityForResult(new Intent(ACTION_SHOW_OFFER), REQUEST_CODE);
    }
}
