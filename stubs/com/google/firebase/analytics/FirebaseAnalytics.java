package com.google.firebase.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics, which no package registry serves (see README). It keeps the
 * user properties it is given in memory instead of sending them.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserProperty(String name, String value) {
        // Names and values are stored unchecked, whereas Firebase limits their length and format.
        userProperties.put(name, value);
    }

    /**
     * What the real SDK would have sent for this property.
     */
    public String getUserProperty(String name) {
        return userProperties.get(name);
    }
}
