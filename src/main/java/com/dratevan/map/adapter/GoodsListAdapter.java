/*
 * Lists goods, one recycled row per Goods, showing the image through Glide, the name, price,
 * creation time, sales count, store and address. getView builds a summary line from the map area
 * plus at most one attribute, either scale or resolution, taken from the goods' attribute list.
 * The list is held by reference, and getItem returns its entries directly.
 */
package com.dratevan.map.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.network.beans.Goods;
import com.dratevan.map.network.beans.GoodsAttr;
import com.dratevan.map.utils.Utils;
import com.dratevan.map.utils.glide.GlideApp;
import com.dratevan.map.widgets.hilistview.HiAdapter;

import java.util.List;

public class GoodsListAdapter extends HiAdapter {
	
	private Context context;
	private List<Goods> list;
	private View.OnClickListener listener;

	public GoodsListAdapter(Context context, List<Goods> list) {
		this.context = context;
		this.list = list;
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		};
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private static class ViewHolder {
		LinearLayout positionView;
		ImageView iconImageView;
		TextView nameTextView;
		TextView jingleTextView;
		TextView rateTextView;
		TextView goodsCreateTimeTextView;
		TextView goodsSaleNumTextView;
		TextView goodsPriceTextView;
		TextView goodsStoreTextView;
		TextView positionTextView;
		RatingBar ratingBar;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_goods_list, null, false);
			holder = new ViewHolder();
			holder.positionView = (LinearLayout) convertView
					.findViewById(R.id.goods_position_view);
			holder.iconImageView = (ImageView) convertView
					.findViewById(R.id.goods_image);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.jingleTextView = (TextView) convertView
					.findViewById(R.id.goods_jingle);
			holder.goodsPriceTextView = (TextView) convertView
					.findViewById(R.id.goods_price);
			holder.goodsCreateTimeTextView = (TextView) convertView.findViewById(R.id.goods_create_time);
			holder.goodsSaleNumTextView = (TextView) convertView
					.findViewById(R.id.goods_salenum);
			holder.goodsStoreTextView = (TextView) convertView
					.findViewById(R.id.goods_store);
			holder.positionTextView = (TextView) convertView
					.findViewById(R.id.goods_position_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Goods goods = list.get(position);
		if (goods.getGoodsImage()!= null) {
			// The placeholder shows until the image arrives; centerCrop fills the view and trims
			// the overflow.
			GlideApp.with(context).load(goods.getGoodsImage()).placeholder(R.drawable.default_commodity_image).centerCrop().into(holder.iconImageView);
		} else {
			// Without an image URL the default drawable is shown, also in a recycled row.
			GlideApp.with(context).load(R.drawable.default_commodity_image).centerCrop().into(holder.iconImageView);
		}
		holder.nameTextView.setText(goods.getGoodsName());
		
		// The area comes first. For example, an area of 12.5 gives "面积：12.5平方公里 ", and its
		// trailing space stays in front of any appended attribute.
		String jingle = String.format("面积：%s平方公里 ",goods.getMap_area());
		// This local list shadows the adapter's list field for the rest of the method.
		List<GoodsAttr> list = goods.getGoods_attr();
		if(list != null) {
			String name= "";
			String value="";
			// the last matching attribute wins
			for(GoodsAttr attr: list) {
				if(attr.getName().equals("比例尺")||attr.getName().equals("分辨率")){
					name = attr.getName();
					value = attr.getValue();
				}
			}
			// Here name is 比例尺 or 分辨率: 比例尺 is shown as 比例大小, and 分辨率 keeps its name. For example,
			// area 12.5 with [比例尺=1:5000] gives "面积：12.5平方公里 , 比例大小：1:5000".
			if(!TextUtils.isEmpty(name)){
				if(Utils.equals(name,"坐标系统"))
					name = "矢量分类";
				else if(Utils.equals(name, "比例尺"))
					name = "比例大小";
				else if(Utils.equals(name, "地图格式"))
					name = "数据格式";
				jingle += String.format(", %s：%s",name, value);
			}
		}
		holder.jingleTextView.setText(jingle);
		holder.goodsPriceTextView.setText(goods.getGoodsPrice());
		holder.goodsCreateTimeTextView.setText(goods.getMap_createtime());
		// The sale count is shown with the unit suffix 件 appended.
		holder.goodsSaleNumTextView.setText(goods.getGoodsSaleNum()+"件");
		holder.goodsStoreTextView.setText(goods.getStoreName());
		holder.positionTextView.setText(goods.getAddress());
		
		holder.positionView.setTag(position);
		holder.positionView.setOnClickListener(listener);

		return convertView;
	}

}
