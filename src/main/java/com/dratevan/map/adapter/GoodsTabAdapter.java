/*
 * Backs a row of goods-type tabs, each row a single radio button labelled with the type's name.
 * The adapter keeps one selected index, and getView checks only the row at that index, so only one
 * tab appears checked at a time without a RadioGroup. setSelectPosition stores the index and
 * redraws the list. addItem, removeItems and setListItems change the data without notifying, so
 * callers must trigger a refresh themselves.
 */
package com.dratevan.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.dratevan.map.R;
import com.dratevan.map.network.beans.GoodsType;

import java.util.ArrayList;
import java.util.List;

public class GoodsTabAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private List<GoodsType> iItems = new ArrayList<GoodsType>();
	/**
	 * -1 matches no row, so no tab is checked until a position is set.
	 */
	private int SelectPosition = -1;

	public GoodsTabAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getSelectPosition() {
		return SelectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.SelectPosition = selectPosition;
		// Redraw so the previously checked row is cleared and the new one is checked.
		notifyDataSetChanged();
	}

	public void addItem(GoodsType t) {
		this.iItems.add(t);
	}

	public void removeItems() {
		this.iItems.clear();
	}

	public void setListItems(List<GoodsType> iItems) {
		// Stores the caller's list reference, so later addItem and removeItems calls modify that
		// same list.
		this.iItems = iItems;
	}

	@Override
	public int getCount() {
		return iItems.size();
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public Object getItem(int position) {
		return iItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		RadioButton itemRadioButton;
		ViewHolder(View view) {
			this.itemRadioButton = (RadioButton) view.findViewById(R.id.itemRadioButton);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsTabAdapter.ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_map_tab_item, parent, false);
			holder = new GoodsTabAdapter.ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GoodsTabAdapter.ViewHolder) convertView.getTag();
		}
		// Both states are written on every bind in both branches, because a recycled row still
		// carries the checked state of its previous position.
		if (position == this.getSelectPosition()) {
			holder.itemRadioButton.setChecked(true);
			holder.itemRadioButton.setSelected(true);
		} else {
			holder.itemRadioButton.setChecked(false);
			holder.itemRadioButton.setSelected(false);
		}

		holder.itemRadioButton.setText(iItems.get(position).getName());
		return convertView;
	}
}
