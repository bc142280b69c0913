/*
 * Builds an AdMob request that carries the non-personalised flag when asked, and loads it into a
 * given ad view; DbdInterAd uses the same request builder.
 */
package com.tortavio.ghosttalk.ui.ads;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

/**
 * Loads the banner into the main screen's ad view, asking for non-personalised ads when the user
 * chose them on the consent screen.
 */
public class DbdBannerAd {
    private final boolean npa;

    public DbdBannerAd(boolean npa) {
        this.npa = npa;
    }

    public void showAd(AdManagerAdView adView) {
        // A screen without an ad view simply gets no banner.
        if (adView != null) {
            adView.loadAd(buildRequest(npa));
        }
    }

    /**
     * "npa" = "1" in the AdMob extras is how a request asks for non-personalised ads.
     */
    static AdRequest buildRequest(boolean npa) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Without npa the request has no extras, so personalised ads are allowed.
        if (npa) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }
}
