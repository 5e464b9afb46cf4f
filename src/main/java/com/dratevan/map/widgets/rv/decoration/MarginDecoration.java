/*
 * Gives every child of a RecyclerView the same offsets on all four sides, taken from one Rect that
 * the setters edit and getItemOffsets copies into each child's outRect.
 */
package com.dratevan.map.widgets.rv.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 子项目的简易间隔提供者。
 *
 * <p>
 * 在使用该类时，请将是否按照网格布局进行区分考虑。
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    
    private final Rect mMarginRect = new Rect();

    public void setMargin(int margin) {
        mMarginRect.set(margin, margin, margin, margin);
    }
    
    public void setMarginLeft(int left) {
        mMarginRect.left = left;
    }
    
    public void setMarginTop(int top) {
        mMarginRect.top = top;
    }
    
    public void setMarginRight(int right) {
        mMarginRect.right = right;
    }
    
    public void setMarginBottom(int bottom) {
        mMarginRect.bottom = bottom;
    }
    
    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Offsets of neighbours add up: with setMargin(8) in a vertical list, adjacent items are
        // 16 apart while the first and last sit 8 from the edges.
        outRect.set(mMarginRect);
    }
}
