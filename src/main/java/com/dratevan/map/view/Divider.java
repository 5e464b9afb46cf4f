/*
 * View whose size comes only from exact measure specs and otherwise collapses to zero, drawing
 * nothing beyond the standard View background.
 */
package com.dratevan.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Divider extends View {
  public Divider(Context context) {
    super(context);
  }

  public Divider(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Divider(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(getMeasuredSize(widthMeasureSpec), getMeasuredSize(heightMeasureSpec));
  }

  private int getMeasuredSize(int measureSpec) {
    int mode = MeasureSpec.getMode(measureSpec);
    if (mode == MeasureSpec.EXACTLY) {
      return MeasureSpec.getSize(measureSpec);
    }
    // Any non-exact spec gives zero: wrap_content under an AT_MOST parent spec of 500 yields 0, so
    // each dimension needs a fixed or exactly resolved size to be visible.
    return 0;
  }
}
