/*
 * Backs a multi-select filter menu of plain strings, where each row is a RadioButton whose checked
 * and selected states mirror whether its position is in the SelectPosition list. setSelectPosition
 * toggles one position and redraws. clearSelectPosition empties the set without redrawing, so a
 * caller should notify afterwards.
 */
package com.dratevan.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.dratevan.map.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter {

	private List<String> iItems = new ArrayList<String>();
	/**
	 * Selected row positions, with no duplicates because toggling removes an existing entry; they
	 * are not shifted when items are added, removed or replaced.
	 */
	private ArrayList<Integer> SelectPosition = new ArrayList<Integer>();
	private LayoutInflater mInflater;

	
	
	public FilterAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns the live list, so a caller's changes alter the selection directly.
	 */
	public ArrayList<Integer> getSelectPosition() {
		return SelectPosition;
	}
	
	public void clearSelectPosition()
	{
		SelectPosition.clear();
	}

	// Toggles the position in the multi-selection
	public void setSelectPosition(int selectPosition) {
		if(getSelectPosition().contains(selectPosition))
		{
			// Boxing is needed because remove(int) would drop the element at that index. For
			// example, with [5, 2] toggling 2 must remove the value 2, not index 2, which does not
			// exist.
			SelectPosition.remove(Integer.valueOf(selectPosition));
		}
		else{
			SelectPosition.add(selectPosition);
		}
		notifyDataSetChanged();
		
	}

	public void addItem(String item) {
		iItems.add(item);
	}

	public void removeItems() {
		iItems.clear();
	}
	
	public void setListItems(List<String> list) {
		// Replaces the backing list by reference without redrawing, so the caller must notify;
		// selected positions then refer to rows of the new list.
		iItems = list;
	}

	public int getCount() {
		// A null list set through setListItems counts as empty.
		return (iItems == null) ? 0 : iItems.size();
	}

	public Object getItem(int position) {
		return iItems.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_custom_usefor_item,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Both states are set in each branch because a recycled row may still carry an earlier
		// row's check.
		if (getSelectPosition().contains(position)) {
			holder.itemRadioButton.setChecked(true);
			holder.itemRadioButton.setSelected(true);
		} else {
			holder.itemRadioButton.setChecked(false);
			holder.itemRadioButton.setSelected(false);
		}

		holder.itemRadioButton.setText(iItems.get(position));

		return convertView;
	}

	static class ViewHolder {

		RadioButton itemRadioButton;

		ViewHolder(View v) {
			this.itemRadioButton = (RadioButton) v
					.findViewById(R.id.itemRadioButton);
		}
	}
	
	public boolean areAllItemsSelectable() {
		return false;
	}
}
