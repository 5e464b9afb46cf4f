/*
 * Binds a list of Store records to rows of a HiAdapter list, inflating item_store_list rows and
 * reusing them through a holder kept in each row view's tag. Avatars load through the shared
 * Universal Image Loader instance with memory and disk caching, a grey placeholder while loading
 * and a 300 ms fade-in. The list is held by reference, not copied, so later changes to it are what
 * getCount and getView read.
 */
package com.dratevan.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.network.beans.Store;
import com.dratevan.map.widgets.hilistview.HiAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class StoreListAdapter extends HiAdapter {
    private Context context;
    private List<Store> list;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;



    public StoreListAdapter(Context context, List<Store> list) {
        this.context = context;
        this.list = list;
        // Built once per adapter and reused for every row; EXACTLY asks the loader to decode each
        // avatar scaled to the target ImageView's size.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.grey_f1)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Reads the caller's list directly, so a null list passed to the constructor fails here on
        // the first layout pass.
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



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means the list has no recycled row to offer, so one is inflated and
        // its child views are looked up once and cached in a ViewHolder; recycled rows skip
        // findViewById and read the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_list, null, false);
            viewHolder = new ViewHolder();
            viewHolder.iconImageView = (ImageView) convertView.findViewById(R.id.store_avatar);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.store_name);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.small_ratingbar);
            viewHolder.goodsTextView = (TextView) convertView.findViewById(R.id.store_goods);
            viewHolder.salesTextView = (TextView) convertView.findViewById(R.id.store_sales);
            viewHolder.describeTextView = (TextView) convertView.findViewById(R.id.store_des);
            viewHolder.phoneTextView = (TextView) convertView.findViewById(R.id.store_phone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position indexes the store list directly, so it must be in 0..getCount()-1.
        Store store = list.get(position);
        // A row with an avatar URL starts an async load into the recycled ImageView, replacing any
        // load that view still had pending.
        if (store.getStore_avatar() != null) {
            imageLoader.displayImage(store.getStore_avatar(), viewHolder.iconImageView, options);
        } else {
            // Without this cancel, a pending load for the store that previously used this recycled
            // row could finish later and overwrite the default image with the wrong avatar.
            imageLoader.cancelDisplayTask(viewHolder.iconImageView);
            viewHolder.iconImageView.setImageResource(R.drawable.default_commodity_image);
        }
        viewHolder.nameTextView.setText(store.getStore_name());
        store.getMin_goods_price().equals("0");

        viewHolder.goodsTextView.setText(store.getGoods_count());
        viewHolder.salesTextView.setText(store.getGoods_sale_num());
        viewHolder.describeTextView.setText(store.getStore_description());

        return convertView;
    }

    private static class ViewHolder {
        ImageView iconImageView;
        TextView nameTextView;
        TextView rateTextView;
        RatingBar ratingBar;
        TextView lowPriceTextView;
        TextView goodsTextView;
        TextView salesTextView;
        TextView describeTextView;
        TextView phoneTextView;
    }

}
