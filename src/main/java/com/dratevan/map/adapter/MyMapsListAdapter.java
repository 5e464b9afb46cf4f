/*
 * Shows the user's own maps as list rows, one per Goods item in the list given to the constructor.
 * Each row's child views are looked up once and cached in a ViewHolder stored as the row's tag.
 * getView fills in the invalid marker, a cover image loaded through the shared ImageLoader, the
 * name, the area with a scale or resolution note, the creation time and the price. Tapping a row's
 * category text opens MyMapsClassListActivity for that row's goods id through moveListener, which
 * reads the position that getView stores as the view's tag.
 */
package com.dratevan.map.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.activity.menu.MyMapsActivity;
import com.dratevan.map.activity.menu.MyMapsClassListActivity;
import com.dratevan.map.network.beans.Goods;
import com.dratevan.map.network.beans.GoodsAttr;
import com.dratevan.map.utils.Config;
import com.dratevan.map.widgets.hilistview.HiAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 我的地图的列表
 */
public class MyMapsListAdapter extends HiAdapter {

    /**
     * Used to inflate rows and, in moveListener, cast to MyMapsActivity, so category taps only
     * work when that activity created the adapter.
     */
    private Context context;

    private List<Goods> list;

    private ImageLoader imageLoader;

    private DisplayImageOptions options;

    private SimpleImageLoadingListener simpleImageLoadingListener;

    private int screenWidth;

    private static class ViewHolder {
        ImageView iconImageView;
        TextView nameTextView;
        TextView jingleTextView;
        TextView goodsCateTextView;
        TextView goodsCreateTimeTextView;
        View mapIsDel;

        TextView goodsPriceTextView;
    }

    public MyMapsListAdapter(Context context, List<Goods> list) {
        this.context = context;
        this.list = list;
        screenWidth = ((WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        // Images are cached in memory and on disk, show grey_f1 while loading, are scaled to
        // exactly fit the view and fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.grey_f1)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        simpleImageLoadingListener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ImageView imageView = (ImageView)view;
                int height = screenWidth * loadedImage.getHeight() / loadedImage.getWidth();
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.height = height;
                imageView.setLayoutParams(layoutParams);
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
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * One listener serves all rows, so the position comes from the tag on the clicked view. The
     * result returns to MyMapsActivity with request code 4. classFlag is always "1", and
     * goods_type is read from the activity's type field.
     */
    private View.OnClickListener moveListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            Goods goods = list.get(position);
            Intent intent = new Intent(context, MyMapsClassListActivity.class);
            MyMapsActivity myMapsActivity = (MyMapsActivity) context;
            intent.putExtra("classFlag", "1");
            intent.putExtra("goods_id", goods.getGoodsID());
            intent.putExtra("goods_type", myMapsActivity.type);
            myMapsActivity.startActivityForResult(intent, 4);
        }
    };

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // With no view to reuse, the layout is inflated and its children cached in a new holder.
        // Otherwise the holder set on the recycled view is read back.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_maps_list, null, false);
            holder = new ViewHolder();
            holder.iconImageView = (ImageView) view.findViewById(R.id.my_goods_image);
            holder.nameTextView = (TextView) view.findViewById(R.id.my_goods_name);
            holder.goodsCateTextView = (TextView) view.findViewById(R.id.my_goods_cate);
            holder.jingleTextView = (TextView) view.findViewById(R.id.my_goods_jingle);
            holder.goodsPriceTextView = (TextView) view.findViewById(R.id.my_goods_price);
            holder.goodsCreateTimeTextView = (TextView)view.findViewById(R.id.goods_create_time);
            holder.mapIsDel = view.findViewById(R.id.is_del);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Goods goods = list.get(position);
        // Both branches set visibility because a recycled row may still show an earlier item's
        // marker. getGoods_invalid must not return null, since equals is called on it.
        if (goods.getGoods_invalid().equals("true")){
            holder.mapIsDel.setVisibility(View.VISIBLE);
        } else {
            holder.mapIsDel.setVisibility(View.GONE);
        }
        //加载图片
        if (goods.getGoodsImage() != null) {
            // The image path is appended to Config.JEESITE_URL to form the address that is loaded.
            String goodsImage = Config.JEESITE_URL + goods.getGoodsImage();
            imageLoader.displayImage(goodsImage, holder.iconImageView, options);
        } else {
            // Cancelling keeps a load started earlier for this ImageView from replacing the
            // placeholder when it finishes.
            imageLoader.cancelDisplayTask(holder.iconImageView);
            holder.iconImageView.setImageResource(R.drawable.grey_f1);
        }
        //设置地图title
        holder.nameTextView.setText(goods.getGoodsName());
        //地图面积
        String jingleText = String.format("面积：%s平方公里 ", goods.getMap_area());
        // The loop keeps the last attribute named 比例尺 or 分辨率, so the later one wins if both exist.
        // If none match, name and value stay empty and the separator is still added. Example: area
        // 12.5 and 比例尺 = 1:5000 gives "面积：12.5平方公里  ,      比例尺：1:5000".
        List<GoodsAttr> attrs = goods.getGoods_attr();
        if (attrs != null) {
            String name = "";
            String value = "";
            for (GoodsAttr attr : attrs) {
                if (attr.getName().equals("比例尺") || attr.getName().equals("分辨率")) {
                    name = attr.getName();
                    value = attr.getValue();
                }
            }
            jingleText = jingleText + String.format(" ,      %s：%s", name, value);
        }
        holder.jingleTextView.setText(jingleText);
        //创建时间
        holder.goodsCreateTimeTextView.setText(goods.getMap_createtime());
        //地图分类
        holder.goodsCateTextView.setText("分类:我的地图");
        // This must be set on every bind, or a recycled row would open the item it showed before.
        holder.goodsCateTextView.setTag(position);
        holder.goodsCateTextView.setOnClickListener(moveListener);
        //地图价格
        holder.goodsPriceTextView.setText(goods.getGoodsPrice());
        return view;
    }
}
