/*
 * Runs app-update downloads in a started service and reports each one to a Messenger. start takes
 * a task id from a counter and passes the version and messenger in an Intent. onStartCommand then
 * creates a Job, or, for a known id, swaps in the new messenger and replays the last progress. A
 * Job downloads into a .part file and renames it to the apk when the download completes. Every
 * ending goes through finish, which drops the job, reports the result, and stops the service once
 * no job is left.
 */
package com.dratevan.map.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.dratevan.map.entity.VersionInfo;
import com.dratevan.map.manager.FileCacheManager;
import com.dratevan.map.manager.FileDownloadManager;
import com.dratevan.map.rx.DisposableManager;
import com.dratevan.map.utils.log.L;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads new app versions into the app-update cache. Each download is a task with an id; its
 * Messenger receives what 1 progress (obj 0..1), 2 completed (obj apk path), 3 canceled, 4 error.
 */
public class AppUpdater extends Service implements LifecycleOwner {
    private static final String TAG = "AppUpdate";
    private static final String KEY_VERSION = "KEY_VERSION";
    private static final String KEY_TASK_ID = "KEY_TASK_ID";
    private static final String KEY_MESSENGER = "KEY_MESSENGER";

    public static final int MSG_PROGRESS = 1;
    public static final int MSG_COMPLETED = 2;
    public static final int MSG_CANCELED = 3;
    public static final int MSG_ERROR = 4;

