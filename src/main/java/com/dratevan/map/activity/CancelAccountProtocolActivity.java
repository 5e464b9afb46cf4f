/*
 * Gives AgreementActivity the cancel-account protocol title and the page path html/cancel.html.
 */
package com.dratevan.map.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dratevan.map.R;

public class CancelAccountProtocolActivity extends AgreementActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CancelAccountProtocolActivity.class));
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CancelAccountProtocolActivity.class);
        // Only this overload passes the intent through setNeedConfirmation and starts for a
        // result, so the caller gets the outcome back under requestCode. The Context overload just
        // opens the page.
        setNeedConfirmation(intent);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected String title() {
        return getString(R.string.title_cancel_account_protocol);
    }

    @Override
    protected String filePath() {
        return "html/cancel.html";
    }
}
