package com.melnolia.cuberacer.parse;

import android.content.Intent;

import com.parse.ParseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands analytics events to Parse, with no dimension, one key/value pair or two.
 */
public class ParseWrapper {

    public static void trackEvent(String event) {
        ParseAnalytics.trackEvent(event, new HashMap<String, String>());
    }

    public static void trackEvent(String event, String key, String value) {
        Map<String, String> dimensions = new HashMap<String, String>();
        dimensions.put(key, value);
        ParseAnalytics.trackEvent(event, dimensions);
    }

    public static void trackEvent(String event, String key1, String value1, String key2, String value2) {
        Map<String, String> dimensions = new HashMap<String, String>();
        dimensions.put(key1, value1);
        dimensions.put(key2, value2);
        ParseAnalytics.trackEvent(event, dimensions);
    }

    /**
     * Records that the app was opened, from a push notification when the intent carries one.
     */
    public static void trackAppOpened(Intent intent) {
        ParseAnalytics.trackAppOpened(intent);
    }
}
