/*
 * Lists invoice entries as title plus content, each with an operate area and a delete control. An
 * entry whose id is "0" hides the operate area and shows only its text. A shared listener on the
 * delete control reads the row position from its tag and sends a delete-invoice request with the
 * member key. A successful reply shows a toast and posts "refreshInvoiceList" on the EventBus. The
 * subscriber reloads the list; this adapter never removes entries itself.
 */
package com.dratevan.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.InvoiceInfo;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.widgets.hilistview.HiAdapter;

import java.util.List;

import org.simple.eventbus.EventBus;

import retrofit.client.Response;

public class InvoiceListAdapter extends HiAdapter {

    private Context context;
    private List<InvoiceInfo> list;
    private View.OnClickListener listener;

    public InvoiceListAdapter(Context context, List<InvoiceInfo> list) {
        this.context = context;
        this.list = list;

        // One listener for every row; the position stored in the clicked view's tag picks the
        // entry when the click happens.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the autoboxed position written in getView; the cast unboxes it.
                int tag = (int) v.getTag();
                InvoiceInfo invoiceInfo = list.get(tag);
                requestDelInvoice(invoiceInfo.getInv_id());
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invoice_list, null, false);
            holder = new ViewHolder();

            holder.invContentTextView = (TextView) convertView.findViewById(R.id.invoice_content);
            holder.invOp = convertView.findViewById(R.id.invoice_operate);
            holder.invDel = convertView.findViewById(R.id.invoice_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        InvoiceInfo invoiceInfo = list.get(position);
        String id = invoiceInfo.getInv_id();
        // equals is called on the id, so every entry needs a non-null id.
        if (id.equals("0")) {
            // 不开发票选项只显示名称
            holder.invOp.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches, because a recycled row may still have the
            // operate area hidden from an earlier "0" entry.
            holder.invOp.setVisibility(View.VISIBLE);
        }

        // Title and content are joined by one space, so "A" and "B" show as "A B".
        holder.invContentTextView.setText(invoiceInfo.getInv_title() + " " + invoiceInfo.getInv_content());

        // The tag is rewritten on every bind, because recycled rows keep their previous position.
        holder.invDel.setTag(position);
        holder.invDel.setOnClickListener(listener);

        return convertView;
    }

    private void requestDelInvoice(String invId) {
        String key = null;
        // The key stays null when logged out and is sent as null.
        if (DataManager.getInstance().isLoggedIn()) {
            key = DataManager.getInstance().getMemberEntity().getKey();
        }
        ServiceGenerator.createService(Member.class, "http://203.0.113.1:8888/mobile").DelInvoice(key, invId,
                new Callback<BaseResponse>("Invoice") {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                if (baseResponse.isSuccess()) {
                    Toaster.showShort("删除成功");
                    // Posts 1 under "refreshInvoiceList" so subscribers reload the invoice list.
                    EventBus.getDefault().post(1, "refreshInvoiceList");
                } else {
                    // On failure, the server message is shown only when present; otherwise nothing
                    // is shown.
                    if (baseResponse.getMessage() != null)
                        Toaster.showShort(baseResponse.getMessage());
                }
            }
        });
    }

    private static class ViewHolder {
        TextView invContentTextView;
        View invOp;
        View invDel;
    }
}
