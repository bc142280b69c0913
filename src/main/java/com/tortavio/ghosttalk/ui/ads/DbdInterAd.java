/*
 * Holds at most one loaded interstitial and one load in flight. loadInterstitial starts a load
 * unless an ad is ready or already loading, and the load callback fills interstitialAd.
 * showInterstitial takes the ad and shows it. On dismissal or a failed show it runs the caller's
 * callback and starts the next load. With no ad ready it runs the callback at once and starts a
 * load.
 */
package com.tortavio.ghosttalk.ui.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.function.Supplier;

/**
 * Keeps one interstitial loaded. showInterstitial shows it and runs the callback once it closes,
 * or runs the callback at once when none is loaded; either way the next ad is loaded.
 */
public class DbdInterAd {
    private static final String TAG = "DbdInterAd";

    private final String unitId;
    private final boolean npa;
    private InterstitialAd interstitialAd;
    /**
     * Set while a request is out; it blocks a second load until a callback clears it.
     */
    private boolean loading = false;

    public DbdInterAd(String unitId, boolean npa) {
        this.unitId = unitId;
        this.npa = npa;
    }

    public void loadInterstitial(Activity activity) {
        if (interstitialAd != null || loading) {
            return;
        }
        loading = true;
        InterstitialAd.load(activity, unitId, DbdBannerAd.buildRequest(npa), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                loading = false;
                interstitialAd = loadedAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load only clears the flag; nothing retries until the next load or show
                // call.
                loading = false;
                Log.e(TAG, loadAdError.getMessage());
            }
        });
    }

    public void showInterstitial(final Activity activity, final Supplier<?> onClosed) {
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            // The supplier's return value is ignored; it serves only to run the caller's next
            // step.
            onClosed.get();
            loadInterstitial(activity);
            return;
        }
        // An ad is shown once: the reference is dropped before it shows.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                onClosed.get();
                loadInterstitial(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                onClosed.get();
                loadInterstitial(activity);
            }
        });
        ad.show(activity);
    }
}
