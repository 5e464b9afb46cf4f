/*
 * Adapts a list of area entries for a spinner or list, showing each area's name in a single-text
 * row. Data arrives through setDatas, which stores the list without notifying. Until a list is
 * set, getCount reports 0.
 */
package com.dratevan.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.network.beans.AreaList;

import java.util.List;

public class InvoiceAddSpinnerAdapter extends BaseAdapter {
	private List<AreaList.Area> datas;
	private LayoutInflater inflater;

	public InvoiceAddSpinnerAdapter(Context context) {
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return datas==null? 0:datas.size();
	}

	@Override
	public Object getItem(int position) {
		
		// There is no null check here, so it is only valid while getCount is positive.
		return datas.get(position);
	}
	
	public List<AreaList.Area> getDatas(){
		return datas;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView ==null){
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.listivew_item, null);						
			viewHolder.txt_title=(TextView) convertView.findViewById(R.id.searchKeyWord);			
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		AreaList.Area area=datas.get(position);
		// Only the area name is shown; the row's position is used as its id.
		viewHolder.txt_title.setText(area.getArea_name());
		
		
		return convertView;
	}

	public class ViewHolder {
		TextView txt_title; // 城市名字
		
	}

	public void setDatas(List<AreaList.Area> datas) {
		// The view does not see the new list until the caller triggers a refresh.
		this.datas = datas;
		
	}

}
