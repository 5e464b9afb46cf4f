package com.dratevan.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.Goods;
import com.dratevan.map.network.beans.GoodsAttr;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.utils.glide.GlideApp;
import com.dratevan.map.widgets.hilistview.HiAdapter;

import java.util.List;

import org.simple.eventbus.EventBus;

import retrofit.client.Response;

/**
 * Favourite goods rows with a delete icon whose tag holds the row position.
 */
public class FavouriteGoodsListAdapter extends HiAdapter {

    private Context context;

    private List<Goods> list;

    private View.OnClickListener listener;

    private static class ViewHolder {
        ImageView iconImageView;
        TextView nameTextView;
        TextView rateTextView;
        RatingBar ratingBar;
        TextView jingleTextView;
        TextView goodsStoreTextView;
        TextView goodsSaleNumTextView;
        TextView goodsPriceTextView;
        TextView goodsCreateTimeTextView;

        ImageView delImageView;
    }

    public FavouriteGoodsListAdapter(Context context, List<Goods> list) {
        this.context = context;
        this.list = list;

        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                Goods goods = list.get(index);
                requestDelFavorites(goods.getGoodsID());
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_favourite_goods_list, null, false);
            holder = new ViewHolder();

            holder.iconImageView = (ImageView) convertView.findViewById(R.id.fav_goods_image);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.fav_goods_name);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.small_ratingbar);
            holder.jingleTextView = (TextView) convertView.findViewById(R.id.fav_goods_jingle);
            holder.goodsPriceTextView = (TextView) convertView.findViewById(R.id.fav_goods_price);
            holder.goodsCreateTimeTextView = (TextView) convertView.findViewById(R.id.goods_create_time);
            holder.goodsSaleNumTextView = (TextView) convertView.findViewById(R.id.fav_goods_salenum);
            holder.goodsStoreTextView = (TextView) convertView.findViewById(R.id.fav_goods_store);

            holder.delImageView = (ImageView) convertView.findViewById(R.id.fav_goods_del);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Goods goods = list.get(position);

        // Goods without an image URL show the default drawable, also in a recycled row.
        if (goods.getGoodsImage() != null) {
            GlideApp.with(context)
                    .load(goods.getGoodsImage())
                    .placeholder(R.drawable.default_commodity_image)
                    .centerCrop()
                    .into(holder.iconImageView);
        } else {
            GlideApp.with(context).load(R.drawable.default_commodity_image).centerCrop().into(holder.iconImageView);
        }

        holder.nameTextView.setText(goods.getGoodsName());
        String jingleStr = String.format("面积：%s平方公里 ", goods.getMap_area());
        List<GoodsAttr> attrList = goods.getGoods_attr();
        if (attrList != null) {
            String attrName = "";
            String attrValue = "";
            for (GoodsAttr goodsAttr : attrList) {
                // If both attributes are present the last one in the list wins; if neither is, a
                // separator with empty name and value is still appended, giving " ,      ：".
                if (goodsAttr.getName().equals("比例尺") || goodsAttr.getName().equals("分辨率")) {
                    attrName = goodsAttr.getName();
                    attrValue = goodsAttr.getValue();
                }

            }
            // Example: area "12" and 分辨率 "1m" give "面积：12平方公里  ,      分辨率：1m".
            jingleStr += String.format(" ,      %s：%s", attrName, attrValue);
        }
        holder.jingleTextView.setText(jingleStr);
        holder.goodsCreateTimeTextView.setText(goods.getMap_createtime());
        holder.goodsSaleNumTextView.setText(goods.getGoodsSaleNum() + "件");
        holder.goodsPriceTextView.setText(goods.getGoodsPrice());
        holder.goodsStoreTextView.setText(goods.getStoreName());

        // Position is rebound each time because recycled rows keep the tag of the row they showed
        // before.
        holder.delImageView.setTag(position);
        holder.delImageView.setOnClickListener(listener);

        return convertView;
    }

    private void requestDelFavorites(String id) {
        String key =null;
        if(DataManager.getInstance().isLoggedIn()){
            key = DataManager.getInstance().getMemberEntity().getKey();
        }
        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL).DelGoodsCollect(key, id,
                new Callback<BaseResponse>("Favourite") {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        if (baseResponse.isSuccess()) {
                            Toaster.showShort("删除成功");
                            // Removal shows only after a subscriber to "refreshFavourite" reloads
                            // the data; this adapter never edits list itself.
                            EventBus.getDefault().post(1, "refreshFavourite");
                        } else {
                            if (baseResponse.getMessage() != null) {
                                Toaster.showShort(baseResponse.getMessage());
                            }
                        }
                    }
                });

    }
}
