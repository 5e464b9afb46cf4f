/*
 * A LinearLayout declared as a click listener; its constructors only pass through to the
 * superclass, and its click handler ignores every click.
 */
package com.dratevan.map.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

public class BMapZoomControlsView extends LinearLayout implements OnClickListener{
	public BMapZoomControlsView(Context context) {
		super(context);
	}

	public BMapZoomControlsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
	}

}
