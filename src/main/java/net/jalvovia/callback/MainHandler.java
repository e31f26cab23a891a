/*
 * Shared Handler on the main Looper; tasks posted to it run on the UI thread.
 */
package net.jalvovia.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * Brings request results back to the main thread.
 */
public final class MainHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
