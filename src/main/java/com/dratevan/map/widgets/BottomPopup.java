/*
 * Shows the TitlePopup menu directly above its anchor. show measures the content with no size
 * limit to learn its height, then places the popup at the anchor's screen position moved up by
 * that height.
 */
package com.dratevan.map.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * The TitlePopup menu, shown above its anchor (for anchors in a bottom bar).
 */
public class BottomPopup extends TitlePopup {

    public BottomPopup(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public void show(View anchor) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - content.getMeasuredHeight());
    }
}
