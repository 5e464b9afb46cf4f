package com.dratevan.map.activity.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dratevan.map.activity.MainActivity;

/**
 * Entry after BootstrapActivity: shows StartActivity's guide while its first-enter flag is set
 * (the guide's enter button comes back here), otherwise opens the home and finishes.
 */
public class FirstActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        // The prefs file and the key are both FIRST_ENTER. A missing value counts as a first
        // enter.
        boolean firstEnter = getSharedPreferences(StartActivity.FIRST_ENTER, Context.MODE_PRIVATE)
                .getBoolean(StartActivity.FIRST_ENTER, true);
        // Not finished here, so the guide's enter button returns to this screen. onResume then
        // checks the flag again.
        if (firstEnter) {
            startActivity(new Intent(this, StartActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
