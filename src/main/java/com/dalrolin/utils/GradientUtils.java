/*
 * Holds a colour and fade style, then wires a GradientScrollView and a GradientActionBar to each
 * other so that scrolling changes the bar's background alpha.
 */
package com.dalrolin.utils;

import com.dalrolin.view.GradientActionBar;
import com.dalrolin.view.GradientScrollView;

public class GradientUtils {
    private int red=255,green=255,blue=255,gradientStyle=0;

    public GradientUtils setColorMode(int style,int red,int green,int blue){
        this.gradientStyle=style;
        this.red=red;
        this.green=green;
        this.blue=blue;
        return this;
    }

    /**
     * The style is handed to the bar before setGradeColor runs, because setGradeColor reads
     * gradientStyle to pick the starting alpha.
     */
    public void bind(GradientActionBar actionBar, GradientScrollView scrollView){
        scrollView.bind(actionBar);
        actionBar.bind(scrollView,gradientStyle);
        actionBar.setGradeColor(red,green,blue);

    }
}
