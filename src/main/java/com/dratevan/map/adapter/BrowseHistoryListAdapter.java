package com.dratevan.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.BrowseHistory;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.widgets.hilistview.HiAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import retrofit.client.Response;

/**
 * Browse-history rows with an add-to-cart button; the button's tag holds the row position used by
 * the shared listener.
 */
public class BrowseHistoryListAdapter extends HiAdapter {

    private Context context;

    private List<BrowseHistory> list;

    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private View.OnClickListener listener;

    private static class ViewHolder {
        ImageView iconImageView;
        TextView nameTextView;
        TextView timeTextView;
        TextView priceTextView;
        TextView addToCartTextView;
    }

    public BrowseHistoryListAdapter(Context context,List<BrowseHistory> list) {
        this.context = context;
        this.list = list;

        // The load options apply only to rows whose image URL is non-null; those fade in over 300
        // ms with a grey placeholder and are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.grey_f1)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        imageLoader = ImageLoader.getInstance();

        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position from the tag set in getView; the row must still exist in list when the
                // click arrives.
                int index = (int) v.getTag();
                BrowseHistory browseHistory = list.get(index);
                doAddToCart(browseHistory.getGoodsID());
            }
        };
    }

    private void doAddToCart(String goods_id) {
        String key =null;
        if(DataManager.getInstance().isLoggedIn()){
            key = DataManager.getInstance().getMemberEntity().getKey();
        }
        // Each tap adds one unit, and repeated taps send repeated requests.
        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL).AddToCart(key, goods_id, 1,
                new Callback<BaseResponse>("Carts") {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        if(baseResponse.isSuccess()){
                            Toaster.showShort("添加成功，可在购物车中结算");
                        }else{
                           if(baseResponse.getMessage()!=null){
                                Toaster.showShort(baseResponse.getMessage());
                           }
                        }
                    }
                });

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_browse_history_list, null, false);
            holder = new ViewHolder();
            holder.iconImageView = (ImageView) convertView.findViewById(R.id.browse_goods_image);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.browse_goods_name);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.browse_goods_price);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.browse_goods_time);
            holder.addToCartTextView = (TextView) convertView.findViewById(R.id.add_to_cart);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BrowseHistory browseHistory = list.get(position);
        if(browseHistory.getGoodsImage()!=null){
            imageLoader.displayImage(browseHistory.getGoodsImage(),holder.iconImageView,options);
        }else{
            imageLoader.cancelDisplayTask(holder.iconImageView);
            holder.iconImageView.setImageResource(R.drawable.grey_f1);
        }
        holder.nameTextView.setText(browseHistory.getGoodsName());
        holder.priceTextView.setText(browseHistory.getGoodsPrice());
        holder.timeTextView.setText(browseHistory.getBrowseTime());
        // Tag and listener are set again on each bind so a recycled button points at its current
        // row.
        holder.addToCartTextView.setTag(position);
        holder.addToCartTextView.setOnClickListener(listener);
        return convertView;
    }
}
