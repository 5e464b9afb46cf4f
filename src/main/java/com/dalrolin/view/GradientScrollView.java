/*
 * A ScrollView that turns its vertical scroll offset into an alpha grade for a bound Gradually
 * bar. It also forwards every scroll change to an optional listener. The bar supplies its height
 * through syncDimention, and that height sets how far the user must scroll to reach the end of the
 * fade.
 */
package com.dalrolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dalrolin.inter.Gradually;
import com.dalrolin.inter.SyncGradually;

public class GradientScrollView extends ScrollView implements SyncGradually {
    private int height_actionBar,width_actionBar;
    private Gradually actionBar;

    public int getHeight_actionBar() {
        return height_actionBar;
    }

    public int getWidth_actionBar() {
        return width_actionBar;
    }

    /**
     * 加入一个指针
     *
     * 实现actionBar渐变实现
     *
     * 解决action bar高度部分
     * */



    public GradientScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GradientScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GradientScrollView(Context context) {
        this(context,null);
    }

    public void bind(Gradually actionBar){
        this.actionBar=actionBar;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(this.actionBar!=null) {
            // Fades linearly over one bar height. With a height of 200, offset 0 gives 255, offset
            // 100 gives 100*255/200 = 127, and 200 or more gives 0. While the height is still 0,
            // any offset of 0 or more takes the first branch, so no division by zero happens.
            int val = t>= height_actionBar ? 0 : (height_actionBar - t)*0xff / height_actionBar;
            this.actionBar.setGrade(val);
        }
        if(listener!=null)
            listener.onScrollChanged(l,t,oldl,oldt);
    }

    private onScrollChangedListener listener;
    public interface onScrollChangedListener{
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public void setOnScrollChangedListener(onScrollChangedListener listener){
        this.listener=listener;
    }

    @Override
    public void syncDimention(int height, int width) {
        // Set by the bar's onDraw, so the height stays 0 until the bar has drawn.
        height_actionBar=height;
        width_actionBar=width;
    }
}
