/*
 * Backs a single-select submenu of goods attribute values, where each row is a RadioButton
 * labelled with the value's attr_value_name and checked only at SelectPosition. setSelectPosition
 * replaces the choice and redraws, and -1 means none is chosen. Items are added, cleared or
 * replaced through the list methods, none of which redraw on their own.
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

/**
 * 商品分类菜单适配器-Sub
 * 
 */
public class GoodsSubTabAdapter extends BaseAdapter {

	private List<GoodsType.AttrValue> iItems = new ArrayList<GoodsType.AttrValue>();
	/**
	 * -1 never equals a row position, so every row renders unchecked until a selection is set; the
	 * value is not reset when items change.
	 */
	private int SelectPosition = -1;
	private LayoutInflater mInflater;

	public GoodsSubTabAdapter(Context context) {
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

	public void addItem(GoodsType.AttrValue item) {
		iItems.add(item);
	}

	public void removeItems() {
		iItems.clear();
	}

	public void setListItems(List<GoodsType.AttrValue> list) {
		// Replaces the list by reference with no redraw; getCount then requires a non-null list.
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
			convertView = mInflater.inflate(R.layout.view_map_tab_item,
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

		// The label is the attribute value's name, not the value object itself.
		holder.itemRadioButton.setText(iItems.get(position).getAttr_value_name());

		return convertView;
	}

	class ViewHolder {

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
