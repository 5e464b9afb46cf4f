/*
 * An empty FragmentActivity base that also acts as a click listener for subclasses.
 */
package com.dratevan.map.activity;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
}
