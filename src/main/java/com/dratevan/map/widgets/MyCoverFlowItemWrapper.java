/*
 * Wraps a child view and, when reflection is on, reserves space for and paints a faded,
 * upside-down copy of it below. Only the child at index 0 is measured, laid out and mirrored.
 * onMeasure splits the parent's height so that child plus gap plus ratio times child fits,
 * onLayout pins the child to the top-left, and dispatchDraw paints the mirror in an offscreen
 * layer masked by a gradient. Reflection starts disabled, with ratio and gap at zero until their
 * setters are called.
 */
package com.dratevan.map.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one cover-flow item and, when enabled, draws its mirror image below it, fading out.
 * The height given by the parent is shared between the item and its reflection.
 */
public class MyCoverFlowItemWrapper extends ViewGroup {

    private final Paint mFadePaint = new Paint();
    private boolean mReflectionEnabled = false;
    private float mReflectionRatio;
    private int mReflectionGap;

    public MyCoverFlowItemWrapper(Context context) {
        super(context);
        // DST_IN keeps what is already in the layer only where the painted gradient has alpha,
        // multiplying the reflection's alpha by the gradient's.
        mFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setReflectionEnabled(boolean reflectionEnabled) {
        mReflectionEnabled = reflectionEnabled;
        requestLayout();
    }

    public void setReflectionRatio(float reflectionRatio) {
        mReflectionRatio = reflectionRatio;
        requestLayout();
    }

    public void setReflectionGap(int reflectionGap) {
        mReflectionGap = reflectionGap;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        View child = getChildAt(0);
        int childHeightSpec = heightMeasureSpec;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // An UNSPECIFIED spec has no size to split, so the child gets the parent's spec unchanged.
        if (mReflectionEnabled && mode != MeasureSpec.UNSPECIFIED) {
            // Inverts height = child + gap + child×ratio. For example, with 300px available, a gap
            // of 20 and a ratio of 0.4, the child limit is (300-20)/1.4 = 200, and 200 + 20 + 80 =
            // 300.
            int size = (int) ((MeasureSpec.getSize(heightMeasureSpec) - mReflectionGap) / (1 + mReflectionRatio));
            childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, size), mode);
        }
        child.measure(widthMeasureSpec, childHeightSpec);
        int childHeight = child.getMeasuredHeight();
        int height = mReflectionEnabled
                ? childHeight + mReflectionGap + (int) (childHeight * mReflectionRatio) : childHeight;
        // resolveSize keeps the computed height within an AT_MOST or EXACTLY limit from the
        // parent.
        setMeasuredDimension(child.getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mReflectionEnabled || getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        int top = child.getBottom() + mReflectionGap;
        int bottom = top + (int) (child.getHeight() * mReflectionRatio);
        // A ratio of zero or below, or a child with zero height, leaves no rows to draw, so no
        // layer is made.
        if (bottom <= top) {
            return;
        }
        // The offscreen layer makes DST_IN fade only the reflection, not the item already drawn
        // above it. The layer's bounds also cut the copy off at bottom.
        int layer = canvas.saveLayer(0, top, getWidth(), bottom, null);
        // Mirror the item around the line between it and its reflection.
        canvas.save();
        // Translating by top + bottom and then flipping maps child y to top + bottom − y. The
        // child's bottom edge lands at top and its top edge at top + bottom, so the copy starts
        // gap pixels below the item.
        canvas.translate(0, top + child.getBottom());
        canvas.scale(1, -1);
        drawChild(canvas, child, getDrawingTime());
        canvas.restore();
        mFadePaint.setShader(new LinearGradient(0, top, 0, bottom, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        canvas.drawRect(0, top, getWidth(), bottom, mFadePaint);
        canvas.restoreToCount(layer);
    }
}
