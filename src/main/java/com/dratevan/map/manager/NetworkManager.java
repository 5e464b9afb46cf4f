/*
 * Keeps the latest state reported by a NetworkStateObserver, watching only while at least one
 * activity is started. The manager counts started minus stopped activities: the first start begins
 * observing and the stop that brings the count back to zero ends it. While not observing, the
 * state keeps its last value, which is STATE_UNKNOWN before any report.
 */
package com.dratevan.map.manager;

import android.app.Activity;
import android.content.Context;

import com.dratevan.map.DrateVanApplication;
import com.dratevan.map.utils.ActivityLifecycleAdapter;
import com.dratevan.map.utils.NetworkStateObserver;

import java.util.concurrent.atomic.AtomicInteger;

public final class NetworkManager extends BaseManager {

    public static NetworkManager instance(){
        return Internal.self;
    }

    private int mNetworkState = NetworkStateObserver.STATE_UNKNOWN;

    private final NetworkStateObserver mNetworkStateObserver = new NetworkStateObserver() {
        @Override
        protected void onStateChanged(int oldState, int newState) {
            mNetworkState = newState;
        }
    };

    private final AtomicInteger mActivityCounter = new AtomicInteger(0);

    private NetworkManager() {
        // ignore
    }

    @Override
    protected void onInit(Context context) {
        // The counter is reset here because the lifecycle callbacks registered below are the only
        // thing that changes it.
        mActivityCounter.set(0);

        ActivityLifecycleAdapter listener = new ActivityLifecycleAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                // getAndIncrement returns the old count, so only the move from 0 to 1 starts the
                // observer. When a second activity starts before the first stops, the count goes
                // 1→2→1 and observing continues.
                if (mActivityCounter.getAndIncrement() == 0) {
                    mNetworkStateObserver.start(context);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (mActivityCounter.decrementAndGet() == 0) {
                    mNetworkStateObserver.stop(context);
                }
            }
        };

        DrateVanApplication.getInstance().registerActivityLifecycleCallbacks(listener);
    }

    @Override
    protected void onReady() {
        // ignore
    }

    public int getNetworkState() {
        return mNetworkState;
    }

    private static final class Internal {
        static final NetworkManager self = new NetworkManager();
    }
}
