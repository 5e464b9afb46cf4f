/*
 * Pairs a title with an icon drawable, taken directly or resolved from resource ids through the
 * context's resources; both fields are public and mutable.
 */
package com.dratevan.map.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
    public ActionItem(Drawable icon, CharSequence title) {
        mDrawable = icon;
        mTitle = title;
    }

    public ActionItem(Context context, CharSequence title, int icon) {
        mTitle = title;
        mDrawable = context.getResources().getDrawable(icon);
    }

    public ActionItem(Context context, int titleId, int icon) {
        mTitle = context.getResources().getText(titleId);
        mDrawable = context.getResources().getDrawable(icon);
    }

    public CharSequence mTitle;
    public Drawable mDrawable;
}
