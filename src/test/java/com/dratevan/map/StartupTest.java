/*
 * Drives the app's launch sequence under Robolectric, starting BootstrapActivity from the
 * package's launcher intent and then following the chain of screens. Each step pops the next
 * started intent from the shadow, checks that it names the expected class and builds that
 * activity. StoreTest and UpdateTest reuse the static helpers. Because next consumes the recorded
 * intent, every call takes the following start, so calls must follow the order in which the app
 * starts activities.
 */
package com.dratevan.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.dratevan.map.activity.BootstrapActivity;
import com.dratevan.map.activity.MainActivity;
import com.dratevan.map.activity.menu.FirstActivity;
import com.dratevan.map.activity.menu.StartActivity;
import com.dratevan.map.manager.AppUpdateManager;
import com.dratevan.map.manager.FileCacheManager;
import com.dratevan.map.manager.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.dratevan.map.TestHelper.texts;
import static com.dratevan.map.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class StartupTest {

    /**
     * This is the intent a home-screen launcher would send, with the package manager resolving the
     * package's launcher activity.
     */
    static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Starts the activity an intent names, as the system would. */
    static <T extends Activity> T launch(Intent intent, Class<T> expected) {
        // Fails at once, with both class names, if the app started a different screen from the one
        // the test expects, instead of building the wrong activity.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume and makes the activity visible, so its views exist
        // and its startup code has run by the time it is returned.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The guide page whose enter button shows (only the last page has one). */
    static View enterButton(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.enter_btn);
            if (button.getVisibility() == View.VISIBLE) return button;
        }
        throw new AssertionError("no enter button");
    }

    static Intent next(Activity activity) {
        // Removes and returns the oldest start that the activity recorded, or null when none is
        // pending, so a second call gives the following one.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the next activity the given one starts. */
    static Intent started(Activity activity) throws Exception {
        // The one-element array lets the lambda hand out the found intent, since a lambda cannot
        // assign a local variable.
        Intent[] out = new Intent[1];
        TestHelper.waitFor(() -> (out[0] = next(activity)) != null);
        return out[0];
    }

    /** The launcher path up to the home; returns the home screen. */
    static MainActivity launchToHome() {
        // Follows the repeat-launch path, where FirstActivity starts MainActivity directly, as set
        // up in secondLaunchGoesStraightHome.
        BootstrapActivity boot = launch(launcherIntent(), BootstrapActivity.class);
        FirstActivity first = launch(next(boot), FirstActivity.class);
        return launch(next(first), MainActivity.class);
    }

    @Test
    public void firstLaunchShowsGuideThenHome() throws Exception {
        BootstrapActivity boot = launch(launcherIntent(), BootstrapActivity.class);
        FirstActivity first = launch(next(boot), FirstActivity.class);
        StartActivity guide = launch(next(first), StartActivity.class);
        ViewPager pager = guide.findViewById(R.id.main_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages.
        pager.setCurrentItem(2);
        // The always-true condition idles the main looper once, so the page change is applied
        // before the button is looked up.
        waitFor(() -> true);
        enterButton(pager).performClick();
        Intent back = next(guide);
        // The guide goes back to FirstActivity with CLEAR_TOP rather than opening the home itself.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        FirstActivity again = launch(back, FirstActivity.class);
        // On this second visit FirstActivity passes on to the home and finishes during setup.
        assertTrue(again.isFinishing());
        MainActivity home = launch(next(again), MainActivity.class);
        // The toolkit items arrive asynchronously, so the test waits until the RecyclerView has
        // three children.
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.toolkit)).getChildCount() == 3);
        assertTrue(texts(home.getWindow().getDecorView()).contains(home.getString(R.string.module_news)));
    }

    @Test
    public void secondLaunchGoesStraightHome() {
        // The preference file and its key share the FIRST_ENTER name, and commit writes
        // synchronously, so the value is in place before BootstrapActivity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(StartActivity.FIRST_ENTER, Context.MODE_PRIVATE)
                .edit().putBoolean(StartActivity.FIRST_ENTER, false).commit();
        BootstrapActivity boot = launch(launcherIntent(), BootstrapActivity.class);
        FirstActivity first = launch(next(boot), FirstActivity.class);
        assertEquals(MainActivity.class.getName(), next(first).getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertTrue(boot.isFinishing());
    }

    @Test
    public void rebootRelaunchesAndShutdownLeavesNothing() {
        // reboot starts BootstrapActivity from the application, so its intent is read from the
        // application's shadow and not from an activity's.
        BootstrapActivity.reboot();
        Intent reboot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((reboot.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        BootstrapActivity boot = launch(reboot, BootstrapActivity.class);
        assertEquals(FirstActivity.class.getName(), next(boot).getComponent().getClassName());

        BootstrapActivity.shutdown();
        Intent shutdown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BootstrapActivity last = launch(shutdown, BootstrapActivity.class);
        // After shutdown the relaunched BootstrapActivity finishes at once and starts nothing.
        assertTrue(last.isFinishing());
        assertNull(next(last));
    }

    @Test
    public void applicationStartsManagersInMainProcess() {
        // No activity is launched here, so the managers must already be ready from Application
        // startup.
        assertTrue(NetworkManager.instance().isReady());
        assertTrue(FileCacheManager.instance().isReady());
        assertTrue(AppUpdateManager.instance().isReady());
    }
}
