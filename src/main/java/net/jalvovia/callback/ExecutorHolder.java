/*
 * One shared worker thread: requests queue and finish in the order they were submitted.
 */
package net.jalvovia.callback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's requests off the main thread, one at a time.
 */
public final class ExecutorHolder {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
