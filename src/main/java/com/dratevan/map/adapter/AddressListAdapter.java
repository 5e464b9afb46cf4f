package com.dratevan.map.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.activity.user.AddressAddActivity;
import com.dratevan.map.activity.user.AddressListActivity;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.Address;
import com.dratevan.map.network.beans.BaseResponse;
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

import org.simple.eventbus.EventBus;

import retrofit.client.Response;

/**
 * Lists addresses with edit and delete buttons; each button's tag holds its row position, which
 * the shared listeners use to look up the item.
 */
public class AddressListAdapter extends HiAdapter {

    private Context context;

    private List<Address> list;

    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private View.OnClickListener delListener;

    private View.OnClickListener editListener;

    private static class ViewHolder {
        TextView nameTextView;
        TextView mobileTextView;
        TextView addrTextView;
        View editAddrView;
        View delAddrView;
        View defaultAddrView;
    }

    public AddressListAdapter(Context context,List<Address> list) {
        this.context = context;
        this.list = list;

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.grey_f1)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        imageLoader = ImageLoader.getInstance();

        delListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index comes from the tag set in getView; if the list changes before the view is
                // rebound, the tag may point at a different row or past the end.
                int index = (int) v.getTag();
                Address address = list.get(index);
                requestDelAddress(address.getId());
            }
        };

        editListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int)v.getTag();
                Address address = list.get(index);

                Intent addIntent = new Intent(context, AddressAddActivity.class);
                addIntent.putExtra("address_id", address.getId());
                ((AddressListActivity)context).startActivityForResult(addIntent, 3);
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
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_address_list, null, false);
            holder = new ViewHolder();
            holder.editAddrView = convertView.findViewById(R.id.address_edit);
            holder.delAddrView = convertView.findViewById(R.id.address_delete);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.address_name);
            holder.mobileTextView = (TextView) convertView.findViewById(R.id.address_mobile);
            holder.addrTextView = (TextView) convertView.findViewById(R.id.address_addr);
            holder.defaultAddrView = convertView.findViewById(R.id.address_default);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Address address = list.get(position);

        holder.nameTextView.setText(address.getName());
        holder.mobileTextView.setText(address.getMobile());
        holder.addrTextView.setText(address.getArea() + " " + address.getAddress());
        // A default flag of "1" shows the badge; any other value hides it. A null value throws
        // here.
        if(address.getDefault().equals("1")){
            holder.defaultAddrView.setVisibility(View.VISIBLE);
        }else{
            holder.defaultAddrView.setVisibility(View.GONE);
        }


        // Tag and listener are set again on every bind because recycled views carry the position
        // of the row they showed before.
        holder.editAddrView.setTag(position);
        holder.editAddrView.setOnClickListener(editListener);

        holder.delAddrView.setTag(position);
        holder.delAddrView.setOnClickListener(delListener);

        return convertView;
    }

    private void requestDelAddress(String delId) {
        String key =null;
        // When not logged in the key stays null and is still sent; the server response decides the
        // outcome.
        if(DataManager.getInstance().isLoggedIn()){
            key = DataManager.getInstance().getMemberEntity().getKey();
        }
        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL)
                .MobileDelressInfo(key,delId,new Callback<BaseResponse>("Address") {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        if (baseResponse.isSuccess()) {
                            Toaster.showShort("删除成功");
                            // The list is not changed here; it refreshes only through subscribers
                            // to the "refreshAddressList" tag.
                            EventBus.getDefault().post(1, "refreshAddressList");
                        } else {
                            if (baseResponse.getMessage() != null) {
                                Toaster.showShort(baseResponse.getMessage());
                            }
                        }
                    }
                });
    }

}
