/*
 * Fills one commodity row: a fixed placeholder image, recommend badge, sales and view counts, a
 * colour-tinted type label and text fields, and makes the row open the goods details screen for
 * that commodity. Views are looked up once in field initialisers, which run after the super
 * constructor has inflated itemView, so bind only writes into them.
 */
package com.dratevan.map.widgets.rv.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.dratevan.map.R;
import com.dratevan.map.activity.goods.GoodsDetailsActivity;
import com.dratevan.map.entity.Commodity;
import com.dratevan.map.utils.AndroidUtils;
import com.dratevan.map.utils.glide.GlideApp;
import com.dratevan.map.widgets.rv.holder.base.BaseHolder;

public class CommodityHolder extends BaseHolder<Commodity> {

    /**
     * Colour resource used when a commodity type has no colour string.
     */
    private static final int DEFAULT_TYPE_COLOR_LABEL_BACKGROUND_COLOR = R.color.colorPrimary;

    private final ImageView mImage = itemView.findViewById(R.id.image); 
    private final View mRecommendLabel = itemView.findViewById(R.id.recommend);
    private final TextView mSalesVolumeLabel = itemView.findViewById(R.id.sales_volume);
    private final TextView mTypeLabel = itemView.findViewById(R.id.type);
    private final TextView mNameView = itemView.findViewById(R.id.name);
    private final TextView mAreaView = itemView.findViewById(R.id.area);
    private final TextView mPriceView = itemView.findViewById(R.id.price);
    private final TextView mAddress = itemView.findViewById(R.id.address); 
    private final TextView mCreateTime = itemView.findViewById(R.id.create_time);
    private final TextView mViewTimes = itemView.findViewById(R.id.view_times); 

    public CommodityHolder(ViewGroup parent) {
        super(parent, R.layout.item_map_commodity);
    }

    @Override
    public void bind(int position, Commodity commodity) {
        final Context context = itemView.getContext();
        // Every row loads the same bundled default image, centre-cropped; no per-commodity image
        // is read.
        GlideApp.with(context).load(R.drawable.default_commodity_image)
                .centerCrop().into(mImage);
        // GONE rather than INVISIBLE, so the badge takes no space when the commodity is not
        // recommended.
        mRecommendLabel.setVisibility(commodity.isRecommend() ? View.VISIBLE : View.GONE);
        mSalesVolumeLabel.setText(context.getString(R.string.map_shop_sales_volume_format,
                commodity.getSalesVolume()));
        final Commodity.Type type = commodity.getType();
        mTypeLabel.setText(type.getName());
        final String typeColor = type.getColor();
        // A null colour falls back to the primary colour; otherwise the string goes through
        // Color.parseColor, which accepts forms like #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything else.
        final int typeColorInt = typeColor == null
                ? context.getResources().getColor(DEFAULT_TYPE_COLOR_LABEL_BACKGROUND_COLOR)
                : Color.parseColor(typeColor);
        // The label background is fetched on each bind and tinted with the type colour before it
        // is set.
        Drawable background = AndroidUtils.getDrawable(context, R.drawable.map_shop_type_label_background);
        DrawableCompat.setTint(background, typeColorInt);
        mTypeLabel.setBackground(background);
        mNameView.setText(commodity.getName());
        mAreaView.setText(commodity.getArea());
        mPriceView.setText(commodity.getPrice());
        mAddress.setText(commodity.getAddress());
        mCreateTime.setText(commodity.getCreateTime());
        mViewTimes.setText(String.valueOf(commodity.getViewTimes()));
        // The listener is replaced on every bind, so a recycled row opens the commodity it now
        // shows; the id travels under the goods_id extra.
        itemView.setOnClickListener(view -> {
            final Intent intent = new Intent(context, GoodsDetailsActivity.class);
            intent.putExtra("goods_id", commodity.getId());
            context.startActivity(intent);
        });
    }
}
