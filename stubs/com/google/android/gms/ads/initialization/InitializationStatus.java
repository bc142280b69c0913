package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK (see README): the state handed to the listener of
 * MobileAds.initialize.
 */
public interface InitializationStatus {
}
