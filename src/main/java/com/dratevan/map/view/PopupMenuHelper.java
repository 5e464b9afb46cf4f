/*
 * Base for popup menus: the constructor inflates the subclass's layout, lets the subclass wire its
 * views and places them in a focusable PopupWindow with a transparent background. It then measures
 * the content right away, so callers can read its size and work out offsets before showing it. The
 * same window serves every show and dismiss.
 */
package com.dratevan.map.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;

public abstract class PopupMenuHelper {

  private final PopupWindow mWindow;

  protected PopupMenuHelper(@NonNull Context context) {
    mWindow = new PopupWindow(context);
    mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
    mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

    // layoutId and onViewCreated run inside this constructor, before any subclass field
    // initializer or constructor body, so their implementations must not depend on subclass state.
    View contentView =
        LayoutInflater.from(context).inflate(layoutId(), null);
    onViewCreated(contentView);
    mWindow.setContentView(contentView);

    mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    mWindow.setOutsideTouchable(false);
    mWindow.setFocusable(true);

    // Both dimensions are WRAP_CONTENT, so both specs become unspecified and the content reports
    // its natural size.
    contentView.measure(
        makeMeasureSpec(mWindow.getWidth()),
        makeMeasureSpec(mWindow.getHeight())
    );
  }

  @LayoutRes
  protected abstract int layoutId();

  protected abstract void onViewCreated(View view);

  public int getMenuMeasuredWidth() {
    return mWindow.getContentView().getMeasuredWidth();
  }

  public int getMenuMeasuredHeight() {
    return mWindow.getContentView().getMeasuredHeight();
  }

  public void showAsDropDown(View anchor, int xOff, int yOff) {
    mWindow.showAsDropDown(anchor, xOff, yOff);
  }

  public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
    PopupWindowCompat.showAsDropDown(mWindow, anchor, xOff, yOff, gravity);
  }

  public void dismiss() {
    mWindow.dismiss();
  }

  /**
   * WRAP_CONTENT (-2) becomes an UNSPECIFIED spec; any other value is taken as an exact
   * size.
   */
  private int makeMeasureSpec(int raw) {
    return MeasureSpec.makeMeasureSpec(
        MeasureSpec.getSize(raw),
        raw == WindowManager.LayoutParams.WRAP_CONTENT ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
  }
}
