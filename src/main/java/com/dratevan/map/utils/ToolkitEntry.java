package com.dratevan.map.utils;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * One button of the main scene's toolkit list: label, top icon and click action.
 */
public final class ToolkitEntry {
    /**
     * Resource ids, not text; whoever shows the entry resolves them.
     */
    private final int mText;
    private final int mIcon;
    /**
     * All fields are final, so an entry never changes after construction.
     */
    private final View.OnClickListener mListener;

    public ToolkitEntry(@StringRes int text, @DrawableRes int icon, View.OnClickListener listener) {
        mText = text;
        mIcon = icon;
        mListener = listener;
    }

    @StringRes
    public int text() {
        return mText;
    }

    @DrawableRes
    public int icon() {
        return mIcon;
    }

    public View.OnClickListener listener() {
        return mListener;
    }
}
