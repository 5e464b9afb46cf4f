/*
 * Backs a single-select filter submenu of strings. SelectPosition holds the one chosen row, and
 * getView checks only the RadioButton at that position. setSelectPosition replaces the choice and
 * redraws, so picking a row unchecks the previous one, while -1 leaves every row unchecked.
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

/**
 * 过滤菜单适配器-Sub
 *
 */
public class FilterSubAdapter extends BaseAdapter {

	private List<String> iItems = new ArrayList<String>();
	/**
	 * -1 equals no row position, so nothing is checked until a row is chosen; the value is kept
	 * when the items change.
	 */
	private int SelectPosition = -1;
	private LayoutInflater mInflater;

	public FilterSubAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getSelectPosition() {
		return SelectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		SelectPosition = selectPosition;
		notifyDataSetChanged();
	}

	
	public void addItem(String item) {
		iItems.add(item);
	}

	public void removeItems() {
		iItems.clear();
	}
	
	public void setListItems(List<String> list) {
		// Replaces the list by reference with no redraw, so the caller must notify; getCount here
		// requires the list to be non-null.
		iItems = list;
	}

	public int getCount() {
		return iItems.size();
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

		// Both states are reset in each branch so recycled rows lose earlier checks.
		if (position == getSelectPosition()) {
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
