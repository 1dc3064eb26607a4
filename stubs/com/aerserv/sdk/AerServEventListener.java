/*
 * Stand-in for the AerServ SDK, an ad service not rebuilt here: hears its events, with the
 * event's arguments.
 */
package com.aerserv.sdk;

import java.util.List;

public interface AerServEventListener {

    void onAerServEvent(AerServEvent event, List<Object> args);
}
