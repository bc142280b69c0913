/*
 * Sends app events to Google Analytics, but only when the GDPR manager allows analytics for the
 * application context. The boolean and int overloads turn their value into text and pass it to the
 * String version, where it becomes the event label. Each allowed call sends the same event twice:
 * once to the app tracker, and once to the global tracker with "_global" added to the category,
 * action and label. The user id is looked up on the first allowed call and cached in a static
 * field that every caller shares.
 */
package com.tortavio.ghosttalk.analytics;

import android.app.Activity;

import com.tortavio.gdpr_lib.GDPRManager;
import com.tortavio.ghosttalk.GhostTalkApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsTracker {
    /**
     * Stays null until the first allowed event and is then reused; because it is public and
     * static, a non-null value set elsewhere beforehand stops the GDPR manager lookup from ever
     * running.
     */
    public static String userId;

    //Categories
    public static final String CATEGORY_BUTTON_ACTION = "action button";
    public static final String CATEGORY_CHECK_BOX_SELECTION = "action check box";
    public static final String CATEGORY_SEEK_BAR_SELECTION = "action seek bar";
    public static final String CATEGORY_SPINNER_SELECTION = "action spinner";
    public static final String CATEGORY_BUILD = "build";
    public static final String CATEGORY_SWITCH_ACTION = "action switch";
    public static final String CATEGORY_SETTINGS_SELECTION = "settings selection";

    //Events
    public static final String EVENT_PRIVACY_POLICY = "privacy policy";
    /**
     * Event constants are sent as the hit's action, while the category constants above become its
     * category.
     */
    public static final String EVENT_THEME = "theme";
    public static final String EVENT_SAMPLE_SELECTED = "sample selected";
    public static final String EVENT_SAMPLE_POSITION = "sample position";
    public static final String EVENT_GATE = "gate";
    public static final String EVENT_CLAMP_LEVEL = "clamp level";
    public static final String EVENT_THRESHOLD_LEVEL = "threshold level";
    public static final String EVENT_SAMPLE = "sample";
    public static final String EVENT_SAMPLE_MIX = "sample mix";
    public static final String EVENT_MIX = "mix";
    public static final String EVENT_PULSE = "pulse";
    public static final String EVENT_PULSE_PERIOD = "pulse period";
    public static final String EVENT_PULSE_DURATION = "pulse duration";
    public static final String EVENT_FLANGE = "flange";
    public static final String EVENT_FLANGE_MIX = "flange mix";
    public static final String EVENT_FLANGE_FEEDBACK = "flange feedback";
    public static final String EVENT_FLANGER_FREQUENCY = "flanger frequency";
    public static final String EVENT_FLANGER_AMPLITUDE = "flanger amplitude";
    public static final String EVENT_STRETCH = "stretch";
    public static final String EVENT_REVERSE = "reverse";
    public static final String EVENT_RANDOM = "random";
    public static final String EVENT_SWEEP = "sweep";
    public static final String EVENT_SWEEP_RANGE = "sweep range";
    public static final String EVENT_SWEEP_RATE = "sweep rate";
    public static final String EVENT_DISTORTION = "distortion";
    public static final String EVENT_DRY_OUT = "dry out";
    public static final String EVENT_DISTORTED_OUT = "distorted out";
    public static final String EVENT_DELAY = "delay";
    public static final String EVENT_ECHO_DELAY = "echo delay";
    public static final String EVENT_ECHO_DECAY = "echo decay";
    public static final String EVENT_AUDIO_GRAPH = "audio graph";
    public static final String EVENT_AUTO_PLAY = "auto play";
    public static final String EVENT_AUTO_STOP = "auto stop";
    public static final String EVENT_FLOATING_BUTTON = "floating button";
    public static final String EVENT_BUTTON_CLICK = "button click";

    //Labels
    public static final String LABEL_OFF = "off";
    /**
     * Label constants are passed as the label argument of the String overload.
     */
    public static final String LABEL_ON = "on";
    public static final String LABEL_STOP_RECORDING = "stop recording";
    public static final String LABEL_START_RECORDING = "start recording";
    public static final String LABEL_SETTINGS = "settings";
    public static final String LABEL_PRIVACY_POLICY = "privacy policy";
    public static final String LABEL_PROCESS_EFFECTS = "process effects";
    public static final String LABEL_SHARE = "share";
    public static final String LABEL_SAVE_PROCESSED = "save processed";
    public static final String LABEL_PLAY_RECORDING = "play recording";
    public static final String LABEL_PLAY_PROCESSED = "play processed";
    public static final String LABEL_SAVE_EFFECTS = "save effects";
    public static final String LABEL_LOAD_EFFECTS = "load effects";
    public static final String LABEL_GHOST_CAMERA = "ghost camera";
    public static final String LABEL_SAVE_AS_RINGTONE = "save as ringtone";

    /**
     * The boolean is sent as the label text, so true arrives as the label "true".
     */
    public static void trackEvent(Activity activity, String category, String event, boolean value) {
        trackEvent(activity, category, event, String.valueOf(value));
    }

    /**
     * The int is sent as decimal text, so a seek bar value of 42 arrives as the label "42".
     */
    public static void trackEvent(Activity activity, String category, String event, int value) {
        trackEvent(activity, category, event, String.valueOf(value));
    }

    public static void trackEvent(
            Activity activity,
            String category,
            String event,
            String label) {
        // When analytics is not allowed, nothing is sent and userId is left as it was.
        if (GDPRManager.instance().isAnalyticsAllowed(activity.getApplicationContext())) {

            // The id is fetched only once per process, after consent, and then shared by both
            // trackers.
            if (null == userId) {
                userId = GDPRManager.instance().getUserId(activity.getApplicationContext()).toString();
            }

            // The cast needs the activity's Application object to be a GhostTalkApplication; any
            // other type throws ClassCastException here.
            GhostTalkApplication application = (GhostTalkApplication) activity.getApplication();
            Tracker tracker = application.getTracker(GhostTalkApplication.TrackerName.APP_TRACKER);
            // The user id, IP anonymizing and advertising id collection are set on the tracker
            // before each send, so the hit built below carries them.
            tracker.set("&uid",
                    userId);
            tracker.setAnonymizeIp(true);
            tracker.enableAdvertisingIdCollection(true);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(event)
                    .setLabel(label)
                    .build());
            // The global hit adds a suffix through string concatenation, so category "action
            // button" with label "on" becomes "action button_global" and "on_global". A null label
            // becomes "null_global".
            Tracker globalTracker = application.getTracker(GhostTalkApplication.TrackerName.GLOBAL_TRACKER);
            globalTracker.set("&uid", userId);
            globalTracker.setAnonymizeIp(true);
            globalTracker.enableAdvertisingIdCollection(true);
            globalTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category + "_global")
                    .setAction(event + "_global")
                    .setLabel(label + "_global")
                    .build());
        }
    }
}
