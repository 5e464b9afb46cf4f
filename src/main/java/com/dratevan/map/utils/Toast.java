/*
 * Looks up a string resource through the application context and shows it as a short toast via
 * Toaster.
 */
package com.dratevan.map.utils;

import androidx.annotation.StringRes;

import com.dratevan.map.DrateVanApplication;

/**
 * Toaster for string resources.
 */
public class Toast {

    public static void showShort(@StringRes int text) {
        Toaster.showShort(DrateVanApplication.getContext().getString(text));
    }
}
