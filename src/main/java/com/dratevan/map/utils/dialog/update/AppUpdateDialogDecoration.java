package com.dratevan.map.utils.dialog.update;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.map.R;
import com.dratevan.map.utils.dialog.DialogDecoration;
import com.dratevan.map.utils.dialog.DialogHolder;

/**
 * Content is the new version's description, scrollable when long.
 */
public class AppUpdateDialogDecoration implements DialogDecoration<DialogHolder> {
    private final String mContent;

    public AppUpdateDialogDecoration(String content) {
        mContent = content;
    }

    @Override
    public void inflateContent(@NonNull ViewGroup container) {
        LayoutInflater.from(container.getContext()).inflate(R.layout.layout_dialog_message, container);
        ((TextView) container.findViewById(R.id.message)).setText(mContent);
    }

    @Nullable
    @Override
    public DialogHolder createDialogHolder(@NonNull Dialog dialog) {
        // DialogHolder's constructor is protected, so a plain subclass is made here.
        return new DialogHolder(dialog) {
        };
    }
}
