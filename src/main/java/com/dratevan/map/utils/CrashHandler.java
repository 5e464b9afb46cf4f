/*
 * Installs one shared instance as the process-wide default uncaught-exception handler and
 * remembers whichever handler was set before init. Each uncaught throwable is logged and then
 * passed on to that earlier handler.
 */
package com.dratevan.map.utils;

import android.content.Context;

import com.dratevan.map.utils.log.L;

/**
 * Logs uncaught exceptions, then hands them to the handler that was installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler sInstance = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // This check makes a repeated init harmless. Without it, a second call would record this
        // instance as the earlier handler, and uncaughtException would then keep calling itself.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        L.e(TAG, ex, "Uncaught exception in thread " + thread.getName());
        // With no earlier handler the exception is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
