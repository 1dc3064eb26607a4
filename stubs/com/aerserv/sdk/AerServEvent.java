/*
 * Stand-in for the AerServ SDK, an ad service not rebuilt here: the events it reports.
 */
package com.aerserv.sdk;

public enum AerServEvent {
    PRELOAD_READY,
    AD_CLICKED,
    AD_COMPLETED,
    AD_DISMISSED,
    AD_FAILED,
    VIDEO_COMPLETED,
    VC_READY,
    VC_REWARDED
}
