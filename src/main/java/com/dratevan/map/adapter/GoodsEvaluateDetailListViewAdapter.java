/*
 * Shows a goods item's evaluations, one recycled row per GoodsEvaluate. Each row has the
 * reviewer's avatar and name, star icons for the score, the review text, the merchant's
 * explanation, and an optional follow-up review with its own explanation. The list starts null and
 * is supplied through setList; getCount treats null as empty, so the adapter can be attached
 * before data arrives. Optional sections are set to GONE when their text is null or empty, which
 * also clears them on recycled rows.
 */
package com.dratevan.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.network.beans.GoodsEvaluate;
import com.dratevan.map.widgets.hilistview.HiAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class GoodsEvaluateDetailListViewAdapter extends HiAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GoodsEvaluate> list;
	/**
	 * Universal Image Loader's process-wide singleton, which must be initialised before the first
	 * displayImage call.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageOnLoading(R.drawable.grey_f1)
			.imageScaleType(ImageScaleType.EXACTLY)
			.displayer(new FadeInBitmapDisplayer(300)).build();
	
	public GoodsEvaluateDetailListViewAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(c);
	}
	
	/**
	 * Returns the same reference passed to setList, or null before setList is called.
	 */
	public ArrayList<GoodsEvaluate> getCommendLists() {
		return list;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holderView;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.listview_goods_evaluate_detail_item, null,false);
			holderView = new ViewHolder();
			holderView.ivMemberAvatar = (ImageView) convertView.findViewById(R.id.ivMemberAvatar);
			holderView.tvMemberName = (TextView) convertView.findViewById(R.id.tvMemberName);
			holderView.tvAddTime = (TextView) convertView.findViewById(R.id.tvAddTime);
			holderView.llGoodsStar = (LinearLayout) convertView.findViewById(R.id.llGoodsStar);
			holderView.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holderView.llImage = (LinearLayout) convertView.findViewById(R.id.llImage);
			holderView.tvExplainContent = (TextView) convertView.findViewById(R.id.tvExplainContent);
			holderView.llAgain = (LinearLayout) convertView.findViewById(R.id.llAgain);
			holderView.tvAddTimeAgain = (TextView) convertView.findViewById(R.id.tvAddTimeAgain);
			holderView.tvContentAgain = (TextView) convertView.findViewById(R.id.tvGevalContentAgain);
			holderView.llImageAgain = (LinearLayout) convertView.findViewById(R.id.llImageAgain);
			holderView.tvExplainContentAgain = (TextView) convertView.findViewById(R.id.tvExplainContentAgain);
			convertView.setTag(holderView);
		} else {
			holderView = (ViewHolder) convertView.getTag();
		}
		GoodsEvaluate po = list.get(position);
		imageLoader.displayImage(po.getMember_avatar(), holderView.ivMemberAvatar, options);
		holderView.tvMemberName.setText(po.getGeval_frommembername());
		holderView.tvAddTime.setText(po.getGeval_addtime_date());
		// The score must be a decimal integer string, because parseInt throws on null or other
		// text. For example, "4" draws four stars, and zero or a negative value draws none.
		int scores = Integer.parseInt(po.getGeval_scores());
		// Stars from the row's previous binding are removed first; otherwise recycled rows would
		// pile up icons.
		holderView.llGoodsStar.removeAllViews();
		// one star icon per score point
		for(int i=0;i<scores;i++) {
			ImageView iv = new ImageView(context);
			// LayoutParams takes raw pixels, so each star is 24×24 px and looks smaller on denser
			// screens.
			LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(24, 24);
			iv.setLayoutParams(starParams);
			iv.setBackgroundResource(R.drawable.icon_goods_star);
			holderView.llGoodsStar.addView(iv);
		}
		holderView.tvContent.setText(po.getGeval_content());
		
		String explain = po.getGeval_explain();
		// The text is set before the check, so a missing explanation yields a label ending in
		// "null", but the view is then hidden.
		holderView.tvExplainContent.setText("商家解释："+explain);
		if(explain == null || explain.equals("")) {
			holderView.tvExplainContent.setVisibility(View.GONE);
		} else {
			holderView.tvExplainContent.setVisibility(View.VISIBLE);
		}
		String contentAgain = po.getGeval_content_again();
		// The whole follow-up block, date included, is hidden when there is no follow-up text; its
		// date label is still filled from the getter.
		holderView.llAgain.setVisibility(contentAgain == null || contentAgain.equals("") ? View.GONE : View.VISIBLE);
		holderView.tvAddTimeAgain.setText(po.getGeval_addtime_again_date()+"追加评价");
		holderView.tvContentAgain.setText(contentAgain);
		
		String explainAgain = po.getGeval_explain_again();
		// Same pattern as the first explanation: the label is always set and the view is shown
		// only for non-empty text.
		holderView.tvExplainContentAgain.setText("商家解释："+explainAgain);
		if(explainAgain == null || explainAgain.equals("")) {
			holderView.tvExplainContentAgain.setVisibility(View.GONE);
		} else {
			holderView.tvExplainContentAgain.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Stores the reference without redrawing, so call notifyDataSetChanged afterwards.
	 */
	public void setList(ArrayList<GoodsEvaluate> list) {
		this.list = list;
	}
	private static class ViewHolder {
		ImageView ivMemberAvatar;
		TextView tvMemberName;
		TextView tvAddTime;
		LinearLayout llGoodsStar;
		TextView tvContent;
		LinearLayout llImage;
		TextView tvExplainContent;
		LinearLayout llAgain;
		TextView tvAddTimeAgain;
		TextView tvContentAgain;
		LinearLayout llImageAgain;
		TextView tvExplainContentAgain;
	}
}
