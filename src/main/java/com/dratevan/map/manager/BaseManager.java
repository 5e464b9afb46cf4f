/*
 * Base for managers started in two steps, init(Context) and ready(), each running its hook at most
 * once per instance. The flag is set before the hook, so a nested call does not repeat it, and
 * ready() does not check that init() has run.
 */
package com.dratevan.map.manager;

import android.content.Context;

public abstract class BaseManager {
    private boolean mInitialized = false;
    private boolean mReady = false;

    public final void init(Context context) {
        if (!mInitialized) {
            mInitialized = true;
            onInit(context);
        }
    }

    public final void ready() {
        if (!mReady) {
            mReady = true;
            onReady();
        }
    }

    public final boolean isInitialized() {
        return mInitialized;
    }

    public final boolean isReady() {
        return mReady;
    }

    protected abstract void onInit(Context context);
    protected abstract void onReady();
}
