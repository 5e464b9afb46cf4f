/*
 * Both public methods funnel into show, which builds the platform toast with the application
 * context.
 */
package com.dratevan.map.utils;

import android.os.Handler;
import android.os.Looper;

import com.dratevan.map.DrateVanApplication;

/**
 * Shows android.widget.Toast with the application context, from any thread.
 */
public class Toaster {

    public static void showShort(String text) {
        show(text, android.widget.Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, android.widget.Toast.LENGTH_LONG);
    }

    private static void show(String text, int duration) {
        Runnable r = () -> android.widget.Toast.makeText(DrateVanApplication.getContext(), text, duration).show();
        // On the main thread the toast is shown at once. From any other thread it is posted to the
        // main looper, since a toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
