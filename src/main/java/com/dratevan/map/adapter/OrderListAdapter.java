/*
 * Sets up an adapter with two declared view types. Its setup holds two image display option sets,
 * a listener that turns loaded images into thumbnails, the shared ImageLoader, a Volley request
 * queue, and fields for voice playback and a silent-refresh flag. The type passed to the
 * constructor is stored for later use. The option sets differ only in a loading placeholder and a
 * fade-in, so images can be shown with or without visible transitions.
 */
package com.dratevan.map.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dratevan.map.R;
import com.dratevan.map.utils.BitmapUtils;
import com.dratevan.map.widgets.hilistview.HiAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class OrderListAdapter extends HiAdapter {

    // 一般的情况下，适配器返回的view的类型是不同的则加以区分
    public final static int TYPE_FORUM_LIST = 1;
    /**
     * Together with TYPE_FORUM_LIST, these are values for the type argument of the constructor.
     */
    public final static int TYPE_FORUM_DETAIL = 2;

    private Context context;
    private int type;
    private ImageLoader imageLoader;
    private DisplayImageOptions fadeInOptions;
    private DisplayImageOptions silenceOptions;
    private SimpleImageLoadingListener thumbnailImageLoadingListener;
    private RequestQueue mRequestQueue;
    private View.OnClickListener avatarListener;

    // 语音播放相关变量
    private static AnimationDrawable animationDrawable;
    private MediaPlayer mediaPlayer;// 播放语音
    /**
     * Starts false and is changed through setSilenceRefresh and read through isSilenceRefresh.
     */
    private boolean isSilenceRefresh = false;

    private static class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView timeLocView;
        TextView classifyView;
        TextView statusView;
        LinearLayout contentContainer;
        TextView textView;
        ImageView shareImageView;
    }

    public OrderListAdapter(Context context, boolean isSilenceRefresh, int type) {
        this.context = context;
        this.type = type;
        // Caches in memory and on disk and scales exactly like fadeInOptions, but sets no
        // placeholder and no fade-in displayer.
        silenceOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // Shows grey_f1 while loading and fades the image in over 200 ms.
        fadeInOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(200))
                .showImageOnLoading(R.drawable.grey_f1)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        // Replaces the shown bitmap with the one BitmapUtils.getThumbnailBmp builds from the
        // loaded image and the screen width in pixels, passing false as its last argument.
        thumbnailImageLoadingListener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                ImageView imageView = (ImageView) view;
                imageView.setImageBitmap(BitmapUtils.getThumbnailBmp(
                        loadedImage,
                        context.getResources().getDisplayMetrics().widthPixels,
                        false));
            }
        };
        imageLoader = ImageLoader.getInstance();
        // Each adapter instance builds its own Volley queue from the given context.
        mRequestQueue = Volley.newRequestQueue(context);

    }

    public boolean isSilenceRefresh() {
        return isSilenceRefresh;
    }

    public void setSilenceRefresh(boolean isSilenceRefresh) {
        this.isSilenceRefresh = isSilenceRefresh;
    }


    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return view;
    }
}
