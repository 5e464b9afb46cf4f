/*
 * Supplies a DialogBuilder dialog's theme, inflates its custom content into the container, then
 * wraps the shown dialog in a typed holder.
 */
package com.dratevan.map.utils.dialog;

import android.app.Dialog;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.dratevan.map.R;

public interface DialogDecoration<H extends DialogHolder> {
    @StyleRes
    default int getStyle() {
        return getDefaultStyle();
    }

    static int getDefaultStyle() {
        return R.style.AlertDialogTheme;
    }

    void inflateContent(@NonNull ViewGroup container);

    @Nullable
    H createDialogHolder(@NonNull Dialog dialog);
}
