/*
 * Lists a member's favourite stores, one recycled row per FavouriteStore, each with a delete icon.
 * getView binds the avatar through Universal Image Loader and the store's text fields, then tags
 * the delete icon with the row's position. The shared click listener reads that tag, finds the
 * store in the same list and calls requestDelFavorites, which sends the delete to the member
 * service. On success the adapter leaves its own list untouched and posts a refreshFavourite
 * event, so a subscriber must reload the data for the row to disappear.
 */
package com.dratevan.map.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.FavouriteStore;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.widgets.hilistview.HiAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import org.simple.eventbus.EventBus;

import retrofit.client.Response;

/**
 * 收藏的店铺列表适配器
 */
public class FavouriteStoreListAdapter extends HiAdapter {

	private Context context;
	/**
	 * Held by reference, not copied: the owner's changes show after notifyDataSetChanged, and the
	 * position tags on delete icons index into this same list.
	 */
	private List<FavouriteStore> list;
	private int screenWidth;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private SimpleImageLoadingListener simpleImageLoadingListener;

	public FavouriteStoreListAdapter(Context context, List<FavouriteStore> list) {
		this.context = context;
		this.list = list;
		screenWidth = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		// Shared by every row: images are cached in memory and on disk, a grey placeholder shows
		// while loading, the image is scaled to fill the view exactly, and it fades in over 300
		// ms.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.drawable.grey_f1).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		simpleImageLoadingListener = new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				ImageView imageView = (ImageView) view;
				int height = screenWidth * loadedImage.getHeight()
						/ loadedImage.getWidth();
				android.view.ViewGroup.LayoutParams la = imageView
						.getLayoutParams();
				la.height = height;
				imageView.setLayoutParams(la);
				imageView.setImageBitmap(loadedImage);
			}
		};
		imageLoader = ImageLoader.getInstance();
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
		ImageView iconImageView;
		TextView nameTextView;
		TextView followTextView;
		TextView goodsTextView;
		TextView timeTextView;
		ImageView delImageView;
	}
	
	/**
	 * One listener serves every row and finds its store through the position tag rather than a
	 * captured variable, because rows are recycled and retagged in getView.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int pos = (Integer)v.getTag();
			FavouriteStore store = list.get(pos);
			requestDelFavorites(store.getId());
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_favourite_store_list, null, false);
			holder = new ViewHolder();
			holder.iconImageView = (ImageView) convertView
					.findViewById(R.id.fav_store_avatar);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.fav_store_name);
			holder.followTextView = (TextView) convertView
					.findViewById(R.id.fav_store_follow);
			holder.goodsTextView = (TextView) convertView
					.findViewById(R.id.fav_store_goods);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.fav_store_time);
			holder.delImageView = (ImageView) convertView.findViewById(R.id.fav_store_del);
			// The holder is cached on the row so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FavouriteStore store = list.get(position);
		// With no avatar URL a recycled row shows the default, not the previous store's image.
		if (store.getAvatar() != null) {
			imageLoader.displayImage(store.getAvatar(), holder.iconImageView,
					options);
		} else {
			// Cancelling first stops a load still running for the store previously shown in this
			// view from finishing later over the default image.
			imageLoader.cancelDisplayTask(holder.iconImageView);
			holder.iconImageView.setImageResource(R.drawable.default_commodity_image);
		}
		holder.nameTextView.setText(store.getStoreName());
		holder.followTextView.setText(store.getCollect());
		holder.goodsTextView.setText(store.getGoodsCount());
		holder.timeTextView.setText(store.getFavTime());
		
		// Retagged on every bind so a recycled delete icon points at its current row, not the row
		// it was first created for.
		holder.delImageView.setTag(position);
		holder.delImageView.setOnClickListener(listener);

		return convertView;
	}
	
	private void requestDelFavorites(String storeId) {
		// Stays null when no member is logged in, and the request is still sent with that null
		// key.
		String mKey = null;
		if (DataManager.getInstance().isLoggedIn()) {
			mKey = DataManager.getInstance().getMemberEntity().getKey();
		}

		// A new service proxy is built for each delete, against the configured API base URL.
		Member member = ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL);
		member.DelCollectStore(mKey, storeId, new Callback<BaseResponse>(
				"Favourite") {
			@Override
			public void success(BaseResponse baseResponse, Response response) {
				if(baseResponse.isSuccess()) {
					Toaster.showShort("删除成功");
					// The local list is not changed here; subscribers to the refreshFavourite tag
					// receive the integer 1 and must reload for the deleted store to leave the
					// screen.
					EventBus.getDefault().post(1, "refreshFavourite");
				} else {
					// A failure response that carries no message shows no toast.
					if(baseResponse.getMessage()!= null)
						Toaster.showShort(baseResponse.getMessage());
				}
			}
		});
	}

}
