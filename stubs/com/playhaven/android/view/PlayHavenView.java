/*
 * Stand-in for the PlayHaven SDK, an ad service not rebuilt here: how content on screen was
 * dismissed.
 */
package com.playhaven.android.view;

public final class PlayHavenView {

    private PlayHavenView() {
    }

    public enum DismissType {
        NoThanks,
        SelfClose,
        Launch,
        Purchase
    }
}
