/*
 * Focusable popup whose content view is a vertical LinearLayout built in the constructor. Each
 * addAction appends a padded TextView with an ActionItem's title and left icon. Each item's click
 * first dismisses the popup and then calls whatever listener is set at that moment. show places
 * the list below the anchor with showAsDropDown.
 */
package com.dratevan.map.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down menu of ActionItems shown below an anchor. A tap closes it and reports the item
 * with its position (the order of addAction).
 */
public class TitlePopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private final Context mContext;
    private final LinearLayout mItemList;
    private OnItemOnClickListener mItemOnClickListener;

    public TitlePopup(Context context, int width, int height) {
        super(new LinearLayout(context), width, height, true);
        mContext = context;
        mItemList = (LinearLayout) getContentView();
        mItemList.setOrientation(LinearLayout.VERTICAL);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void addAction(final ActionItem action) {
        // The position is the child count before adding, so items are numbered 0, 1, 2 in
        // insertion order. It is captured once for each item.
        final int position = mItemList.getChildCount();
        // 12dp in pixels, used as the padding on every side and as the gap between icon and text.
        int pd = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        TextView itemView = new TextView(mContext);
        itemView.setText(action.mTitle);
        itemView.setTextColor(0xff333333);
        itemView.setTextSize(15);
        itemView.setGravity(Gravity.CENTER_VERTICAL);
        itemView.setPadding(pd, pd, pd, pd);
        itemView.setCompoundDrawablePadding(pd);
        itemView.setCompoundDrawablesWithIntrinsicBounds(action.mDrawable, null, null, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is read at click time, so one set after addAction still receives
                // clicks. With none set, a tap only closes the popup.
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(action, position);
                }
            }
        });
        mItemList.addView(itemView);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mItemOnClickListener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
