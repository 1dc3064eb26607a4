/*
 * Stand-in for the PlayHaven SDK, an ad service not rebuilt here: a configuration or content
 * error.
 */
package com.playhaven.android;

public class PlayHavenException extends Exception {

    private static final long serialVersionUID = 1L;

    public PlayHavenException(String message) {
        super(message);
    }
}
