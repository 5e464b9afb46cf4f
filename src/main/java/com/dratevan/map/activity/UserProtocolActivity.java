/*
 * Gives AgreementActivity the user protocol title and the page path html/user.html. The Activity
 * overload of start also calls setNeedConfirmation and starts for a result under requestCode.
 */
package com.dratevan.map.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dratevan.map.R;

public class UserProtocolActivity extends AgreementActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserProtocolActivity.class));
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UserProtocolActivity.class);
        setNeedConfirmation(intent);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String title() {
        return getString(R.string.title_user_protocol);
    }

    @Override
    protected String filePath() {
        return "html/user.html";
    }

}
