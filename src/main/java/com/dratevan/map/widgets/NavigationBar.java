/*
 * Inflates widgets_navigation_bar into itself and maps clicks on its left button, title area and
 * right button to BUTTON_LEFT, BUTTON_TITLE and BUTTON_RIGHT, passed to a single
 * NavigationListener. Clicks are dropped while no listener is set. The public setters change only
 * the text, icon and visibility of the child TextViews.
 */
package com.dratevan.map.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.dratevan.map.R;

/**
 * Title bar: left (back) button, centred title with an optional small title, right button.
 * The left button shows by default; the right one shows once it gets a text or an icon.
 */
public class NavigationBar extends RelativeLayout implements View.OnClickListener {

    public static final int BUTTON_LEFT = 1;
    public static final int BUTTON_TITLE = 2;
    public static final int BUTTON_RIGHT = 3;

    public interface NavigationListener {
        void onButtonClick(int which);
    }

    private TextView mLeftBtn;
    private TextView mTitle;
    private TextView mSmallTitle;
    private TextView mRightBtn;
    private NavigationListener mListener;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widgets_navigation_bar, this, true);
        // A background given in XML is kept; only a bar without one gets the primary colour.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
        // 48dp converted to pixels, for example 96px at density 2.0.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        mLeftBtn = (TextView) findViewById(R.id.widgets_nav_left);
        mTitle = (TextView) findViewById(R.id.widgets_nav_title);
        mSmallTitle = (TextView) findViewById(R.id.widgets_nav_small_title);
        mRightBtn = (TextView) findViewById(R.id.widgets_nav_right);
        mLeftBtn.setOnClickListener(this);
        // The listener is set on the title layout, not on mTitle, so its clicks reach the final
        // else branch in onClick. Any other view given this listener would also be reported as
        // BUTTON_TITLE.
        findViewById(R.id.widgets_nav_title_layout).setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        // Views are compared by identity with the two button fields; everything else falls through
        // to BUTTON_TITLE.
        if (v == mLeftBtn) {
            mListener.onButtonClick(BUTTON_LEFT);
        } else if (v == mRightBtn) {
            mListener.onButtonClick(BUTTON_RIGHT);
        } else {
            mListener.onButtonClick(BUTTON_TITLE);
        }
    }

    public void setListener(NavigationListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        mTitle.setText(resId);
    }

    public void setSmallTitle(String smallTitle) {
        mSmallTitle.setText(smallTitle);
        // An empty or null small title is hidden with GONE, so it takes no space under the main
        // title.
        mSmallTitle.setVisibility(TextUtils.isEmpty(smallTitle) ? GONE : VISIBLE);
    }

    public void setLeftBack() {
        mLeftBtn.setText("<");
        mLeftBtn.setVisibility(VISIBLE);
    }

    public void setHideLeftButton() {
        mLeftBtn.setVisibility(GONE);
    }

    public void setLeftText(String text) {
        mLeftBtn.setText(text);
        mLeftBtn.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        // Clears any icon left by setRightButton. setRightButton clears the text the same way, so
        // text and icon never show together.
        mRightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mRightBtn.setText(text);
        mRightBtn.setVisibility(VISIBLE);
    }

    public void setRightButton(@DrawableRes int resId) {
        mRightBtn.setText(null);
        // The icon goes in the left, or start, compound slot of the right-hand button.
        mRightBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        mRightBtn.setVisibility(VISIBLE);
    }

    public View getRightButton() {
        return mRightBtn;
    }
}
