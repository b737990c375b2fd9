/*
 * Creates pool threads named "AsyncTask #1", "AsyncTask #2" and so on, taking each number from an
 * atomic counter so concurrent calls get distinct numbers.
 */
package com.jalrolix.cs.manager.datamanager.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCounter = new AtomicInteger(1);

    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask #" + threadCounter.getAndIncrement());
    }
}
