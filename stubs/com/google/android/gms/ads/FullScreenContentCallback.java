package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (see README): what a full-screen ad reports as it is shown
 * and closed.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
