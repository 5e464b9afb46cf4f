/*
 * Fills a dialog's content container with a message in which two inserted labels become tappable
 * links, and wraps the dialog in a plain DialogHolder. inflateContent builds the message from a
 * format string that has both labels substituted in. link() then finds each label in the finished
 * text and attaches a ClickableSpan that starts UserProtocolActivity or PrivacyActivity with the
 * tapped view's context. The spans only receive taps because LinkMovementMethod is installed on
 * the TextView afterwards.
 */
package com.dratevan.map.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.dratevan.map.R;
import com.dratevan.map.activity.PrivacyActivity;
import com.dratevan.map.activity.UserProtocolActivity;

/**
 * Consent text whose two links open the user protocol and the privacy policy.
 */
public class UserProtocolPrivacyDecoration implements DialogDecoration<DialogHolder> {

    @Override
    public void inflateContent(@NonNull ViewGroup container) {
        Context context = container.getContext();
        LayoutInflater.from(context).inflate(R.layout.layout_dialog_message, container);
        TextView message = (TextView) container.findViewById(R.id.message);

        String protocol = context.getString(R.string.utils_user_protocol_link);
        String privacy = context.getString(R.string.utils_privacy_link);
        SpannableString text = new SpannableString(
                context.getString(R.string.utils_user_protocol_privacy_content, protocol, privacy));
        link(text, protocol, UserProtocolActivity::start);
        link(text, privacy, PrivacyActivity::start);

        message.setText(text);
        message.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void link(SpannableString text, String label, Consumer<Context> open) {
        // Only the first occurrence of the label is linked. If the format string does not contain
        // the label, indexOf returns -1 and the text stays plain, so setSpan is never called with
        // a negative range.
        int start = text.toString().indexOf(label);
        if (start < 0) {
            return;
        }
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                open.accept(widget.getContext());
            }
        }, start, start + label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Nullable
    @Override
    public DialogHolder createDialogHolder(@NonNull Dialog dialog) {
        return new DialogHolder(dialog);
    }
}
