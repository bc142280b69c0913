package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which no package registry serves: only the members that
 * GhostTalk calls, doing plain local work (see README). An error reported by an ad.
 */
public class AdError {
    private final String message;

    /**
     * The code is dropped, unlike the real AdError, whose getCode returns it.
     */
    public AdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
