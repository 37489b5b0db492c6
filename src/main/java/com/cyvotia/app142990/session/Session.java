/*
 * Holds a session's start and end times in milliseconds, which start and stop stamp from the
 * system clock. serialize and deserialize convert the two times to and from a string map, and -1
 * marks a time that has not been set.
 */
package com.cyvotia.app142990.session;

import android.content.Context;

import com.cyvotia.app142990.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

    private long startTimeMS;
    private long endTimeMS;
    private final Map<String, String> data = new HashMap<String, String>();

    public Session() {
        // The name is "session_" plus the current time in milliseconds, the same prefix
        // SessionFileFilter accepts.
        super("session_" + System.currentTimeMillis());
        this.startTimeMS = -1;
        this.endTimeMS = -1;
    }

    public Session(String name) {
        super(name);
        this.startTimeMS = -1;
        this.endTimeMS = -1;
    }

    /**
     * Writes both times into the retained map and returns that same map, not a new one, so
     * repeated calls overwrite the two keys.
     */
    public Map<String, String> serialize(Context context) {
        data.put("startTimeMS", String.valueOf(startTimeMS));
        data.put("endTimeMS", String.valueOf(endTimeMS));
        return data;
    }


    public void deserialize(Context context, Map<String, String> data) {
        // A missing key restores -1, and a value that is not a number makes Long.parseLong throw
        // NumberFormatException.
        startTimeMS = data.get("startTimeMS") == null ? -1 : Long.parseLong(data.get("startTimeMS"));
        endTimeMS = data.get("endTimeMS") == null ? -1 : Long.parseLong(data.get("endTimeMS"));


    }

    public final long getStartTimeMS() {
        return startTimeMS;
    }

    public final long getEndTimeMS() {
        return endTimeMS;
    }

    public void start() {
        startTimeMS = System.currentTimeMillis();
    }

    public void stop() {
        endTimeMS = System.currentTimeMillis();
    }
}
