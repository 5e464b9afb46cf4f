/*
 * Collects dialog settings through chained calls, then show() builds, shows and wires an
 * AlertDialog around a simple layout. An optional decoration picks the theme, fills the layout's
 * content container before the dialog is built, and wraps the shown dialog in a typed holder that
 * is handed to button callbacks and returned. Buttons appear only when given text, and one shared
 * click handler dispatches by view id and decides whether to dismiss.
 */
package com.dratevan.map.utils.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import com.dratevan.map.R;

/**
 * AlertDialog构造器，可创建常用样式的AlertDialog
 */
public class DialogBuilder<DH extends DialogHolder> {
    private final ContextThemeWrapper mContext;

    /**
     * The window animation is applied only after animate() has been called; the default style is
     * used unless animate(int) supplies another.
     */
    private boolean mNeedAnimation = false;
    private int mAnimation = R.style.DefaultDialogAnimation;
    /**
     * 0 means unset: the title and each button are filled in and made visible only when their
     * resource id is nonzero.
     */
    private int mTitle = 0;
    private int mPositiveBtnText = 0;
    private int mNeutralBtnText = 0;
    private int mNegativeBtnText = 0;
    private DialogDecoration<DH> mDecoration;

    private OnClickListener<DH> mOnPositiveButtonClickListener;
    private OnClickListener<DH> mOnNeutralButtonClickListener;
    private OnClickListener<DH> mOnNegativeButtonClickListener;
    private OnShowListener mOnShowListener;
    private OnDismissListener mOnDismissListener;

    /**
     * When this is false and a holder exists, a button click leaves the dialog open, and the
     * callback has to close it, for example through the holder's dismiss().
     */
    private boolean mAutoDismiss = false;
    /**
     * Both cancel settings are off by default, so back presses and outside touches do not close
     * the dialog unless the caller opts in.
     */
    private boolean mCancelable = false;
    private boolean mCanceledOnTouchOutside = false;

    public DialogBuilder(ContextThemeWrapper context) {
        mContext = context;
    }

    public DialogBuilder<DH> animate() {
        mNeedAnimation = true;
        return this;
    }

    public DialogBuilder<DH> animate(@StyleRes int animation) {
        mNeedAnimation = true;
        mAnimation = animation;
        return this;
    }

    public DialogBuilder<DH> title(@StringRes int title) {
        mTitle = title;
        return this;
    }

    public DialogBuilder<DH> decorate(DialogDecoration<DH> decoration) {
        mDecoration = decoration;
        return this;
    }

    public DialogBuilder<DH> positiveButton(@StringRes int text) {
        mPositiveBtnText = text;
        return this;
    }

    /**
     * The listener is called only when the decoration returned a non-null holder.
     */
    public DialogBuilder<DH> positiveButton(@StringRes int text, OnClickListener<DH> listener) {
        mPositiveBtnText = text;
        mOnPositiveButtonClickListener = listener;

        return this;
    }

    public DialogBuilder<DH> neutralButton(@StringRes int text) {
        mNeutralBtnText = text;
        return this;
    }

    public DialogBuilder<DH> neutralButton(@StringRes int text, OnClickListener<DH> listener) {
        mNeutralBtnText = text;
        mOnNeutralButtonClickListener = listener;

        return this;
    }

    public DialogBuilder<DH> negativeButton(@StringRes int text) {
        mNegativeBtnText = text;
        return this;
    }

    public DialogBuilder<DH> negativeButton(@StringRes int text, OnClickListener<DH> listener) {
        mNegativeBtnText = text;
        mOnNegativeButtonClickListener = listener;

        return this;
    }

    public DialogBuilder<DH> onShow(OnShowListener listener) {
        mOnShowListener = listener;
        return this;
    }

    public DialogBuilder<DH> onDismiss(OnDismissListener onDismiss) {
        mOnDismissListener = onDismiss;
        return this;
    }

    public DialogBuilder<DH> cancelable() {
        mCancelable = true;
        return this;
    }

    public DialogBuilder<DH> canceledOnTouchOutside() {
        mCanceledOnTouchOutside = true;
        return this;
    }

    public DialogBuilder<DH> autoDismiss() {
        mAutoDismiss = true;
        return this;
    }

