/*
 * Gives AgreementActivity the privacy strategy title and the page path html/privacy.html. The
 * Activity overload of start also calls setNeedConfirmation and starts for a result under
 * requestCode.
 */
package com.dratevan.map.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dratevan.map.R;

public class PrivacyActivity extends AgreementActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivacyActivity.class));
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        setNeedConfirmation(intent);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected String title() {
        return getString(R.string.title_privacy_strategy);
    }

    @Override
    protected String filePath() {
        return "html/privacy.html";
    }
}
