/*
 * Stand-in for the PlayHaven SDK's full-screen content activity, an ad service not rebuilt here:
 * builds the Intent that shows a placement, carrying its tag under "placementTag".
 */
package com.playhaven.android.view;

import android.content.Context;
import android.content.Intent;

import com.playhaven.android.Placement;

public final class FullScreen {

    private FullScreen() {
    }

    public static Intent createIntent(Context context, Placement placement, int displayOptions) {
        return new Intent(context, FullScreen.class)
                .putExtra("placementTag", placement.getPlacementTag())
                .putExtra("displayOptions", displayOptions);
    }
}