    public DH show() {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        View contentView = inflater.inflate(R.layout.layout_simple_dialog, null);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        // Visibility is only ever switched on here, never off.
        if (title != null && mTitle != 0) {
            title.setText(mTitle);
            title.setVisibility(View.VISIBLE);
        }

        final int style;
        // The decoration chooses the theme and inflates its views into the content container
        // before the AlertDialog is created, so they become part of the dialog's view.
        if (mDecoration != null) {
            style = mDecoration.getStyle();
            ViewGroup container = (ViewGroup) contentView.findViewById(R.id.content);
            mDecoration.inflateContent(container);
        } else {
            style = DialogDecoration.getDefaultStyle();
        }

        final AlertDialog dialog = new AlertDialog.Builder(mContext, style).setView(contentView).create();

        if (mOnShowListener != null) {
            // The builder's listener types take no arguments, so the DialogInterface argument is
            // dropped.
            dialog.setOnShowListener(a -> mOnShowListener.onShow());
        }

        Window window = dialog.getWindow();
        if (window != null && mNeedAnimation) {
            window.setWindowAnimations(mAnimation);
        }

        // The holder and the button lookups below go through dialog.findViewById, which finds the
        // layout's views once the dialog has installed its content on being shown.
        dialog.show();

        final DH holder;
        if (mDecoration != null) {
            holder = mDecoration.createDialogHolder(dialog);
        } else {
            holder = null;
        }

        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        // The DialogInterface argument is dropped here as well.
        if (mOnDismissListener != null) dialog.setOnDismissListener(a -> mOnDismissListener.onDismiss());

        View.OnClickListener listener = new View.OnClickListener() {
            // These values are copied at show time, so builder calls made after show() do not
            // change the dialog already on screen.
            private final Dialog mDialog = dialog;
            private final OnClickListener<DH> mOnNegativeButtonClickListener = DialogBuilder.this.mOnNegativeButtonClickListener;
            private final OnClickListener<DH> mOnNeutralButtonClickListener = DialogBuilder.this.mOnNeutralButtonClickListener;
            private final OnClickListener<DH> mOnPositiveButtonClickListener = DialogBuilder.this.mOnPositiveButtonClickListener;
            private final boolean mAutoDismiss = DialogBuilder.this.mAutoDismiss;

            @Override
            public void onClick(View v) {
                // Dispatch is by view id, since the same handler is attached to all three buttons;
                // callbacks are skipped when there is no holder.
                switch (v.getId()) {
                    case R.id.negative:
                        if (mOnNegativeButtonClickListener != null && holder != null) {
                            mOnNegativeButtonClickListener.onClick(holder, DialogInterface.BUTTON_NEGATIVE);
                        }
                        break;
                    case R.id.neutral:
                        if (mOnNeutralButtonClickListener != null && holder != null) {
                            mOnNeutralButtonClickListener.onClick(holder, DialogInterface.BUTTON_NEUTRAL);
                        }
                        break;
                    case R.id.positive:
                        if (mOnPositiveButtonClickListener != null && holder != null) {
                            mOnPositiveButtonClickListener.onClick(holder, DialogInterface.BUTTON_POSITIVE);
                        }
                        break;
                    default:
                        break;
                }

                // Without a holder no callback can run, so any button click closes the dialog;
                // with a holder it closes only when autoDismiss() was called.
                if (mAutoDismiss || holder == null) {
                    mDialog.dismiss();
                }
            }
        };

        boolean showNegative = false;
        boolean showNeutral = false;
        boolean showPositive = false;

        Button negative = (Button) dialog.findViewById(R.id.negative);
        // A button is shown only when the layout contains it and it was given text.
        if (negative != null && mNegativeBtnText != 0) {
            showNegative = true;
            negative.setText(mNegativeBtnText);
            negative.setOnClickListener(listener);
            negative.setVisibility(View.VISIBLE);
        }
        Button neutral = (Button) dialog.findViewById(R.id.neutral);
        if (neutral != null && mNeutralBtnText != 0) {
            showNeutral = true;
            neutral.setText(mNeutralBtnText);
            neutral.setOnClickListener(listener);
            neutral.setVisibility(View.VISIBLE);
        }
        Button positive = (Button) dialog.findViewById(R.id.positive);
        if (positive != null && mPositiveBtnText != 0) {
            showPositive = true;
            positive.setText(mPositiveBtnText);
            positive.setOnClickListener(listener);
            positive.setVisibility(View.VISIBLE);
        }

        // Any visible button reveals the panel and its top divider; divider1 separates negative
        // from the rest and divider2 separates neutral from positive, so negative plus positive
        // alone shows divider1 but not divider2.
        if (showNegative || showNeutral || showPositive) {
            View buttonPanel = dialog.findViewById(R.id.button_panel);
            if (buttonPanel != null) {
                buttonPanel.setVisibility(View.VISIBLE);
            }
            View divider = dialog.findViewById(R.id.divider);
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
            if (showNegative && (showNeutral || showPositive)) {
                View divider1 = dialog.findViewById(R.id.divider1);
                if (divider1 != null) {
                    divider1.setVisibility(View.VISIBLE);
                }
            }
            if (showNeutral && showPositive) {
                View divider2 = dialog.findViewById(R.id.divider2);
                if (divider2 != null) {
                    divider2.setVisibility(View.VISIBLE);
                }
            }
        }

        // Null when no decoration was set or when the decoration returned no holder.
        return holder;
    }
}
