/*
 * Tracks how many of the app's activities are started and offers restart helpers built around
 * BootstrapActivity. The single instance is built lazily through the holder class, and its
 * constructor registers lifecycle callbacks on the application, so counting starts only once
 * instance() is first called. A restart flag blocks repeated reboot or shutdown requests until
 * BootstrapActivity starts again.
 */
package com.dratevan.map.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dratevan.map.DrateVanApplication;
import com.dratevan.map.activity.BootstrapActivity;
import com.dratevan.map.utils.ActivityLifecycleAdapter;

import java.util.concurrent.atomic.AtomicInteger;

public final class ActivityManager {
    private boolean mRestart = false;
    /**
     * Started minus stopped activities, so a value above zero means at least one activity is in
     * the started state.
     */
    private final AtomicInteger mActivityCounter = new AtomicInteger(0);

    public static ActivityManager instance() {
        return Internal.self;
    }

    private static final class Internal {
        static final ActivityManager self = new ActivityManager();
    }

    private ActivityManager() {
        ActivityLifecycleAdapter callbacks = new ActivityLifecycleAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                // BootstrapActivity starting again ends a pending reboot or shutdown, so later
                // requests are accepted.
                if (activity instanceof BootstrapActivity && mRestart) {
                    mRestart = false;
                }

                mActivityCounter.incrementAndGet();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mActivityCounter.decrementAndGet();
            }
        };

        DrateVanApplication.getInstance().registerActivityLifecycleCallbacks(callbacks);
    }

    public void init() {
    }

    public boolean anyVisible() {
        return mActivityCounter.get() > 0;
    }

    public Intent createTaskIntent() {
        Context context = DrateVanApplication.getContext();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(context, BootstrapActivity.class));
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed because the intent is built from the application context rather than
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void reboot() {
        // Only the first request runs until BootstrapActivity starts again; later calls return
        // without doing anything.
        if (!mRestart) {
            mRestart = true;
            BootstrapActivity.reboot();
        }
    }

    public void shutdown() {
        if (!mRestart) {
            mRestart = true;
            BootstrapActivity.shutdown();
        }
    }
}
