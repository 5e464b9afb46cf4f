/*
 * Base list adapter that adds image display through the shared Universal Image Loader instance,
 * with one options set that caches in memory and on disk and scales exactly to the view.
 * Subclasses return a URL per row from getImageUrl, and HiListLayout's scroll listener passes it
 * to showImg for rows once scrolling stops.
 */
package com.dratevan.map.widgets.hilistview;

import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * HiListView专用的
 * 
 * BaseAdapter 数据适配器
 * 
 * 加了一个显示图片的方法
 * 
 *
 */
public abstract class HiAdapter extends BaseAdapter {
    /**
     * 是否显示图片,默认显示
     */
    protected boolean showImg = true;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public HiAdapter() {
        super();
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 设置是否要显示图片
     */
    public void setShowImg(boolean showImg) {
        this.showImg = showImg;
    }

    /**
     * 重写此方法与 showImg(ImageView imageView, String url) 实现图片显示
     */
    public String getImageUrl(int position) {
        // Returning null makes showImg return without loading, so a subclass that does not
        // override this shows no images.
        return null;
    }

    public void showImg(ImageView imageView, String url) {
        // A null view or an empty URL is skipped rather than passed to the loader.
        if (imageView == null || TextUtils.isEmpty(url))
            return;
        imageLoader.displayImage(url, imageView, options);
    }

}
