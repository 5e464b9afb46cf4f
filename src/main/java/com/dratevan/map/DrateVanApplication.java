/*
 * The Application subclass. It installs the crash handler, publishes static references to itself
 * and its context, and initialises DataManager in every process. The network, file cache and
 * update managers are set up only in the main process, whose name equals the application ID. In
 * that process every manager's init runs before any manager's ready. It also keeps a last-activity
 * reference that other code can set and read.
 */
package com.dratevan.map;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dratevan.map.manager.ActivityManager;
import com.dratevan.map.manager.AppUpdateManager;
import com.dratevan.map.manager.FileCacheManager;
import com.dratevan.map.manager.NetworkManager;
import com.dratevan.map.utils.CrashHandler;
import com.dratevan.map.utils.DataManager;

import java.util.List;

public class DrateVanApplication extends Application {
    private static DrateVanApplication instance;
    private static Context context;
    private Activity lastActivity;

    public static Context getContext() {
        return context;
    }

    public static DrateVanApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so failures in the initialisation below go through the crash handler.
        CrashHandler.getInstance().init(getApplicationContext());
        instance = this;
        context = getApplicationContext();
        DataManager.getInstance().initialize(this);
        // myProcessName returns null when the process is not found, so the comparison is false and
        // the managers stay uninitialised in that case.
        if (BuildConfig.APPLICATION_ID.equals(myProcessName())) {
            ActivityManager.instance().init();
            NetworkManager.instance().init(this);
            FileCacheManager.instance().init(this);
            AppUpdateManager.instance().init(this);
            // The ready calls come only after all init calls have finished, so a manager's ready
            // step can count on the others being initialised.
            NetworkManager.instance().ready();
            FileCacheManager.instance().ready();
            AppUpdateManager.instance().ready();
        }
    }

    public void setLastActivity(Activity lastActivity) {
        this.lastActivity = lastActivity;
    }

    public Activity getLastActivity() {
        return lastActivity;
    }

    /**
     * Finds this process's name by matching its pid against the running app processes. It returns
     * null if that list is null or has no entry for the pid.
     */
    public String myProcessName() {
        int pid = android.os.Process.myPid();
        android.app.ActivityManager activityManager = (android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) return null;
        for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) return process.processName;
        }
        return null;
    }
}
