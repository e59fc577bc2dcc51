/*
 * Stand-in for the Parse SDK, which is not served in a version with PushService.getSubscriptions:
 * analytics calls are recorded in memory, in call order, for a test to read through
 * getTrackedEvents(); nothing is sent.
 */
package com.parse;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParseAnalytics {

    /**
     * One recorded call: a custom event has a name and its dimensions, an app opening has only
     * the intent it was given (name and dimensions null).
     */
    public static class TrackedEvent {
        public final String name;
        public final Map<String, String> dimensions;
        public final Intent intent;

        TrackedEvent(String name, Map<String, String> dimensions, Intent intent) {
            this.name = name;
            this.dimensions = dimensions;
            this.intent = intent;
        }
    }

    private static final List<TrackedEvent> trackedEvents = new ArrayList<TrackedEvent>();

    public static void trackEvent(String name, Map<String, String> dimensions) {
        trackedEvents.add(new TrackedEvent(name, dimensions, null));
    }

    public static void trackAppOpened(Intent intent) {
        trackedEvents.add(new TrackedEvent(null, null, intent));
    }

    /**
     * The live list of recorded calls; a test may clear it.
     */
    public static List<TrackedEvent> getTrackedEvents() {
        return trackedEvents;
    }
}
