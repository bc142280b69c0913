/*
 * Persists preferences in the SharedPreferences Android keeps private to the Activity passed in:
 * panel expanded flags, theme, floating button, auto play, random effects, audio graph and two
 * more flags. Each entry follows one pattern: a getter that returns a fixed default when the key
 * is unset, a setter that writes through apply, and for most entries a toggle that inverts via the
 * setter and re-reads via the getter. Because getPreferences is per Activity, calls must pass the
 * same Activity to share values.
 */
package com.tortavio.ghosttalk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {
    /**
     * These strings are the stored keys; renaming one leaves the old entry behind and its getter
     * returns the default again.
     */
    private static final String KEY_BUILD = "build";
    private static final String KEY_DELAY_EXPANDED = "keyDelayExpanded";
    private static final String KEY_SWEEP_EXPANDED = "keySweepExpanded";
    private static final String KEY_FLANGER_EXPANDED = "keyFlangerExpanded";
    private static final String KEY_DISTORTION_EXPANDED = "keyDistortionExpanded";
    private static final String KEY_PULSE_EXPANDED = "keyPulseExpanded";
    private static final String KEY_SAMPLE_EXPANDED = "keySampleExpanded";
    private static final String KEY_STRETCH_EXPANDED = "keyStretchExpanded";
    private static final String KEY_MIX_EXPANDED = "keyMixExpanded";
    /**
     * The theme is the only entry stored as an int; all other keys hold booleans.
     */
    private static final String KEY_THEME = "keyTheme";
    private static final String KEY_FLOATING_BUTTON = "keyFloatingButton";
    private static final String KEY_AUTO_PLAY = "keyAutoPlay";
    private static final String KEY_RANDOM_EFFECTS = "keyRandomEffects";
    private static final String KEY_AUDIO_GRAPH = "keyAudioGraph";
    private static final String KEY_PROMO_GHOST_DETECTOR = "keyPromoGhostDetector";

    /**
     * BUILD
     */
    public static boolean isBuild(Activity activity) {
        // getPreferences(MODE_PRIVATE) opens a store named after this Activity's class, so another
        // Activity reading the same key sees a separate store and its default.
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);

        // Returns true when the key has never been written.
        return sharedPref.getBoolean(KEY_BUILD, true);
    }

    /**
     * Writes the flag isBuild reads; nothing in this class changes it otherwise, so it stays true
     * until this is called with false.
     */
    public static void setBuild(Activity activity, boolean isBuild) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        // edit returns a fresh Editor; changes made on it take effect only when apply runs below.
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(KEY_BUILD, isBuild);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value; every setter below writes the same way.
        editor.apply();
    }

    /**
     * DELAY EXPANDED
     */
    public static boolean isDelayExpanded(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);

        return sharedPref.getBoolean(KEY_DELAY_EXPANDED, true);
    }

    /**
     * Reads, inverts and writes; with nothing stored the first call flips the default true and
     * returns false.
     */
    public static boolean toggleDelayExpanded(Activity activity) {
        SharedPrefUtils.setDelayExpanded(activity, !isDelayExpanded(activity));

        // Re-reading rather than returning the inverted value keeps the result equal to what the
        // getter will report afterwards.
        return isDelayExpanded(activity);
    }

    /**
     * Overwrites any earlier value for the key; calling it with the current value leaves the state
     * unchanged.
     */
    public static void setDelayExpanded(Activity activity, boolean isExpanded) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(KEY_DELAY_EXPANDED, isExpanded);
        editor.apply();
    }

    /**
     * SWEEP EXPANDED
     */
    public static boolean isSweepExpanded(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);

        // Defaults to false, so the first toggleSweepExpanded call with nothing stored returns
        // true.
        return sharedPref.getBoolean(KEY_SWEEP_EXPANDED, false);
    }

    public static boolean toggleSweepExpanded(Activity activity) {
        SharedPrefUtils.setSweepExpanded(activity, !isSweepExpanded(activity));

        return isSweepExpanded(activity);
    }

    public static void setSweepExpanded(Activity activity, boolean isExpanded) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(KEY_SWEEP_EXPANDED, isExpanded);
        editor.apply();
    }

    /**
     * FLANGER EXPANDED
     */
    public static boolean isFlangerExpanded(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);

        // Defaults to true, like the delay panel.
        return sharedPref.getBoolean(KEY_FLANGER_EXPANDED, true);
    }

    public static boolean toggleFlangerExpanded(Activity activity) {
        SharedPrefUtils.setFlangerExpanded(activity, !isFlangerExpanded(activity));

        return isFlangerExpanded(activity);
    }

    public static void setFlangerExpanded(Activity activity, boolean isExpanded) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(KEY_FLANGER_EXPANDED, isExpanded);
        editor.apply();
    }

    /**
     * PULSE EXPANDED
     */
    public static boolean togglePulseExpanded(Activity activity) {
        // isPulseExpanded defaults to false, so the first toggle with nothing stored returns true.
        SharedPrefUtils.setPulseExpanded(activity, !isPulseExpanded(activity));

        return isPulseExpanded(activity);
    }

    public static void setPulseExpanded(Activity activity, boolean isExpanded) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(KEY_PULSE_EXPANDED, isExpanded);
        editor.apply();
    }

    /**
     * Declared after its toggle and setter; placement has no effect, and it reads the same key
     * setPulseExpanded writes.
     */
    public static boolean isPulseExpanded(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);

        return sharedPref.getBoolean(KEY_PULSE_EXPANDED, false);
    }

    /**
     * DISTORTION EXPANDED
     */
    public static boolean isDistortionExpanded(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);

        // Defaults to false; the first toggle returns true.
        return sharedPref.getBoolean(KEY_DISTORTION_EXPANDED, false);
    }

    public static boolean toggleDistortionExpanded(Activity activity) {
        SharedPrefUtils.setDistortionExpanded(activity, !isDistortionExpanded(activity));

        return isDistortionExpanded(activity);
    }

    public static void setDistortionExpanded(Activity activity, boolean isExpanded) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(KEY_DISTORTION_EXPANDED, isExpanded);
        editor.apply();
    }

    /**
     * SAMPLE EXPANDED
     */
    public static boolean isSampleExpanded(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);

        // Defaults to false.
        return sharedPref.getBoolean(KEY_SAMPLE_EXPANDED, false);
    }

    public static boolean toggleSampleExpanded(Activity activity) {
        SharedPrefUtils.setSampleExpanded(activity, !isSampleExpanded(activity));

        return isSampleExpanded(activity);
    }

    public static void setSampleExpanded(Activity activity, boolean isExpanded) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(KEY_SAMPLE_EXPANDED, isExpanded);
        editor.apply();
    }

    /**
     * STRETCH EXPANDED
     */
    public static boolean isStretchExpanded(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);

        // Defaults to true, so the first toggle returns false.
        return sharedPref.getBoolean(KEY_STRETCH_EXPANDED, true);
    }

    public static boolean toggleStretchExpanded(Activity activity) {
        SharedPrefUtils.setStretchExpanded(activity, !isStretchExpanded(activity));

        return isStretchExpanded(activity);
    }

    public static void setStretchExpanded(Activity activity, boolean isExpanded) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(KEY_STRETCH_EXPANDED, isExpanded);
        editor.apply();
    }

    /**
     * MIX EXPANDED
     */
    public static boolean isMixExpanded(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);

        // Defaults to false.
        return sharedPref.getBoolean(KEY_MIX_EXPANDED, false);
    }

    public static boolean toggleMixExpanded(Activity activity) {
        SharedPrefUtils.setMixExpanded(activity, !isMixExpanded(activity));

        return isMixExpanded(activity);
    }

    public static void setMixExpanded(Activity activity, boolean isExpanded) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(KEY_MIX_EXPANDED, isExpanded);
        editor.apply();
    }

    /**
     * THEME
     */
    public static int getTheme(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);

        // Returns 2 when no theme was stored; the value is returned unchecked, so callers get
        // whatever int setTheme last received.
        return sharedPref.getInt(KEY_THEME, 2);
    }

    public static void setTheme(Activity activity, int theme) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // Any int is stored as given, with no range check.
        editor.putInt(KEY_THEME, theme);
        editor.apply();
    }

    /**
     * FLOATING BUTTON
     */
    public static boolean isFloatingButton(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);

        // Defaults to true, so the first toggleFloatingButton call returns false.
        return sharedPref.getBoolean(KEY_FLOATING_BUTTON, true);
    }

    public static boolean toggleFloatingButton(Activity activity) {
        SharedPrefUtils.setFloatingButton(activity, !isFloatingButton(activity));

        return isFloatingButton(activity);
    }

    public static void setFloatingButton(Activity activity, boolean isFloatingButton) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(KEY_FLOATING_BUTTON, isFloatingButton);
        editor.apply();
    }

    public static boolean isAutoPlay(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);

        // Kept in this Activity's preferences, apart from Settings.isAutoPlay, which saveSettings
        // writes to its JSON; the two are separate values. Defaults to true.
        return sharedPref.getBoolean(KEY_AUTO_PLAY, true);
    }

    public static boolean toggleAutoPlay(Activity activity) {
        // The first call with nothing stored turns the default true into false and returns false.
        SharedPrefUtils.setAutoPlay(activity, !isAutoPlay(activity));

        return isAutoPlay(activity);
    }

    public static void setAutoPlay(Activity activity, boolean isAutoPlay) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(KEY_AUTO_PLAY, isAutoPlay);
        editor.apply();
    }

    public static boolean isRandomEffects(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);

        // Defaults to false; stored apart from the isRandomEffects field of Settings.
        return sharedPref.getBoolean(KEY_RANDOM_EFFECTS, false);
    }

    /**
     * This setter has no matching toggle.
     */
    public static void setRandomEffects(Activity activity, boolean isRandomEffects) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // Changes only this preference, not Settings.isRandomEffects.
        editor.putBoolean(KEY_RANDOM_EFFECTS, isRandomEffects);
        editor.apply();
    }

    /**
     * AUDIO GRAPH
     */
    public static boolean isAudioGraph(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);

        // Defaults to false, so the first toggleAudioGraph call returns true.
        return sharedPref.getBoolean(KEY_AUDIO_GRAPH, false);
    }

    public static boolean toggleAudioGraph(Activity activity) {
        SharedPrefUtils.setAudioGraph(activity, !isAudioGraph(activity));

        return isAudioGraph(activity);
    }

    public static void setAudioGraph(Activity activity, boolean isAudioGraph) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(KEY_AUDIO_GRAPH, isAudioGraph);
        // Same apply-based write as the other setters; the getter sees the value at once.
        editor.apply();
    }

    /**
     * PROMO GHOST DETECTOR
     */
    public static boolean isPromoGhostDetector(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);

        // Defaults to true and stays true until setPromoGhostDetector is called with false.
        return sharedPref.getBoolean(KEY_PROMO_GHOST_DETECTOR, true);
    }

    public static void setPromoGhostDetector(Activity activity, boolean isPromoGhostDetector) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(KEY_PROMO_GHOST_DETECTOR, isPromoGhostDetector);
        // Unlike most flags this one has no toggle; only this setter changes it from its default
        // true.
        editor.apply();
    }
}
