/*
 * Abstract watcher of the active network. start registers a connectivity broadcast receiver on the
 * application context and reports the current state. Each broadcast recomputes connected or
 * disconnected, and onStateChanged is called only when that differs from mState. Calls must pair
 * start with stop, and both ignore repeats.
 */
package com.dratevan.map.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Reports connectivity changes between start and stop: the current state right at start, then
 * every change. States: 0 unknown (not started), 1 connected, 2 disconnected.
 */
public abstract class NetworkStateObserver {
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_DISCONNECTED = 2;

    private int mState = STATE_UNKNOWN;
    private boolean mStarted = false;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update(context);
        }
    };

    public final void start(Context context) {
        if (mStarted) {
            return;
        }
        // Set before update runs, because update returns early while mStarted is false.
        mStarted = true;
        // Registering and unregistering both go through the application context, so stop may be
        // passed any context of the app.
        Context app = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The flag argument exists only from API 33, so older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(mReceiver, filter);
        }
        // mState is unknown at this point, so this first update always calls onStateChanged, for
        // example with (0, 1) when online. A following broadcast carrying the same state is
        // ignored.
        update(app);
    }

    /**
     * Back to unknown, so the next start reports the state again.
     */
    public final void stop(Context context) {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        context.getApplicationContext().unregisterReceiver(mReceiver);
        // After the reset, the next start reports the state again even if the network has not
        // changed.
        mState = STATE_UNKNOWN;
    }

    public final int getState() {
        return mState;
    }

    private void update(Context context) {
        // Ignores any broadcast handled while stopped.
        if (!mStarted) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        int state = info != null && info.isConnected() ? STATE_CONNECTED : STATE_DISCONNECTED;
        if (state != mState) {
            int old = mState;
            mState = state;
            onStateChanged(old, state);
        }
    }

    protected abstract void onStateChanged(int oldState, int newState);
}
