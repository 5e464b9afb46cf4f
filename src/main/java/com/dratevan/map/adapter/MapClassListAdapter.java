/*
 * Lists the user's map classes, each with edit and delete controls and a tip line whose wording
 * depends on the mode. In the default mode, the row at position 0 hides both controls. After
 * setMoveFlag, every row shows them and the tip text changes. Delete sends the class name to
 * DelMapClass. Edit opens a dialog prefilled with the current name, validates the new name and
 * sends the old and new names to EditMapClass. Both requests post "refreshClassList" on the
 * EventBus on success, leaving the reload to its subscriber.
 */
package com.dratevan.map.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.MapClass;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.utils.UiUtil;
import com.dratevan.map.widgets.hilistview.HiAdapter;

import java.util.List;

import org.simple.eventbus.EventBus;

import retrofit.client.Response;

public class MapClassListAdapter extends HiAdapter {

    private Context context;
    private List<MapClass> list;
    /**
     * False by default. Only setMoveFlag changes it, and nothing here sets it back.
     */
    private boolean isMove = false;
    private View.OnClickListener delListener;
    private View.OnClickListener editListener;
    /**
     * Kept in a field so the dialog's confirm listener can dismiss it after sending an edit. Each
     * edit click replaces it with a new dialog.
     */
    private AlertDialog mEditDialog;

    public MapClassListAdapter(Context context, List<MapClass> list) {
        this.context = context;
        this.list = list;

        // Shared by all delete controls; the clicked view's tag gives the row position.
        delListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                MapClass mapClass = list.get(tag);
                requestDelClass(mapClass.getName());
            }
        };

        editListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                // Captured as final so the confirm listener edits the class that was clicked, even
                // if rows are rebound while the dialog is open.
                final MapClass mapClass = list.get(tag);
                mEditDialog = UiUtil.DialogEdit1(context, null, mapClass.getName(), null, new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The confirm listener reads the entered name from the tag of the view it
                        // receives.
                        String newName = v.getTag().toString();
                        // An empty name, or one longer than 10 characters, is rejected with a
                        // toast. For example, 11 characters are refused and 10 are accepted. The
                        // dialog stays open in both cases, because dismiss runs only in the last
                        // branch.
                        if(newName.equals(""))
                        {
                            Toaster.showShort("请输入分类名");
                        }
                        else if(newName.length() > 10)
                        {
                            Toaster.showShort("分类名长度不能大于10");
                        }
                        else {
                            requestEditClass(mapClass.getName(), newName);
                            // Dismissed as soon as the request is sent, before any reply. A
                            // failure later appears only as a toast.
                            mEditDialog.dismiss();
                        }
                    }
                });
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mapclass_list, null, false);
            holder = new ViewHolder();
            holder.editClassView = convertView.findViewById(R.id.class_edit);
            holder.delClassView = convertView.findViewById(R.id.class_delete);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.class_name);
            holder.tipsTextView = (TextView) convertView.findViewById(R.id.tips);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both controls are reset to visible first, because a recycled view may carry the hidden
        // state from position 0.
        holder.delClassView.setVisibility(View.VISIBLE);
        holder.editClassView.setVisibility(View.VISIBLE);

        if (isMove) {
            holder.tipsTextView.setText("点击分类名改变地图分类");
        } else {
            holder.tipsTextView.setText("点击分类名筛选 '我的地图'");
            // Only in the default mode does the first row lose its edit and delete controls; in
            // move mode every row keeps them.
            if (position == 0) {
                holder.delClassView.setVisibility(View.GONE);
                holder.editClassView.setVisibility(View.GONE);
            }
        }

        MapClass mapClass = list.get(position);
        // The class name is shown after a fixed label prefix.
        holder.nameTextView.setText("分类：" + mapClass.getName());

        // Both controls get the current position on every bind, so the shared listeners resolve
        // the right class on recycled rows.
        holder.editClassView.setTag(position);
        holder.editClassView.setOnClickListener(editListener);

        holder.delClassView.setTag(position);
        holder.delClassView.setOnClickListener(delListener);

        return convertView;
    }

    /**
     * One-way switch. Later getView calls use the move-mode tip and show controls on every row,
     * including the first.
     */
    public void setMoveFlag() {
        isMove = true;
    }

    private void requestDelClass(String name) {
        String key = null;
        // The key stays null when logged out and is sent as null.
        if (DataManager.getInstance().isLoggedIn()) {
            key = DataManager.getInstance().getMemberEntity().getKey();
        }
        ServiceGenerator.createService(Member.class, "http://203.0.113.1:8888/mobile").DelMapClass(key, name,
                new Callback<BaseResponse>("Map") {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        if (baseResponse.isSuccess()) {
                            Toaster.showShort("删除成功");
                            // Posts 1 under "refreshClassList"; subscribers reload the class list,
                            // which removes the deleted row from view.
                            EventBus.getDefault().post(1, "refreshClassList");
                        } else {
                            if (baseResponse.getMessage() != null)
                                Toaster.showShort(baseResponse.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the current name with the new name. The server reply decides success; the only local
     * checks were done in the dialog.
     */
    private void requestEditClass(String oldName, String newName) {
        String key = null;
        if (DataManager.getInstance().isLoggedIn()) {
            key = DataManager.getInstance().getMemberEntity().getKey();
        }
        ServiceGenerator.createService(Member.class, "http://203.0.113.1:8888/mobile").EditMapClass(key, oldName, newName,
                new Callback<BaseResponse>("Map") {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        if (baseResponse.isSuccess()) {
                            Toaster.showShort("编辑成功");
                            // Uses the same refresh event as delete, so one subscriber handles
                            // both changes.
                            EventBus.getDefault().post(1, "refreshClassList");
                        } else {
                            // On failure, the server message is shown only when present; the
                            // dialog is already closed by then.
                            if (baseResponse.getMessage() != null)
                                Toaster.showShort(baseResponse.getMessage());
                        }
                    }
                });
    }

    private static class ViewHolder {
        TextView nameTextView;
        TextView tipsTextView;
        View delClassView;
        View editClassView;
    }
}
