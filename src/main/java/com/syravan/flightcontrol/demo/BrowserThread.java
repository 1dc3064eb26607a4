/*
 * Runnable that opens a view intent for the given URL or, when the URL is null or empty, for the
 * fixed market search URI, and records a Flurry buy event in that case when FLURRY_ENABLED is set.
 * The intent is started through the stored context, which run casts to FlightControl, so that
 * context must be the FlightControl activity.
 */
package com.syravan.flightcontrol.demo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class BrowserThread implements Runnable {

    public String url;
    Intent browserIntent;
    Context context;

    static final String BUY_URL = "market://search?q=pname:com.syravan.flightcontrol";

    public BrowserThread(final String url, final Context context) {
        this.url = url;
        this.context = context;
    }

    public void run() {
        // A null and an empty string are treated alike; only this fallback path records the buy
        // event.
        if (null != url && 0 != url.length()) {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {

            if (FlightControl.FLURRY_ENABLED) {
                HashMap<String, String> flurry_game_map_mode = new HashMap<String, String>();
                flurry_game_map_mode.put("buy_screen", "buy_touched");
                FlurryAgent.onEvent("buy_screen_stats", flurry_game_map_mode);
            }
            browserIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(BUY_URL));
        }

        // If the context is not a FlightControl this cast throws ClassCastException, which run
        // does not catch.
        FlightControl flightControl = (FlightControl) context;
        flightControl.startActivity(browserIntent);
    }
}
