/*
 * Holds built messages in arrival order together with the set being sent now. A sender peeks at
 * the head, claims it with tryAdd (false if it is already claimed) and calls remove when done.
 * Each method locks the class, but a peek followed by tryAdd is two separate steps.
 */
package com.app.core;

import java.util.HashSet;
import java.util.LinkedList;

/** Messages waiting to be sent, in order, and the ones being sent now. */
final class SessionIds
{
    private static final LinkedList<String> waiting = new LinkedList<String>();
    private static final HashSet<String> sending = new HashSet<String>();

    static synchronized void add(String message)
    {
        waiting.add(message);
    }

    static synchronized String getPreferredId()
    {
        return waiting.peek();
    }

    // Nothing to send (null) or already being sent.
    static synchronized boolean isKnown(String message)
    {
        return message == null || sending.contains(message);
    }

    static synchronized boolean tryAdd(String message)
    {
        return sending.add(message);
    }

    static synchronized void remove(String message)
    {
        // Only the first equal message is taken from the queue, so a duplicate added twice stays
        // queued once.
        waiting.remove(message);
        sending.remove(message);
    }
}
