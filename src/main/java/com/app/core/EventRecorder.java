/*
 * Turns an event into a queued message and keeps a key-value map of reply values. Both map methods
 * are synchronized on the class, so threads share one consistent map.
 */
package com.app.core;

import java.util.HashMap;

/** Builds queued events and keeps the values the server's replies leave behind. */
final class EventRecorder
{
    private static final HashMap<String, String> values = new HashMap<String, String>();

    // Queues an event message for the next send.
    static void buildEvent(int opCode, String sequenceId, String tag, String payload)
    {
        EventParams params = new EventParams();
        // "%02d" pads codes 0 to 9 to two digits, so 7 becomes "07"; 123 stays "123".
        params.setEventCode(String.format("%02d", opCode));
        params.setRequestTag(Tracker.nextRequestTag());
        params.setSequenceId(sequenceId);
        params.setTag(tag);
        params.setPayload(payload);
        // The message is built here, so later changes to EventParams' static values do not alter
        // it.
        SessionIds.add(params.buildMessage());
    }

    // An empty value removes the key.
    static synchronized void putValue(String key, String value)
    {
        // A null value is treated like an empty one and removes the key.
        if (value == null || value.length() == 0)
            values.remove(key);
        else
            values.put(key, value);
    }

    static synchronized String getFallbackValue(String key)
    {
        return values.get(key);
    }
}
