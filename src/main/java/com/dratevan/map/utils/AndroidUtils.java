package com.dratevan.map.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class AndroidUtils {

    /**
     * Returns a mutated drawable with its bounds set to the intrinsic size, so callers can tint it
     * and pass it to setCompoundDrawables.
     */
    public static Drawable getDrawable(Context context, @DrawableRes int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable == null) {
            return null;
        }
        // mutate() lets tinting change only this copy, not other drawables loaded from the same
        // resource, which share state.
        drawable = drawable.mutate();
        // setCompoundDrawables draws nothing without bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Null becomes ""; any other string passes through unchanged.
     */
    public static String notNull(String string) {
        return string == null ? "" : string;
    }

    public static boolean isNullOrEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
