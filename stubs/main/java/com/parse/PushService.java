/*
 * Stand-in for the Parse SDK, which is not served in a version with PushService.getSubscriptions:
 * reads the subscribed channels from the in-memory ParseInstallation.
 */
package com.parse;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushService {

    /**
     * The values of the current installation's "channels" list; an empty set when there is none.
     */
    public static Set<String> getSubscriptions(Context context) {
        Set<String> subscriptions = new HashSet<String>();
        List<Object> channels = ParseInstallation.getCurrentInstallation().getList("channels");
        if (channels != null) {
            for (Object channel : channels) {
                subscriptions.add((String) channel);
            }
        }
        return subscriptions;
    }
}
