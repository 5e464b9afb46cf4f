/*
 * Lists an order's steps in reverse of the given list, so position 0 shows the last StepInfo and
 * the last row shows the first. Rows are recycled, so getView first resets every row to the
 * default colour, normal weight and the normal status icon. It then restyles the row by the step's
 * state. 已完成 shows the step time. 当前 shows the current icon, uses the highlight colour in bold and
 * shows 进行中. 未完成 uses a lighter colour and shows 未完成.
 */
package com.dratevan.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.network.beans.OrderDetails;
import com.dratevan.map.widgets.hilistview.HiAdapter;

import java.util.List;

/**
 * 订单详情的列表
 */
public class OrderDetailsAdapter extends HiAdapter {

    private static class ViewHolder {

        View orderMaskView;

        ImageView curOrderView;

        ImageView normalOrderView;

        TextView nameTextView;

        TextView messageTextView;

        TextView timeTextView;

    }

    private Context context;

    /**
     * Held by reference; rows show it in reverse order.
     */
    private List<OrderDetails.StepInfo> list;

    public OrderDetailsAdapter(Context context, List<OrderDetails.StepInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Uses the same reversed mapping as getView: with 3 steps, position 0 returns index 2 and
        // position 2 returns index 0.
        return list.get(list.size() - i - 1);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_orderdetails_list, null, false);
            holder = new ViewHolder();
            holder.orderMaskView = view.findViewById(R.id.order_mask);
            holder.curOrderView = (ImageView) view.findViewById(R.id.cur_order_status);
            holder.normalOrderView = (ImageView) view.findViewById(R.id.normal_order_status);
            holder.nameTextView = (TextView) view.findViewById(R.id.stepName);
            holder.messageTextView = (TextView) view.findViewById(R.id.stepMessage);
            holder.timeTextView = (TextView) view.findViewById(R.id.stepTime);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Because every style is reset here, the state checks below only change what differs from
        // the default look.
        holder.nameTextView.setTextColor(0xff7f7f7f);
        holder.nameTextView.getPaint().setFakeBoldText(false);
        holder.messageTextView.setTextColor(0xff7f7f7f);
        holder.messageTextView.getPaint().setFakeBoldText(false);
        holder.timeTextView.setTextColor(0xff7f7f7f);
        holder.timeTextView.getPaint().setFakeBoldText(false);
        holder.curOrderView.setVisibility(View.GONE);
        holder.orderMaskView.setVisibility(View.GONE);
        holder.normalOrderView.setVisibility(View.VISIBLE);

        int size = list.size();
        // Worked example: size 4 and position 1 read index 2.
        OrderDetails.StepInfo stepInfo = list.get(size - position - 1);
        holder.nameTextView.setText(stepInfo.getName());
        holder.messageTextView.setText(stepInfo.getMessage());
        //完成
        if (stepInfo.getState().equals("已完成")) {
            holder.curOrderView.setVisibility(View.GONE);
            holder.orderMaskView.setVisibility(View.GONE);
            holder.normalOrderView.setVisibility(View.VISIBLE);
            holder.timeTextView.setText(stepInfo.getTime());
        }
        //当前
        if (stepInfo.getState().equals("当前")) {
            holder.curOrderView.setVisibility(View.VISIBLE);
            // The mask appears only when the current step is on the last row, which holds the
            // first element of the list.
            if (position == list.size() - 1) {
                holder.orderMaskView.setVisibility(View.VISIBLE);
            }
            holder.normalOrderView.setVisibility(View.GONE);
            holder.nameTextView.setTextColor(0xff228b22);
            holder.nameTextView.getPaint().setFakeBoldText(true);
            holder.messageTextView.setTextColor(0xff228b22);
            holder.messageTextView.getPaint().setFakeBoldText(true);
            holder.timeTextView.setTextColor(0xff228b22);
            holder.timeTextView.getPaint().setFakeBoldText(true);
            //订单进行时不显示订单的处理时间
            holder.timeTextView.setText("进行中");
        }
        //未完成
        if (stepInfo.getState().equals("未完成")) {
            holder.nameTextView.setTextColor(0xffb0b0b0);
            holder.messageTextView.setTextColor(0xffb0b0b0);
            holder.timeTextView.setText("未完成");
        }
        return view;
    }
}
