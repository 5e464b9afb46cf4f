/*
 * A RelativeLayout whose background is a fixed RGB colour with a changing alpha. The scroll view
 * it is bound to calls setGrade. On each draw, the bar reports its own size back to that scroll
 * view, which then uses the height as the fade distance.
 */
package com.dalrolin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dalrolin.inter.Gradually;
import com.dalrolin.inter.SyncGradually;

public class GradientActionBar extends RelativeLayout implements Gradually {

    private int red=255,blue=255,green=255,gradientStyle=0;
    private SyncGradually scrollView;

    /**
     * 重写布局
     * 利用alpha，实现渐变
     * */


    public GradientActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GradientActionBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GradientActionBar(Context context) {
        this(context,null);
    }

    @Override
    public void setGrade(int grade) {
        // Style 0 uses the grade as the alpha, so 255 is opaque. Any other style inverts it: a
        // grade of 200 gives an alpha of 55.
        grade=gradientStyle==0?grade:255-grade;
        this.setBackgroundColor(Color.argb(grade,red,green,blue));
    }

    @Override
    public void setGradeColor(int red,int green, int blue) {
        // The starting alpha matches a grade of 255, the value at scroll offset 0. Style 0 starts
        // opaque and any other style starts transparent.
        int grade=gradientStyle==0?255:0;
        this.red=red;this.green=green;this.blue=blue;
        this.setBackgroundColor(Color.argb(grade,red,green,blue));

    }

    public void bind(SyncGradually scrollView, int gradientStyle){
        this.scrollView = scrollView;
        this.gradientStyle=gradientStyle;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Passes the current height and width on every draw, so the scroll view's fade distance
        // follows the bar's size.
        if(scrollView!=null)
            scrollView.syncDimention(this.getHeight(),this.getWidth());
    }
}
