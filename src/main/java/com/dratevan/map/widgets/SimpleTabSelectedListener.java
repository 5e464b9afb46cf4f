package com.dratevan.map.widgets;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout.OnTabSelectedListener with empty methods; override only the ones needed.
 */
public abstract class SimpleTabSelectedListener implements TabLayout.OnTabSelectedListener {

    /**
     * All three callbacks do nothing unless they are overridden, including reselecting the current
     * tab.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
