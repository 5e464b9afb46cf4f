/*
 * Gallery that scales and fades each child according to how far its centre is from the gallery's
 * horizontal centre, using static child transformations that the constructor turns on. The three
 * reflection fields are only stored here. Each setter requests a new layout so that a change takes
 * effect on the next pass.
 */
package com.dratevan.map.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery whose items shrink and fade with their distance from the centre. Items come from a
 * MyCoverFlowAdapter, which applies the reflection settings of this view to each item.
 */
public class MyCoverFlow extends Gallery {

    private static final float MIN_SCALE = 0.7f;
    private static final float MIN_ALPHA = 0.5f;

    private boolean mReflectionEnabled = false;
    private float mReflectionRatio = 0.4f;
    private int mReflectionGap = 20;

    public MyCoverFlow(Context context) {
        this(context, null);
    }

    public MyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this flag the Gallery never calls getChildStaticTransformation, and items are
        // drawn unscaled and fully opaque.
        setStaticTransformationsEnabled(true);
    }

    public boolean isReflectionEnabled() {
        return mReflectionEnabled;
    }

    public void setReflectionEnabled(boolean reflectionEnabled) {
        mReflectionEnabled = reflectionEnabled;
        requestLayout();
    }

    public float getReflectionRatio() {
        return mReflectionRatio;
    }

    public void setReflectionRatio(float reflectionRatio) {
        mReflectionRatio = reflectionRatio;
        requestLayout();
    }

    public int getReflectionGap() {
        return mReflectionGap;
    }

    public void setReflectionGap(int reflectionGap) {
        mReflectionGap = reflectionGap;
        requestLayout();
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float center = getWidth() / 2f;
        float childCenter = child.getLeft() + child.getWidth() / 2f;
        // The distance is normalised to 0..1 and clamped at 1. Using max(1, center) avoids
        // dividing by zero before the view has a width. For example, with a width of 400 and a
        // child centred at 300, the offset is 0.5, the scale 0.85 and the alpha 0.75.
        float offset = Math.min(1f, Math.abs(childCenter - center) / Math.max(1f, center));
        float scale = 1f - (1f - MIN_SCALE) * offset;

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - (1f - MIN_ALPHA) * offset);
        Matrix matrix = t.getMatrix();
        // Scaling about the child's own centre keeps shrunk items centred in their slots.
        matrix.setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
        // Returning true tells the Gallery to apply the filled transformation when it draws this
        // child.
        return true;
    }
}