    /**
     * Static, so ids stay unique across service instances in one process; the counter starts again
     * at 1 in a new process.
     */
    private static final AtomicInteger sNextTaskId = new AtomicInteger(1);

    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);
    /**
     * A job is removed as soon as it ends, so an empty map means the service may stop.
     */
    private final SparseArray<Job> mJobs = new SparseArray<>();
    private DisposableManager mDisposableManager;
    /**
     * Set first in onDestroy, so finish calls caused by the teardown do not call stopSelf on a
     * service that is already being destroyed.
     */
    private boolean mDestroyed = false;

    /**
     * Where the complete apk of this version lives; it exists only once its download finished.
     */
    public static File getApkFile(VersionInfo info) {
        // version 42 gives a file named "42.apk" in the folder FileCacheManager picks for that
        // version.
        String version = String.valueOf(info.version);
        return FileCacheManager.instance().getFile(version + ".apk",
                FileCacheManager.CACHE_TYPE_APP_UPDATE,
                FileCacheManager.NEW_VERSION_APK_IDENTITY,
                version);
    }

    public static int start(Context context, VersionInfo info, Messenger messenger) {
        int taskId = sNextTaskId.getAndIncrement();
        context.startService(new Intent(context, AppUpdater.class)
                .putExtra(KEY_VERSION, info)
                .putExtra(KEY_TASK_ID, taskId)
                .putExtra(KEY_MESSENGER, messenger));
        return taskId;
    }

    /**
     * Sends the task's further messages to the given messenger instead.
     */
    public static void bind(Context context, int taskId, Messenger messenger) {
        // No version extra is sent, so an id with no running job ends in the error branch of
        // onStartCommand instead of starting a new download.
        context.startService(new Intent(context, AppUpdater.class)
                .putExtra(KEY_TASK_ID, taskId)
                .putExtra(KEY_MESSENGER, messenger));
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    /**
     * The service cannot be bound; both start and bind reach it through startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        mDisposableManager = new DisposableManager(getLifecycle());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopIfIdle();
            // Every path returns START_NOT_STICKY, so the system does not recreate the service to
            // resume downloads after the service is killed.
            return START_NOT_STICKY;
        }
        // Absent extras give -1, a null messenger and null info; with a null messenger every
        // report becomes a no-op.
        int taskId = intent.getIntExtra(KEY_TASK_ID, -1);
        Messenger messenger = intent.getParcelableExtra(KEY_MESSENGER);
        VersionInfo info = intent.getParcelableExtra(KEY_VERSION);
        Job job = mJobs.get(taskId);
        if (job != null) {
            // The old messenger gets nothing further. The last known progress, 0 before any
            // progress arrives, is sent so the new receiver sees the state at once.
            job.mMessenger = messenger;
            job.send(MSG_PROGRESS, job.mProgress);
        } else if (info != null) {
            job = new Job(taskId, info, messenger);
            // Stored before run, because run calls finish right away when the folder cannot be
            // prepared; putting it afterwards would leave an ended job in the map and keep the
            // service running.
            mJobs.put(taskId, job);
            job.run();
        } else {
            // The task finished before, or was lost with an earlier process.
            send(messenger, MSG_ERROR, null);
            stopIfIdle();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        // Disposes running downloads, which report canceled.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    private void stopIfIdle() {
        if (!mDestroyed && mJobs.size() == 0) {
            stopSelf();
        }
    }

    /**
     * Static, so onStartCommand can report for a task that has no Job; obj goes into Message.obj,
     * and arg1 and arg2 are unused.
     */
    private static void send(Messenger messenger, int what, Object obj) {
        if (messenger == null) {
            return;
        }
        try {
            messenger.send(Message.obtain(null, what, obj));
        } catch (RemoteException e) {
            L.w(TAG, e, "Fail to report app update state " + what);
        }
    }

    private final class Job implements FileDownloadManager.OnTaskEventListener {
        private final int mTaskId;
        private final VersionInfo mInfo;
        private final File mApk;
        private final File mPart;
        private Messenger mMessenger;
        private float mProgress = 0f;

        Job(int taskId, VersionInfo info, Messenger messenger) {
            mTaskId = taskId;
            mInfo = info;
            mMessenger = messenger;
            mApk = getApkFile(info);
            // The download writes to this sibling file, e.g. 42.apk.part, and it is renamed to the
            // apk name only once the download has completed.
            mPart = new File(mApk.getPath() + ".part");
        }

        void run() {
            // Clears older downloads, then downloads into a part file renamed once complete.
            if (!FileCacheManager.instance().prepareForDir(FileCacheManager.CACHE_TYPE_APP_UPDATE,
                    FileCacheManager.NEW_VERSION_APK_IDENTITY, String.valueOf(mInfo.version))) {
                finish(MSG_ERROR, null);
                return;
            }
            FileDownloadManager.instance().runTask(mDisposableManager,
                    new FileDownloadManager.Task(mInfo.url, mPart, mInfo.size, 0), this);
        }

        void send(int what, Object obj) {
            AppUpdater.send(mMessenger, what, obj);
        }

        @Override
        public void onProgressChanged(FileDownloadManager.Task task, float progress) {
            mProgress = progress;
            send(MSG_PROGRESS, progress);
        }

        @Override
        public void onStateChanged(FileDownloadManager.Task task, int newState) {
            switch (newState) {
                case FileDownloadManager.TASK_STATE_COMPLETED:
                    // renameTo reports failure by returning false instead of throwing, so the
                    // result is checked and turned into MSG_ERROR.
                    if (mPart.renameTo(mApk)) {
                        finish(MSG_COMPLETED, mApk.getAbsolutePath());
                    } else {
                        L.e(TAG, "Fail to rename " + mPart);
                        finish(MSG_ERROR, null);
                    }
                    break;
                case FileDownloadManager.TASK_STATE_CANCELED:
                    mPart.delete();
                    finish(MSG_CANCELED, null);
                    break;
                case FileDownloadManager.TASK_STATE_ERROR:
                    mPart.delete();
                    finish(MSG_ERROR, null);
                    break;
                default:
                    break;
            }
        }

        private void finish(int what, Object obj) {
            // Removed before sending and before stopIfIdle, so the idle check sees this job gone
            // and the final message goes out before the service is asked to stop.
            mJobs.remove(mTaskId);
            send(what, obj);
            stopIfIdle();
        }
    }
}
