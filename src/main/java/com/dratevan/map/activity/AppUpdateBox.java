/*
 * A screen that runs the app update flow for a VersionInfo. It first offers the update in a
 * dialog, then downloads the APK through the AppUpdater service while a progress dialog is shown.
 * Once the file is verified it installs it, or it waits until the app is visible again. The
 * download task ID survives recreation, so a recreated screen reattaches to the running download
 * instead of asking again. Download events come back as Messenger messages to UpdateHandler on the
 * main looper. Cancellation, errors and finished installs all end with ActivityManager's shutdown.
 */
package com.dratevan.map.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.format.Formatter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.util.Consumer;

import com.dratevan.map.R;
import com.dratevan.map.entity.VersionInfo;
import com.dratevan.map.manager.ActivityManager;
import com.dratevan.map.manager.AppUpdateManager;
import com.dratevan.map.service.AppUpdater;
import com.dratevan.map.utils.Toast;
import com.dratevan.map.utils.Utils;
import com.dratevan.map.utils.dialog.DialogBuilder;
import com.dratevan.map.utils.dialog.HorizontalProgressDialogDecoration;
import com.dratevan.map.utils.dialog.update.AppUpdateDialogDecoration;
import com.dratevan.map.utils.function.BiConsumer;
import com.dratevan.map.utils.log.L;
import com.dratevan.map.view.ProgressBar;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppUpdateBox extends AppCompatActivity {
    private static final String KEY_VERSION = "KEY_VERSION";
    private static final String KEY_TASK_ID = "KEY_TASK_ID";
    /**
     * Atomic because the download callbacks read it to decide whether to shut down once the screen
     * is gone.
     */
    private final AtomicBoolean mDestroyed = new AtomicBoolean(false);
    /**
     * Holds the install step when verification succeeds while no activity is visible; onResume
     * runs it.
     */
    Runnable mPendingInstallTask = null;
    private ProgressBar mProgressBar;
    /**
     * -1 means no download has been started; otherwise it is the ID returned by AppUpdater.start.
     */
    private int mTaskId = -1;
    private boolean mAppUpdateDialogShown = false;
    private HorizontalProgressDialogDecoration.Holder mAppDownloadHolder;

    /**
     * An invalid version is dropped silently. NEW_TASK lets a non-activity context start this
     * screen.
     */
    public static void show(Context context, VersionInfo version) {
        if (!version.isValid()) return;
        Intent i = new Intent(context, AppUpdateBox.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(KEY_VERSION, version);
        context.startActivity(i);
    }

    private static VersionInfo version(Intent i) {
        return i.getParcelableExtra(KEY_VERSION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_app_update);
        mProgressBar = new ProgressBar(findViewById(R.id.progress_bar));
        if (savedInstanceState != null) {
            // Restoring the ID makes update() rebind to the running download instead of showing
            // the dialog again.
            mTaskId = savedInstanceState.getInt(KEY_TASK_ID);
        }
        update(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        update(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is cleared before running, so each pending install runs at most once.
        final Runnable runnable = mPendingInstallTask;
        mPendingInstallTask = null;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TASK_ID, mTaskId);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while verification is in progress.
        if (!mProgressBar.isShowing()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mDestroyed.set(true);
        super.onDestroy();
    }

    private void update(Intent i) {
        final VersionInfo version = version(i);
        if (version == null) {
            finish();
        } else {
            // A fresh screen asks the user first. A restored screen with a task ID goes straight
            // back to the download.
            if (mTaskId == -1) {
                showUpdateDialog(version);

            } else {
                downloadNewVersion(version);
            }
        }
    }

    private void showUpdateDialog(VersionInfo v) {
        // A second request while the dialog is already up finishes the screen rather than stacking
        // another dialog.
        if (mAppUpdateDialogShown) {
            finish();
            return;
        }
        mAppUpdateDialogShown = true;
        String size = Formatter.formatShortFileSize(this, v.size);
        String content = getString(R.string.app_update_content_template,
                v.versionName,
                size,
                v.updateInfo);
        final DialogBuilder builder = new DialogBuilder<>(this)
                .title(R.string.app_update_title)
                .decorate(new AppUpdateDialogDecoration(content))
                .onDismiss(() -> mAppUpdateDialogShown = false)
                .autoDismiss()
                .animate()
                .positiveButton(R.string.app_update_now, (holder, which) -> {
                    downloadNewVersion(v);
                    holder.dismiss();
                });
        // A forced update has no cancel button, so the only way on is to update.
        if (!v.force) {
            builder.negativeButton(R.string.app_update_cancel, (holder, which) -> finish());
        }
        builder.show();
    }

    private void downloadNewVersion(VersionInfo v) {
        final File f = AppUpdater.getApkFile(v);
        // An APK left over from an earlier download is verified directly, with no new download.
        if (f.exists()) {
            verifyAndInstall(f, v);
        } else {
            // Only one progress dialog is made. Its onDismiss clears the holder, so a later
            // download makes a new one.
            if (mAppDownloadHolder == null) {
                mAppDownloadHolder = new DialogBuilder<HorizontalProgressDialogDecoration.Holder>(this)
                        .title(R.string.app_download_title)
                        .decorate(new HorizontalProgressDialogDecoration())
                        .onDismiss(() -> mAppDownloadHolder = null)
                        .show();
            }
            final Handler handler = new UpdateHandler(
                    v,
                    mAppDownloadHolder::updateProgress,
                    this::verifyAndInstall,
                    version -> {
                        // Cancellation shuts the app down if the update is forced, or if this
                        // screen has not been destroyed yet.
                        if (version.force || !mDestroyed.get()) ActivityManager.instance().shutdown();
                    },
                    version -> {
                        if (version.force || !mDestroyed.get()) ActivityManager.instance().shutdown();
                    });
            if (mTaskId == -1) {
                // The first download starts a task and keeps its ID for onSaveInstanceState. Later
                // calls bind a new Messenger to that task.
                mTaskId = AppUpdater.start(this, v, new Messenger(handler));
            } else {
                AppUpdater.bind(this, mTaskId, new Messenger(handler));
            }
        }
    }

    private void verifyAndInstall(final File f, final VersionInfo v) {
        // Does nothing if the file is missing.
        if (!f.exists()) return;
        // Posted to the UI thread because it touches dialogs and views.
        runOnUiThread(() -> {
            // The progress bar blocks back presses until the result leads to shutdown.
            mProgressBar.show();
            if (mAppDownloadHolder != null) {
                mAppDownloadHolder.dismiss();
                mAppDownloadHolder = null;
            }
            final AppUpdateManager manager = AppUpdateManager.instance();
            manager.verify(v, f, new AppUpdateManager.OnApkVerifyListener() {
                @Override
                public void onSuccess() {
                    final Context context = AppUpdateBox.this;
                    final Runnable r = () -> {
                        manager.install(context, f);
                        ActivityManager.instance().shutdown();
                    };
                    // Install at once if any activity is visible. Otherwise notify the user and
                    // defer the install to the next onResume.
                    if (ActivityManager.instance().anyVisible()) {
                        r.run();
                    } else {
                        notifyNewVersionReady();
                        Toast.showShort(R.string.app_update_apk_downloaded);
                        mPendingInstallTask = r;
                    }
                }

                @Override
                public void onError() {
                    L.e("AppUpdate", "Delete abnormal apk[\"" + f +
                            "\"," + f.length() + "]");
                    // Deletes the rejected APK on the IO thread after a one second delay. The app
                    // is shut down on the main thread whether the delete succeeds or fails.
                    Utils.ignore(Single.create(emitter -> emitter.onSuccess(f.delete()))
                            .delay(1, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(o -> ActivityManager.instance().shutdown()
                                    , e -> ActivityManager.instance().shutdown()));
                }
            });
        });
    }

    final void notifyNewVersionReady() {
        final NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification reopens the app's task through ActivityManager's intent. FLAG_ONE_SHOT
        // makes that PendingIntent usable only once.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0,
                ActivityManager.instance().createTaskIntent(),
                PendingIntent.FLAG_ONE_SHOT);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "app_update")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_update_notification_title))
                .setContentText(getString(R.string.app_update_apk_downloaded_notification_content))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Uses the download task ID as the notification ID.
        nm.notify(mTaskId, builder.build());
    }

    /**
     * Handles AppUpdater messages on the main looper, so every callback runs on the UI thread. The
     * message kind selects the callback, and each callback receives the VersionInfo it was created
     * with.
     */
    private static class UpdateHandler extends Handler {
        private final VersionInfo info;
        private final Consumer<Float> onProgress;
        private final BiConsumer<File, VersionInfo> onCompleted;
        private final Consumer<VersionInfo> onCanceled;
        private final Consumer<VersionInfo> onError;

        public UpdateHandler(VersionInfo info,
                             Consumer<Float> onProgress,
                             BiConsumer<File, VersionInfo> onCompleted,
                             Consumer<VersionInfo> onCanceled,
                             Consumer<VersionInfo> onError) {
            super(Looper.getMainLooper());
            this.info = info;
            this.onProgress = onProgress;
            this.onCompleted = onCompleted;
            this.onCanceled = onCanceled;
            this.onError = onError;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppUpdater.MSG_PROGRESS:
                    // The progress value arrives as the object's string form and is parsed as a
                    // float.
                    onProgress.accept(Float.parseFloat(msg.obj.toString()));
                    break;
                case AppUpdater.MSG_COMPLETED:
                    // The object's string form is the path of the downloaded APK.
                    onCompleted.accept(new File(msg.obj.toString()), info);
                    break;
                case AppUpdater.MSG_CANCELED:
                    onCanceled.accept(info);
                    break;
                case AppUpdater.MSG_ERROR:
                    onError.accept(info);
                    break;
            }
        }
    }
}
