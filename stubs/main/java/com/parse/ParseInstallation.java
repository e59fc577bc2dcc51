/*
 * Stand-in for the Parse SDK, which is not served in a version with PushService.getSubscriptions:
 * the installation the app tags with channels. Its fields are held in memory only, each key
 * mapping to a list of values; a save keeps a copy of them, as the server would have them.
 */
package com.parse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseInstallation {
    private static ParseInstallation currentInstallation = null;

    private final Map<String, List<Object>> fields = new HashMap<String, List<Object>>();
    private final Map<String, List<Object>> saved = new HashMap<String, List<Object>>();

    public static ParseInstallation getCurrentInstallation() {
        if (currentInstallation == null) {
            currentInstallation = new ParseInstallation();
        }
        return currentInstallation;
    }

    public boolean has(String key) {
        return fields.containsKey(key);
    }

    /**
     * Appends the value to the list under key, creating the list on first use.
     */
    public void add(String key, Object value) {
        List<Object> values = fields.get(key);
        if (values == null) {
            values = new ArrayList<Object>();
            fields.put(key, values);
        }
        values.add(value);
    }

    public void addAll(String key, Collection<?> values) {
        for (Object value : values) {
            add(key, value);
        }
    }

    /**
     * Nothing is sent: the fields are copied as saved.
     */
    public void saveInBackground() {
        saved.clear();
        for (Map.Entry<String, List<Object>> field : fields.entrySet()) {
            saved.put(field.getKey(), new ArrayList<Object>(field.getValue()));
        }
    }

    List<Object> getList(String key) {
        return fields.get(key);
    }

    List<Object> getSavedList(String key) {
        return saved.get(key);
    }
}
