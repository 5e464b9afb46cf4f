/*
 * An Activity base class with no title bar. Its onCreate runs three subclass hooks in a fixed
 * order: getIntents, findViews, then initWindow.
 */
package com.dratevan.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any subclass hook runs, because a window feature has to be set before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getIntents();
        findViews();
        initWindow();
    }

    /**
     * A no-op default, so subclasses override only the clicks they handle.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    public abstract void findViews();

    public abstract void getIntents();

    public abstract void initWindow();
}
