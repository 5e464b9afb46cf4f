/*
 * Serves as the base adapter for MyCoverFlow. It wraps every item view from a subclass in a
 * MyCoverFlowItemWrapper that carries the cover flow's reflection settings. getView is final, so
 * every item passes through the wrapper. Subclasses only build the inner view in getCoverFlowItem.
 */
package com.dratevan.map.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class MyCoverFlowAdapter extends BaseAdapter {

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The parent must be a MyCoverFlow. Any other parent makes this cast throw
		// ClassCastException.
		MyCoverFlow coverFlow = (MyCoverFlow) parent;
		MyCoverFlowItemWrapper wrapper;

		View originalChild;
		if (convertView == null) {
			wrapper = new MyCoverFlowItemWrapper(parent.getContext());
			originalChild = null;
		} else {
			wrapper = (MyCoverFlowItemWrapper) convertView;
			// The old inner view is taken out and detached before it is offered for reuse, because
			// a view that still has a parent cannot be added to the wrapper again.
			originalChild = wrapper.getChildAt(0);
			wrapper.removeAllViews();
		}

		View child = getCoverFlowItem(position, originalChild, parent);
		if (child == null) {
			throw new NullPointerException("getCoverFlowItem() was expected to return a view, but null was returned.");
		}

		boolean isReflectionEnabled = coverFlow.isReflectionEnabled();
		wrapper.setReflectionEnabled(isReflectionEnabled);
		// Gap and ratio are copied only when reflection is enabled. A recycled wrapper keeps its
		// old values while reflection is off.
		if (isReflectionEnabled) {
			wrapper.setReflectionGap(coverFlow.getReflectionGap());
			wrapper.setReflectionRatio(coverFlow.getReflectionRatio());
		}

		wrapper.addView(child);
		// The wrapper takes the child's layout params, so the cover flow sizes each item as the
		// subclass laid it out.
		wrapper.setLayoutParams(child.getLayoutParams());

		return wrapper;
	}
	
	// 布局最终由下面的方法决定
	public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);

}
