package com.dratevan.map;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dratevan.map.activity.AppUpdateBox;
import com.dratevan.map.activity.BootstrapActivity;
import com.dratevan.map.activity.MainActivity;
import com.dratevan.map.entity.VersionInfo;
import com.dratevan.map.manager.ActivityManager;
import com.dratevan.map.manager.AppUpdateManager;
import com.dratevan.map.manager.BaseManager;
import com.dratevan.map.manager.FileCacheManager;
import com.dratevan.map.manager.FileDownloadManager;
import com.dratevan.map.rx.DisposableManager;
import com.dratevan.map.service.AppUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static com.dratevan.map.StartupTest.launch;
import static com.dratevan.map.TestHelper.post;
import static com.dratevan.map.TestHelper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App update: MainActivity's background check against the server's version record, the box, download and verification. */
@RunWith(ShopTestRunner.class)
public class UpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sets the server's version record through its test hook; the apk is served as the download. */
    private static void publish(int code, byte[] apk) throws Exception {
        // The version name follows the code, e.g. 42 gives "2.42"; force is false, so the update
        // is offered, not imposed.
        post("/test/version", "code", String.valueOf(code), "name", "2." + code, "force", "false",
                "apk", Base64.getEncoder().encodeToString(apk));
    }

    /**
     * The check runs once per process, the kill switch fires once and the file cache is rooted in the
     * Application's cache dir: give them the state a newly started process has (tests share one JVM,
     * so earlier tests leave them used and the cache under an earlier test's Application).
     */
    private void newProcess() throws Exception {
        // Clearing mInitialized lets init run again, this time against this test's Application.
        Field initialized = BaseManager.class.getDeclaredField("mInitialized");
        initialized.setAccessible(true);
        initialized.set(FileCacheManager.instance(), false);
        FileCacheManager.instance().init(app);
        // A freshly created background updater restores the once-per-process check.
        Method create = AppUpdateManager.class.getDeclaredMethod("createBackgroundUpdater");
        create.setAccessible(true);
        Field updater = AppUpdateManager.class.getDeclaredField("mBackgroundUpdater");
        updater.setAccessible(true);
        updater.set(AppUpdateManager.instance(), create.invoke(AppUpdateManager.instance()));
        Field restart = ActivityManager.class.getDeclaredField("mRestart");
        restart.setAccessible(true);
        // Cleared so the next shutdown can fire again.
        restart.set(ActivityManager.instance(), false);
    }

    /** Starts the home; returns the next activity started on the app within the time, or null. */
    private Intent homeStarts(long millis) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        long end = System.currentTimeMillis() + millis;
        Intent next;
        // Keeps idling until an activity starts or the time runs out; null only after the whole
        // time has passed.
        do {
            waitFor(() -> true);
            next = shadowOf(app).getNextStartedActivity();
        } while (next == null && System.currentTimeMillis() < end);
        return next;
    }

    /** Home -> update box -> "update now" -> the download service run as the system would. */
    private void acceptUpdate() throws Exception {
        newProcess();
        // Up to 10 s for the check to answer and start the box.
        launch(homeStarts(10000), AppUpdateBox.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("修复已知问题"));
        dialog.findViewById(R.id.positive).performClick();
        // The shadow only records the started service, so it is built and run here by hand.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdater.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AppUpdater.class, service).create().startCommand(0, 1);
    }

    private static VersionInfo version(long code) {
        // Only the version code is filled in; the other fields are empty, false, null or 0.
        return new VersionInfo(code, "", false, "", "", null, 0);
    }

    private static boolean isShutdown(Intent i) {
        return i != null && i.getComponent().getClassName().equals(BootstrapActivity.class.getName())
                && (i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
    }

    @Test
    public void noUpdateWhenServerVersionIsNotNewer() throws Exception {
        // A record equal to the app's own version code is not newer, so nothing may start within 2
        // s.
        publish(BuildConfig.VERSION_CODE, new byte[]{1, 2, 3});
        newProcess();
        assertNull(homeStarts(2000));
    }

    @Test
    public void newerVersionDownloadsVerifiesAndInstalls() throws Exception {
        // The app's own package archive (versionCode 41, which the check accepts for a newer record).
        byte[] archive = Files.readAllBytes(new File(app.getPackageResourcePath()).toPath());
        publish(42, archive);
        acceptUpdate();
        List<Intent> started = new ArrayList<>();
        // Reading the queue consumes it, so the intents are kept in started, where the install
        // intent is looked up after the shutdown shows.
        waitFor(() -> drain(started).stream().anyMatch(UpdateTest::isShutdown));
        Intent install = started.stream().filter(i -> Intent.ACTION_VIEW.equals(i.getAction())).findFirst().get();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(archive.length, AppUpdater.getApkFile(version(42)).length());

        // A download that is no package archive fails verification: deleted, and the app shuts down.
        publish(43, "not an apk".getBytes("UTF-8"));
        acceptUpdate();
        waitFor(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared, so the checks below see only intents from the second run.
        started.clear();
        waitFor(() -> drain(started).stream().anyMatch(UpdateTest::isShutdown));
        assertFalse(AppUpdater.getApkFile(version(43)).exists());
        assertTrue(started.stream().noneMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())));

        // The download manager on its own: a resumed download, a download over a longer file, and
        // a second run of a running task, which cancels the first.
        byte[] apk = "not an apk".getBytes("UTF-8");
        String url = System.getProperty("jeesite.url") + "/app/download/app-43.apk";
        File dest = new File(app.getCacheDir(), "dl.bin");
        DisposableManager disposables = new DisposableManager(Robolectric.buildService(AppUpdater.class).create().get().getLifecycle());
        // dest already holds the first 4 of the 10 bytes; with FLAG_APPEND and the total length
        // the task resumes and ends with all 10.
        Files.write(dest.toPath(), Arrays.copyOf(apk, 4));
        States resumed = download(disposables, new FileDownloadManager.Task(url, dest, apk.length, FileDownloadManager.FLAG_APPEND));
        assertEquals(FileDownloadManager.TASK_STATE_COMPLETED, resumed.last());
        assertArrayEquals(apk, Files.readAllBytes(dest.toPath()));
        // 30 bytes, longer than the 10-byte download; without the append flag the result must be
        // exactly the download.
        Files.write(dest.toPath(), new byte[30]);
        assertEquals(FileDownloadManager.TASK_STATE_COMPLETED, download(disposables, new FileDownloadManager.Task(url, dest)).last());
        assertArrayEquals(apk, Files.readAllBytes(dest.toPath()));
        States first = new States();
        // Not awaited: the second run on the same url and file cancels this one.
        FileDownloadManager.instance().runTask(disposables, new FileDownloadManager.Task(url, dest), first);
        States second = download(disposables, new FileDownloadManager.Task(url, dest));
        assertEquals(FileDownloadManager.TASK_STATE_CANCELED, first.last());
        assertEquals(FileDownloadManager.TASK_STATE_COMPLETED, second.last());
        assertArrayEquals(apk, Files.readAllBytes(dest.toPath()));
    }

    /** The states a download task reported. */
    private static final class States extends ArrayList<Integer> implements FileDownloadManager.OnTaskEventListener {
        @Override
        public void onProgressChanged(FileDownloadManager.Task task, float progress) {
        }

        @Override
        public void onStateChanged(FileDownloadManager.Task task, int newState) {
            add(newState);
        }

        int last() {
            // Needs at least one reported state; an empty list throws IndexOutOfBoundsException.
            return get(size() - 1);
        }
    }

    /** Runs the task and waits until it ends. */
    private static States download(DisposableManager disposables, FileDownloadManager.Task task) throws Exception {
        States states = new States();
        FileDownloadManager.instance().runTask(disposables, task, states);
        // Any state numerically above TASK_STATE_STARTED counts as the end, whether completed or
        // canceled.
        waitFor(() -> states.last() > FileDownloadManager.TASK_STATE_STARTED);
        return states;
    }

    /** Adds the activities started on the app since the last call. */
    private List<Intent> drain(List<Intent> into) {
        // Each read removes the intent from the shadow's queue; the list keeps them for later
        // checks.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) into.add(i);
        return into;
    }
}
