package com.dratevan.map.utils;

/**
 * Runs a network action on start, at most one at a time, until it reports success. run() must
 * call done() when it finishes, and success() when it succeeded.
 */
public abstract class OnceNetworkUpdater {
    private boolean mRunning = false;
    private boolean mSucceeded = false;

    public final void start() {
        // After success, start never runs again. The flags are not synchronized, so call from one
        // thread.
        if (mRunning || mSucceeded) {
            return;
        }
        mRunning = true;
        // If run() never calls done(), later starts do nothing.
        run();
    }

    public final void done() {
        mRunning = false;
    }

    public final void success() {
        mSucceeded = true;
    }

    protected abstract void run();
}
