/*
 * A DialogDecoration whose content is one TextView. inflateContent inflates the message layout
 * into the given container and fills its message view, and createDialogHolder wraps the dialog in
 * a plain DialogHolder.
 */
package com.dratevan.map.utils.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dratevan.map.R;

/**
 * Content is a single message text, from a string resource or given as text.
 */
public class MessageDialogDecoration implements DialogDecoration<DialogHolder> {
    @StringRes
    private final int mMessage;
    private final CharSequence mText;

    public MessageDialogDecoration(@StringRes int message) {
        mMessage = message;
        mText = null;
    }

    /**
     * Protected, so only subclasses and this package pass literal text. Text given here takes
     * priority over the resource in inflateContent.
     */
    protected MessageDialogDecoration(CharSequence text) {
        mMessage = 0;
        mText = text;
    }

    @Override
    public void inflateContent(@NonNull ViewGroup container) {
        // Passing the container as root attaches the inflated layout to it, which is why the
        // findViewById on the container below finds the message view.
        LayoutInflater.from(container.getContext()).inflate(R.layout.layout_dialog_message, container);
        TextView message = container.findViewById(R.id.message);
        if (mText != null) {
            message.setText(mText);
        } else {
            message.setText(mMessage);
        }
    }

    @Nullable
    @Override
    public DialogHolder createDialogHolder(@NonNull Dialog dialog) {
        // No extra views need binding, so the base holder is enough.
        return new DialogHolder(dialog);
    }
}
