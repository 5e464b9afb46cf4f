package com.dratevan.map.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-width popup at the bottom of an activity. Subclasses set mMenuView as the content view
 * and then call setWindowAttributes(); the listener is for the subclass's own buttons.
 */
public class BottomPopUpWindow extends PopupWindow {

    protected final Activity mActivity;
    protected View mMenuView;

    public BottomPopUpWindow(Activity context, View.OnClickListener listener) {
        super(context);
        mActivity = context;
    }

    protected void setWindowAttributes() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is needed for outside taps and the back key to dismiss a
        // PopupWindow on older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show() {
        // Anchored to the decor view, so the popup sits at the window bottom whatever view opened
        // it. Call setWindowAttributes() first.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
