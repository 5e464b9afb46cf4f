package com.dratevan.map.widgets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * ProgressDialog that is not shown once its activity is finishing and not dismissed once the
 * activity is destroyed (its window is gone then), instead of throwing.
 */
public class SafeProgressDialog extends ProgressDialog {

    public SafeProgressDialog(Context context) {
        super(context);
    }

    private Activity getActivity() {
        Context context = getContext();
        // A dialog's context is usually a wrapper around the activity, so the chain is unwrapped
        // until an Activity is found.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void show() {
        Activity activity = getActivity();
        // With no activity in the chain, the dialog shows as usual.
        if (activity == null || !(activity.isFinishing() || activity.isDestroyed())) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        Activity activity = getActivity();
        // The isShowing check makes repeated dismiss calls do nothing.
        if (isShowing() && (activity == null || !activity.isDestroyed())) {
            super.dismiss();
        }
    }
}
