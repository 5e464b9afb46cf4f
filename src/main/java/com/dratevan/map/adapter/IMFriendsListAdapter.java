/*
 * Shows IMFriends rows, each with an avatar loaded through Universal Image Loader and a delete
 * icon. One click listener is shared by every delete icon. It reads the row index stored in the
 * icon's tag, looks up that friend's id and sends a delete-message request through the Member
 * service. On success it shows a toast and posts an EventBus event tagged "refreshFriends". The
 * adapter never removes the entry from its own list, so the screen depends on that event to
 * reload.
 */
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
import com.dratevan.map.network.beans.IMFriends;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.widgets.hilistview.HiAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.simple.eventbus.EventBus;

import retrofit.client.Response;

public class IMFriendsListAdapter extends HiAdapter {

    private Context context;
    private List<IMFriends> list;
    private View.OnClickListener listener;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public IMFriendsListAdapter(Context context, List<IMFriends> list) {
        this.context = context;
        this.list = list;

        // Shared display options: memory and disk caching, a grey placeholder while loading, exact
        // scaling and a 300 ms fade-in.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.grey_f1)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        imageLoader = ImageLoader.getInstance();

        // A single listener serves all rows. The position comes from the tag written in getView,
        // so it resolves the right friend even after views are recycled.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the autoboxed row position; this cast unboxes it back to an int.
                int tag = (int) v.getTag();
                IMFriends friends = list.get(tag);
                requestDelMsg(friends.getU_id());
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_friends_list, null, false);
            holder = new ViewHolder();
            holder.iconImageView = (ImageView) convertView.findViewById(R.id.fav_goods_image);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.fav_goods_name);
            holder.jingleTextView = (TextView) convertView.findViewById(R.id.fav_goods_jingle);
            holder.goodsPriceTextView = (TextView) convertView.findViewById(R.id.fav_goods_price);
            holder.goodsSaleNumTextView = (TextView) convertView.findViewById(R.id.fav_goods_salenum);
            holder.goodsStoreTextView = (TextView) convertView.findViewById(R.id.fav_goods_store);
            holder.delImageView = (ImageView) convertView.findViewById(R.id.fav_goods_del);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IMFriends friends = list.get(position);
        // ImageLoader 加载
        String icon = friends.getAvatar();
        // For a null avatar, any pending load on the recycled ImageView is cancelled before the
        // default image is set. Otherwise an earlier row's download could finish and overwrite it.
        if (icon != null) {
            imageLoader.displayImage(icon, holder.iconImageView, options);
        } else {
            imageLoader.cancelDisplayTask(holder.iconImageView);
            holder.iconImageView.setImageResource(R.drawable.user_avatar_default);
        }

        // The tag is rewritten on every bind, because a recycled view still holds the position it
        // last showed.
        holder.delImageView.setTag(position);
        holder.delImageView.setOnClickListener(listener);

        return convertView;
    }

    private void requestDelMsg(String uId) {
        // Stays null when nobody is logged in, and the request is then sent with a null key.
        String key = null;
        if (DataManager.getInstance().isLoggedIn()) {
            key = DataManager.getInstance().getMemberEntity().getKey();
        }
        ServiceGenerator.createService(Member.class, "http://203.0.113.1:8888/mobile").DelMessage(key, uId, new Callback<BaseResponse>("Message") {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                if (baseResponse.isSuccess()) {
                    Toaster.showShort("删除成功");
                    // Posts the integer 1 under the tag "refreshFriends"; subscribers registered
                    // for that tag are expected to reload the friend list.
                    EventBus.getDefault().post(1, "refreshFriends");
                } else {
                    // On a failed reply, the server's message is shown only if one was returned;
                    // otherwise the failure is silent.
                    if (baseResponse.getMessage() != null)
                        Toaster.showShort(baseResponse.getMessage());
                }
            }
        });
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        ImageView iconImageView;
        TextView nameTextView;
        TextView jingleTextView;
        TextView goodsPriceTextView;
        TextView goodsSaleNumTextView;
        TextView goodsStoreTextView;
        ImageView delImageView;
    }
}
