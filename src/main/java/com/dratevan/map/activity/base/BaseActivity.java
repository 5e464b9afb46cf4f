/*
 * onCreate sets the content view from layoutId, then calls init, and runs setup only when init
 * returns true.
 */
package com.dratevan.map.activity.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        if (init()) {
            setup();
        } else {
            finish();
        }
    }

    /**
     * This runs after the content view is set, and returning false finishes the activity without
     * setup.
     */
    protected abstract boolean  init();

    protected abstract int layoutId();

    protected void setup() {
    }
}
