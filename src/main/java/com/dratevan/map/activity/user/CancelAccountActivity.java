/*
 * Runs an account-cancellation confirmation screen whose outcome goes back to the caller as an
 * activity result. Cancel leaves without confirming. Confirm must first pass two checks, the
 * protocol checkbox and a network check, and then shows a dialog whose OK button sets RESULT_OK
 * and finishes. The protocol label is turned into one clickable link that opens the protocol
 * screen. setup wires listeners onto views that init looks up, so it needs init to have run first.
 */
package com.dratevan.map.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.activity.CancelAccountProtocolActivity;
import com.dratevan.map.activity.base.BaseActivity;
import com.dratevan.map.manager.NetworkManager;
import com.dratevan.map.utils.NetworkStateObserver;
import com.dratevan.map.utils.Toast;
import com.dratevan.map.utils.dialog.DialogBuilder;
import com.dratevan.map.utils.dialog.MessageDialogDecoration;

public class CancelAccountActivity extends BaseActivity {
    private CheckBox mProtocolBox;
    private TextView mProtocolBtn;
    private View mCancelBtn;
    private View mCancelAccountBtn;

    /**
     * Opens the screen for a result under requestCode. The caller only sees RESULT_OK after the
     * dialog is confirmed. Cancel and the navigation button finish without a result, which Android
     * reports as RESULT_CANCELED.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CancelAccountActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean init() {
        initTopBar();

        mProtocolBox = (CheckBox) findViewById(R.id.protocol_box);
        mProtocolBtn = (TextView) findViewById(R.id.protocol_btn);

        mCancelBtn = findViewById(R.id.cancel);
        mCancelAccountBtn = findViewById(R.id.cancel_account);
        return true;
    }

    @Override
    protected void setup() {
        // One listener serves both buttons and picks the action by view id.
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.cancel:
                    finish();
                    break;
                case R.id.cancel_account:
                    // The checks run in order, protocol first and then network. A failure shows
                    // its toast and returns before any dialog is built.
                    if (!mProtocolBox.isChecked()) {
                        Toast.showShort(R.string.msg_cancel_account_protocol);
                        return;
                    }

                    // Only the exact disconnected state blocks the request. Any other network
                    // state goes on to the dialog.
                    if (NetworkManager.instance().getNetworkState() == NetworkStateObserver.STATE_DISCONNECTED) {
                        Toast.showShort(R.string.network_error_disconnected);
                        return;
                    }

                    new DialogBuilder<>(this)
                            .title(R.string.cancel_account_title)
                            .decorate(new MessageDialogDecoration(R.string.msg_start_cancelling_account))
                            .animate()
                            .positiveButton(R.string.ok, (holder, which) -> {
                                // This is the only place that sets a result, so OK alone reports
                                // success.
                                setResult(RESULT_OK);
                                finish();
                            })
                            .show();
                    break;
            }
        };
        mCancelBtn.setOnClickListener(listener);
        mCancelAccountBtn.setOnClickListener(listener);

        initAgreementBtn(mProtocolBtn, () -> {
            CancelAccountProtocolActivity.start(this);
        });
    }

    private void initTopBar() {
        View topBar = findViewById(R.id.top_bar);
        ViewGroup container = (ViewGroup) topBar.findViewById(R.id.container);
        getLayoutInflater().inflate(R.layout.top_bar_content_title, container);
        topBar.findViewById(R.id.nav_btn).setOnClickListener(v -> finish());
        ((TextView) topBar.findViewById(R.id.title)).setText(getTitle());
    }

    /**
     * Spans the label's whole text, from 0 to its length, so a tap anywhere on it runs the action.
     * With empty text the span has zero length and nothing is clickable.
     */
    private void initAgreementBtn(TextView view, Runnable action) {
        Context context = view.getContext();
        CharSequence text = view.getText();
        SpannableString ss = new SpannableString(text);
        int color = context.getResources().getColor(R.color.colorPrimary);
        ClickableSpan clickableSpan = new SimpleClickableSpan(color, action);
        ss.setSpan(clickableSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ss);
        // LinkMovementMethod is what sends touches to the ClickableSpan. Without it, onClick never
        // fires.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_cancel_account;
    }

    private static class SimpleClickableSpan extends ClickableSpan {
        private final int mTextColor;
        private final Runnable mAction;

        SimpleClickableSpan(int color, Runnable action) {
            mTextColor = color;
            mAction = action;
        }

        /**
         * linkColor is set before super because ClickableSpan's draw state copies linkColor into
         * the text color and adds an underline. The transparent background removes any highlight.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.linkColor = mTextColor;
            ds.bgColor = Color.TRANSPARENT;
            super.updateDrawState(ds);
        }

        @Override
        public void onClick(View widget) {
            mAction.run();
        }
    }
}
