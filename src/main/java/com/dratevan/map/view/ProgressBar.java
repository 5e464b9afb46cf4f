/*
 * Wraps an overlay layout that holds a spinner and an optional text as a reference-counted busy
 * indicator. Each show raises a counter and makes the overlay visible, and the overlay stays up
 * until every show has been matched by a dismiss.
 */
package com.dratevan.map.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dratevan.map.R;
import com.dratevan.map.utils.log.L;

import java.util.concurrent.atomic.AtomicInteger;

public class ProgressBar {

  private static final String TAG = "progress";

  public ProgressBar(@NonNull ViewGroup layout) {
    Context context = layout.getContext();

    mLayout = layout;
    // Returning true consumes every touch, so taps do not reach the views beneath the overlay.
    mLayout.setOnTouchListener((view, event) -> true);

    mMessage = layout.findViewById(R.id.text);

    android.widget.ProgressBar progress = layout.findViewById(R.id.progress);
    Drawable indeterminate = progress.getIndeterminateDrawable();
    if (indeterminate != null) {
      // Tints the indeterminate spinner with the primary color; without an indeterminate drawable,
      // the default look stays.
      indeterminate.setColorFilter(context.getResources().getColor(R.color.colorPrimary),
          PorterDuff.Mode.SRC_IN);
    }
  }

  private final ViewGroup mLayout;
  private final TextView mMessage;

  /**
   * Number of unmatched shows: show, show, dismiss leaves 1, and the overlay stays visible until
   * the second dismiss.
   */
  private AtomicInteger mCount = new AtomicInteger(0);

  @MainThread
  public boolean isShowing() {
    return mLayout.getVisibility() == View.VISIBLE;
  }

  @MainThread
  public void show() {
    mCount.incrementAndGet();
    // A show without text hides any text left from an earlier show(messageId).
    mMessage.setVisibility(View.GONE);
    mLayout.setVisibility(View.VISIBLE);
  }

  @MainThread
  public void show(@StringRes int messageId) {
    mCount.incrementAndGet();
    mMessage.setText(messageId);
    mMessage.setVisibility(View.VISIBLE);
    mLayout.setVisibility(View.VISIBLE);
  }

  @MainThread
  public void dismiss() {
    int count = mCount.decrementAndGet();
    // Hides only when the count returns to exactly 0; extra dismisses are logged and the count goes
    // back to 0, so a later show is hidden by its own dismiss.
    if (count == 0) {
      mLayout.setVisibility(View.GONE);
    } else if (count < 0) {
      L.e(TAG, "dismiss too much times");
      mCount.set(0);
    }
  }
}
