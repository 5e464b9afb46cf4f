/*
 * Checks for app updates in the background, verifies downloaded APKs and hands them to the system
 * installer. A network observer sends an update request each time the network reports connected. A
 * version it finds is shown in AppUpdateBox at once if an activity is visible, or held until the
 * next activity start. Verification runs off the main thread and reports back on it through
 * OnApkVerifyListener. onInit must run before verify, because verifyApk uses the PackageManager it
 * stores, and onReady starts the activity count that rebuilds the background observer once all
 * activities are destroyed.
 */
package com.dratevan.map.manager;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.dratevan.map.BuildConfig;
import com.dratevan.map.DrateVanApplication;
import com.dratevan.map.R;
import com.dratevan.map.activity.AppUpdateBox;
import com.dratevan.map.entity.VersionInfo;
import com.dratevan.map.net.api.AppUpdateApi;
import com.dratevan.map.rx.RxUtils;
import com.dratevan.map.utils.ActivityLifecycleAdapter;
import com.dratevan.map.utils.Box;
import com.dratevan.map.utils.NetworkStateObserver;
import com.dratevan.map.utils.OnceNetworkUpdater;
import com.dratevan.map.utils.Toast;
import com.dratevan.map.utils.Utils;
import com.dratevan.map.utils.log.L;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppUpdateManager extends BaseManager {
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    public static final String APP_UPDATE_CHANNEL_ID = "app_update";

    private PackageManager mPackageManager;
    /**
     * Created minus destroyed activities, counted only after onReady registers the adapter.
     */
    private final AtomicInteger mActivityCounter = new AtomicInteger(0);
    private ActivityLifecycleAdapter mActivityLifecycleAdapter = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivityCounter.incrementAndGet();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // When the last activity is destroyed, a fresh observer replaces the current one, so
            // later start and stop calls act on the new instance.
            if (mActivityCounter.decrementAndGet() == 0) {
                mBackgroundUpdater = createBackgroundUpdater();
            }
        }
    };

    public static AppUpdateManager instance() {
        return Internal.self;
    }

    private static final class Internal {
        private static final AppUpdateManager self = new AppUpdateManager();
    }

    @Override
    protected void onInit(Context context) {
        mPackageManager = DrateVanApplication.getContext().getPackageManager();

        // Notification channels exist only from Android O, so on older versions no channel is
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel channel = new NotificationChannel(APP_UPDATE_CHANNEL_ID,
                context.getString(R.string.app_update_channel_name),
                NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    protected void onReady() {
        DrateVanApplication.getInstance().registerActivityLifecycleCallbacks(mActivityLifecycleAdapter);
    }

    public void startCheckingBackground(Context context) {
        // Acts on the observer held now, which the lifecycle adapter swaps out once all activities
        // are destroyed.
        mBackgroundUpdater.start(context);
    }

    public void stopCheckingBackground(Context context) {
        mBackgroundUpdater.stop(context);
    }

    public void verify(VersionInfo info, File file, OnApkVerifyListener listener) {
        // verifyApk parses and hashes the whole file, so it runs on the io scheduler, and the
        // result comes back on the main thread for the toast and the listener.
        Utils.ignore(Single.create((SingleOnSubscribe<Boolean>)(emitter) -> {
            emitter.onSuccess(verifyApk(info, file));
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((pass) -> {
                // A failed check and a thrown error end the same way: a short toast and then
                // onError.
                if (!pass) {
                    Toast.showShort(R.string.fail_to_verify_apk);
                    listener.onError();
                    return;
                }

                listener.onSuccess();
            }, throwable -> {
                Toast.showShort(R.string.fail_to_verify_apk);
                listener.onError();
            }));
    }

    public void install(Context context, File file) {
        Uri uri;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(context, BuildConfig.FILE_PROVIDER_AUTHORITY, file);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the installer read the content Uri, while NEW_TASK allows starting from a context
        // that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private NetworkStateObserver createBackgroundUpdater() {
        return new NetworkStateObserver() {
            // Work to run at the next activity start when a result arrived while nothing was
            // visible; it is cleared after it runs.
            private Runnable mPendingTask = null;
            private final ActivityLifecycleAdapter mAdapter = new ActivityLifecycleAdapter() {
                @Override
                public void onActivityStarted(Activity activity) {
                    super.onActivityStarted(activity);

                    // Unregisters itself on the first start, so the pending dialog is shown once
                    // for that registration.
                    DrateVanApplication.getInstance().unregisterActivityLifecycleCallbacks(this);

                    if (mPendingTask != null) {
                        mPendingTask.run();
                        mPendingTask = null;
                    }
                }
            };
            private final OnceNetworkUpdater mAction = new OnceNetworkUpdater() {
                @Override
                protected void run() {
                    Utils.ignore(AppUpdateApi.instance().checkUpdate()
                        .map((result) -> RxUtils.transform(result, Box::create, ""))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> done())
                        .subscribe((box) -> {
                            Context context = DrateVanApplication.getContext();
                            VersionInfo info = box.get();
                            if (info != null) {
                                cleanCacheIfNeed(info);
                                // Showing the box needs a visible activity; otherwise the call is
                                // queued and the adapter waits for the next activity start.
                                if (ActivityManager.instance().anyVisible()) {
                                    AppUpdateBox.show(context, info);
                                } else {
                                    mPendingTask = () -> AppUpdateBox.show(context, info);
                                    DrateVanApplication.getInstance().registerActivityLifecycleCallbacks(mAdapter);
                                }
                            }
                            success();
                        }, (throwable) -> {
                            // Ignore all errors
                        }));
                }
            };

            @Override
            protected void onStateChanged(int from, int to) {
                // Each change to the connected state asks mAction to start, and all other changes
                // are ignored.
                if (to == NetworkStateObserver.STATE_CONNECTED) {
                    mAction.start();
                }
            }
        };
    }

    /**
     * The lifecycle adapter replaces this value, and startCheckingBackground and
     * stopCheckingBackground use whatever it holds at the time of the call.
     */
    private NetworkStateObserver mBackgroundUpdater = createBackgroundUpdater();

    private boolean verifyApk(VersionInfo info, File file) {
        // Flags 0 reads only basic package info from the archive, and null means the file could
        // not be parsed as an APK.
        PackageInfo packageInfo =
            mPackageManager.getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (packageInfo == null) {
            L.e("AppUpdate", file.getAbsolutePath() + " is not an apk file");
            return false;
        }

        int versionCode = packageInfo.versionCode;
        // An archive older than the advertised version is logged but rejected only if it is also
        // older than the installed build: with installed 10 and expected 12, an archive at 11
        // passes this step and one at 9 fails.
        if (versionCode < info.version) {
            L.e("AppUpdate",
                "New version[" + versionCode + "] < expected version[" + info.version + "]");
            if (versionCode < BuildConfig.VERSION_CODE) {
                return false;
            }
        }

        // The archive must carry this app's own package name, and an APK for any other package is
        // rejected.
        if (!DrateVanApplication.getContext().getPackageName().equals(packageInfo.packageName)) {
            L.e("AppUpdate", "packageName not match");
            return false;
        }

        // Without a digest from the server the hash step is skipped, and the remaining checks
        // still apply.
        if (info.md5 == null) {
            L.e("AppUpdate", "Skip to check md5");
        } else {
            // The comparison ignores case, so upper-case and lower-case hex digests from the
            // server both match.
            if (!md5(file).equalsIgnoreCase(info.md5)) {
                L.e("AppUpdate", "md5 not match");
                return false;
            }
        }

        // The size check runs last, after the whole file has already been hashed.
        if (info.size != file.length()) {
            L.e("AppUpdate", "file size not match");
            return false;
        }

        return true;
    }

    private void cleanCacheIfNeed(VersionInfo info) {
        // Cleans the app update cache only when the new version code is not above this app's own.
        if (info.version > BuildConfig.VERSION_CODE) {
            return;
        }

        // Deletes the NEW_VERSION_APK_IDENTITY folder of the update cache on the io scheduler and
        // drops both the result and any error. With this build at 10, a reported version of 10
        // clears it and 11 keeps it.
        Utils.ignore(Single.create((SingleOnSubscribe<Boolean>)(emitter) -> {
            emitter.onSuccess(FileCacheManager.instance().cleanCache(FileCacheManager.CACHE_TYPE_APP_UPDATE, FileCacheManager.NEW_VERSION_APK_IDENTITY));
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((unused) -> {
                // Ignore any result
            }, (throwable) -> {
                // Ignore all errors
            }));
    }

    private String md5(File file) {
        // A path that is not a regular file, a read failure or a missing algorithm all return an
        // empty string instead of throwing.
        if (!file.isFile()) {
            return "";
        }

        MessageDigest digest;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            try (FileInputStream in = new FileInputStream(file)) {
                while ((len = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }
            }
        }
        catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return "";
        }
        // Signum 1 keeps the digest positive. BigInteger drops leading zero bytes, so %032x pads
        // the result back to 32 hex digits; a digest starting 0x00 0x0a prints as 000a followed by
        // the rest.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%1$032x", bigInt);
    }

    public interface OnApkVerifyListener {
        void onSuccess();
        void onError();
    }
}
