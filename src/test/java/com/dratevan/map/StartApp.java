package com.dratevan.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dratevan.map.activity.menu.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the app as the launcher does, against the stub server,
 * follows the screens it opens, prints the screen reached and writes it to target/screen.png.
 * Not part of the test run (its name matches no test pattern).
 */
@RunWith(ShopTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = StartupTest.launcherIntent();
        Activity screen = null;
        // Each screen that starts the next and finishes (or has no window of its own) is followed.
        while (intent != null) {
            // This throws if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup().get();
            TestHelper.waitFor(() -> true);
            if (screen instanceof StartActivity) {
                // A first launch shows the guide: go to its last page and press enter.
                ViewPager pager = screen.findViewById(R.id.main_viewpager);
                // The enter button sits on the guide's last page.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                TestHelper.waitFor(() -> true);
                StartupTest.enterButton(pager).performClick();
            }
            // This returns null when the screen starts nothing, which ends the loop on that
            // screen.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        TestHelper.waitFor(() -> true);
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Texts: " + TestHelper.texts(root));
        // At w360dp-h640dp-xhdpi (factor 2) the window is 720 x 1280 pixels. A zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come from the class's NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        // The target directory must already exist under the working directory, or opening the file
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }
}
