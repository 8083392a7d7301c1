/*
 * Maps each package to the keys of its notifications that are still showing. The count for a
 * package is the size of that set. One instance exists from class load, and every method locks it.
 */
package com.syrorel.alauncher.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The active notifications of each package, by notification key, as the listener service sees
 * them posted and removed.
 */
public class NotificationStore {
    private static final NotificationStore instance = new NotificationStore();

    private final Map<String, Set<String>> notifications = new HashMap<String, Set<String>>();

    public static NotificationStore getInstance() {
        return instance;
    }

    public synchronized void add(String packageName, String key) {
        Set<String> keys = notifications.get(packageName);
        if (keys == null) {
            keys = new HashSet<String>();
            notifications.put(packageName, keys);
        }
        // A key posted again, as on an update, is counted once.
        keys.add(key);
    }

    public synchronized void remove(String packageName, String key) {
        Set<String> keys = notifications.get(packageName);
        if (keys != null) {
            // The emptied set stays in the map, and getCount still gives 0 for it.
            keys.remove(key);
        }
    }

    public synchronized int getCount(String packageName) {
        Set<String> keys = notifications.get(packageName);
        return keys == null ? 0 : keys.size();
    }

    public synchronized void clear() {
        notifications.clear();
    }
}
