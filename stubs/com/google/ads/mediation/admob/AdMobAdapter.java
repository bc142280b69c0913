package com.google.ads.mediation.admob;

/**
 * Stand-in for the Google Mobile Ads SDK (see README): the adapter class that names the extras
 * bundle of an AdRequest (for example "npa").
 */
public class AdMobAdapter {
}
