/*
 * Puts a horizontal progress bar with a percentage label into a DialogBuilder dialog; its holder
 * updates both from a fraction.
 */
package com.dratevan.map.utils.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.map.R;

import java.util.Locale;

public class HorizontalProgressDialogDecoration implements DialogDecoration<HorizontalProgressDialogDecoration.Holder> {
    @Override
    public void inflateContent(@NonNull ViewGroup container) {
        LayoutInflater.from(container.getContext()).inflate(R.layout.layout_dialog_horizontal_progress, container);
    }

    @Nullable
    @Override
    public Holder createDialogHolder(@NonNull Dialog dialog) {
        return new Holder(dialog);
    }

    public static class Holder extends DialogHolder {
        private final ProgressBar mProgress;
        private final TextView mPercentage;

        Holder(Dialog dialog) {
            super(dialog);
            mProgress = (ProgressBar) dialog.findViewById(R.id.progress);
            mPercentage = (TextView) dialog.findViewById(R.id.percentage);

            mProgress.setMax(MAX_PROGRESS);
        }

        /**
         * Takes a fraction from 0 to 1: 0.4567 sets the bar to (int)456.7 = 456 of 1000 and the
         * label to "45.7%".
         */
        public void updateProgress(float percentage) {
            mProgress.setProgress((int) (percentage * MAX_PROGRESS));
            mPercentage.setText(String.format(Locale.CHINA, PERCENTAGE_FORMAT, percentage * 100f));
        }
    }

    /**
     * A scale of 1000 gives the bar 0.1% steps, matching the one decimal shown in the label.
     */
    private static final int MAX_PROGRESS = 1000;
    private static final String PERCENTAGE_FORMAT = "%.1f%%";
}
