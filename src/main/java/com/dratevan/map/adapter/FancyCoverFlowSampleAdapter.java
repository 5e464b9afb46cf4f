/*
 * Supplies a cover-flow with four fixed drawables, one image card per position, where each item's
 * id is its position. Cards are built once at a fixed size and then reused, with only the image
 * changing.
 */
package com.dratevan.map.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dratevan.map.R;
import com.dratevan.map.widgets.MyCoverFlowAdapter;

/**
 * Sample cover-flow content: one card per map type picture.
 */
public class FancyCoverFlowSampleAdapter extends MyCoverFlowAdapter {

    /**
     * The order of this array sets each picture's position in the cover-flow.
     */
    private static final int[] IMAGES = {
            R.drawable.map_shop_type_normal,
            R.drawable.map_shop_type_theme,
            R.drawable.map_shop_type_planning,
            R.drawable.map_shop_type_land,
    };

    @Override
    public int getCount() {
        return IMAGES.length;
    }

    @Override
    public Integer getItem(int position) {
        // Valid positions are 0 to 3; any other position throws ArrayIndexOutOfBoundsException.
        return IMAGES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getCoverFlowItem(int position, View reusableView, ViewGroup parent) {
        // A reused view is cast to ImageView, so it must be one that this method created earlier.
        ImageView imageView = (ImageView) reusableView;
        if (imageView == null) {
            // Card size is given in dp and converted to pixels: at density 2.0 the 200×280 card
            // becomes 400×560 pixels.
            float density = parent.getResources().getDisplayMetrics().density;
            imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new Gallery.LayoutParams((int) (200 * density), (int) (280 * density)));
        }
        imageView.setImageResource(getItem(position));
        return imageView;
    }
}
