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
 * Content is a single message text.
 */
public class MessageDialogDecoration implements DialogDecoration<DialogHolder> {
    @StringRes
    private final int mMessage;

    public MessageDialogDecoration(@StringRes int message) {
        mMessage = message;
    }

    @Override
    public void inflateContent(@NonNull ViewGroup container) {
        LayoutInflater.from(container.getContext()).inflate(R.layout.layout_dialog_message, container);
        ((TextView) container.findViewById(R.id.message)).setText(mMessage);
    }

    @Nullable
    @Override
    public DialogHolder createDialogHolder(@NonNull Dialog dialog) {
        return new DialogHolder(dialog);
    }
}
