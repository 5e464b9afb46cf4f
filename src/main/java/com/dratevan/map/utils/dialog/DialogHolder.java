/*
 * Wraps a shown dialog and exposes its title and its negative and positive buttons for changes
 * after show. Subclasses add access to decoration-specific views.
 */
package com.dratevan.map.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dratevan.map.R;
import com.dratevan.map.utils.SoftKeyboard;

public class DialogHolder {
    private final Dialog mDialog;
    private final TextView mTitle;
    private final Button mNegativeButton;
    private final Button mPositiveButton;

    /**
     * The views are looked up once, by id, on a dialog that DialogBuilder has already shown; the
     * neutral button is not kept.
     */
    protected DialogHolder(@NonNull Dialog dialog) {
        mDialog = dialog;
        mTitle = (TextView) dialog.findViewById(R.id.title);
        mNegativeButton = (Button) dialog.findViewById(R.id.negative);
        mPositiveButton = (Button) dialog.findViewById(R.id.positive);
    }

    public final void setTitle(@StringRes int title) {
        mTitle.setText(title);
    }

    public final void enableNegativeButton(boolean enable) {
        mNegativeButton.setEnabled(enable);
    }

    public final void setNegativeButtonTextSize(@DimenRes int textSize) {
        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to keep it from
        // being scaled a second time.
        float size = mDialog.getContext().getResources().getDimension(textSize);
        mNegativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public final void setNegativeButtonTextColor(@ColorRes int textColor) {
        // Resolves the color resource to a packed ARGB value through the dialog's context.
        int color = mDialog.getContext().getResources().getColor(textColor);
        mNegativeButton.setTextColor(color);
    }

    public final void setNegativeButtonBackgroundColor(@ColorRes int backgroundColor) {
        int color = mDialog.getContext().getResources().getColor(backgroundColor);
        mNegativeButton.setBackgroundColor(color);
    }

    public final void enablePositiveButton(boolean enable) {
        mPositiveButton.setEnabled(enable);
    }

    public final void setPositiveButtonTextSize(@DimenRes int textSize) {
        float size = mDialog.getContext().getResources().getDimension(textSize);
        mPositiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public final void setPositiveButtonTextColor(@ColorRes int textColor) {
        int color = mDialog.getContext().getResources().getColor(textColor);
        mPositiveButton.setTextColor(color);
    }

    public final void setPositiveButtonBackgroundColor(@ColorRes int backgroundColor) {
        int color = mDialog.getContext().getResources().getColor(backgroundColor);
        mPositiveButton.setBackgroundColor(color);
    }

    public final void setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
    }

    public final void dismiss() {
        Context context = mDialog.getContext();
        // The keyboard is hidden through the title view while the dialog is still showing, and
        // only then is the dialog dismissed.
        SoftKeyboard.hide(context, mTitle);
        mDialog.dismiss();
    }
}
