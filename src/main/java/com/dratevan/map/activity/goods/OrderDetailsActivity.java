/*
 * Shows one order, picked by the order_id extra, as a header of order facts above a list of its
 * step_info entries. requestOrderDetailsData fetches the whole order. Its response rebuilds the
 * header through initHeadView and replaces the shared stepInfoitem list behind the adapter.
 * Pull-to-refresh and load-next both rerun that same request, so the list is never paged. The
 * header's receiver button either opens OrderDetailsMoreActivity or shows a receiver dialog,
 * depending on the order's is_book value.
 */
package com.dratevan.map.activity.goods;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.adapter.OrderDetailsAdapter;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.OrderDetails;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.widgets.NavigationBar;
import com.dratevan.map.widgets.hilistview.HiListLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class OrderDetailsActivity extends BaseActivity {

    private NavigationBar mBar;
    private HiListLayout hiLayout;

    private String order_id;             //订单ID
    private View btnReceiver;

    private OrderDetailsAdapter detailsAdapter;
    /**
     * Backing list handed to detailsAdapter; it is cleared and refilled in place, so the adapter
     * must keep seeing this instance.
     */
    private final List<OrderDetails.StepInfo> stepInfoitem = new ArrayList<OrderDetails.StepInfo>();

    private ImageView iv_image;                    //商品图片
    private TextView tv_goodsCount;                //地图数据
    private TextView tv_OrderStatus;            //订单状态
    private TextView tv_OrderID;                //订单ID

    private TextView tv_StoreName;                //店铺名称
    private TextView tv_StorePhone;                //店铺电话
    private ListView lv_details;

    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    @Override
    public void getIntents() {
        order_id = getIntent().getStringExtra("order_id");

    }

    @Override
    public void findViews() {
        setContentView(R.layout.activity_order_details);

        hiLayout = (HiListLayout) findViewById(R.id.hi_layout);
        mBar = (NavigationBar) findViewById(R.id.navigation_bar);

        View head = getLayoutInflater().inflate(R.layout.view_orderdetails_head, null, false);

        iv_image = (ImageView) head.findViewById(R.id.ivGoodsImage);
        tv_goodsCount = (TextView) head.findViewById(R.id.tvGoodsCount);
        tv_OrderStatus = (TextView) head.findViewById(R.id.tvOrderStatusT);
        tv_OrderID = (TextView) head.findViewById(R.id.tvOrderIDT);
        tv_StoreName = (TextView) head.findViewById(R.id.tvStoreT);
        tv_StorePhone = (TextView) head.findViewById(R.id.tvPhoneIDT);
        btnReceiver = head.findViewById(R.id.receive_user);


        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.grey_f1)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        imageLoader = ImageLoader.getInstance();

        lv_details = hiLayout.getList_view();

        // Passing false for isSelectable keeps the header from acting as a list item.
        lv_details.addHeaderView(head, null, false);


    }

    @Override
    public void initWindow() {

        mBar.setTitle("订单详情");
        mBar.setLeftBack();

        detailsAdapter = new OrderDetailsAdapter(this, stepInfoitem);
        hiLayout.setHiAdapter(detailsAdapter, false);

        // stepInfoitem starts empty, so first setup installs the listeners and shows the
        // first-load state before the request goes out.
        if (detailsAdapter.getCount() == 0) {
            initListener();
            initActivity();
        }
    }


    /**
     * Fills the header from one response. The button listener is replaced on every call, so it
     * uses the latest OrderDetails. is_book must equal the string "true" for the booked path; any
     * other value opens the receiver dialog.
     */
    private void initHeadView(final OrderDetails orderDetails) {

        imageLoader.displayImage(orderDetails.getGoods_image(), iv_image, options);
        // Count plus a fixed suffix, e.g. goods_count 3 shows "3幅地图".
        tv_goodsCount.setText(orderDetails.getGoods_count() + "幅地图");
        tv_OrderStatus.setText(orderDetails.getState_desc());
        tv_OrderID.setText(orderDetails.getOrder_sn());
        tv_StoreName.setText(orderDetails.getStore_name());
        tv_StorePhone.setText(orderDetails.getStore_phone());
        btnReceiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetails.getIs_book().equals("true")) {
                    gotoOrderDetailsMoreActivity(orderDetails);
                } else {
                    DialogProfile(orderDetails);
                }
            }
        });
    }

    private void initActivity() {
        hiLayout.loadFirstPageWithNoContent();
        requestOrderDetailsData();


    }

    private void initListener() {
        // 初始化下拉和上拉监听
        hiLayout.setHiListViewListener(new HiListLayout.HiListViewListener() {

            @Override
            public void loadFirstPage() {

                // Both directions refetch the whole order, since the details call takes no page;
                // each response replaces the list.
                requestOrderDetailsData();
            }

            @Override
            public void loadNextPage() {
                requestOrderDetailsData();
            }
        });

        // The listener body is empty, so tapping a step row has no effect.
        lv_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });


    }

    /**
     * Requests the order with the member key, or with a null key when nobody is logged in. On
     * success with an order_info object it redraws the header. When step_info is present it also
     * swaps the list contents and sets the total to the step count, e.g. 4 steps gives a total of
     * 4. loadComplete runs on every success callback, even when isSuccess is false, so the loading
     * state ends either way.
     */
    private void requestOrderDetailsData() {

        String apikey = null;
        if (DataManager.getInstance().isLoggedIn()) {
            apikey = DataManager.getInstance().getMemberEntity().getKey();
        }

        Member client = ServiceGenerator.createService(
                Member.class,
                "http://203.0.113.41:8888/mobile");
        client.OrderDetails(apikey, order_id, new Callback<BaseResponse>("Order") {

            @Override
            public void success(BaseResponse baseResponse, Response response) {


                if (baseResponse.isSuccess()) {

                    OrderDetails orderDetails = baseResponse.dataToObject("order_info", OrderDetails.class);
                    if (orderDetails != null) {
                        initHeadView(orderDetails);
                        List<OrderDetails.StepInfo> stepInfos = orderDetails.getStep_info();
                        if (stepInfos != null) {
                            hiLayout.setTotalCount(stepInfos.size());
                            stepInfoitem.clear();
                            stepInfoitem.addAll(stepInfos);
                            detailsAdapter.notifyDataSetChanged();
                        }
                    }
                }
                hiLayout.loadComplete();
            }


        });
    }

    /**
     * Passes the whole OrderDetails as an extra, so its type must be one putExtra accepts, such as
     * Serializable or Parcelable.
     */
    private void gotoOrderDetailsMoreActivity(OrderDetails orderDetails) {

        Intent intent = new Intent(this, OrderDetailsMoreActivity.class);
        intent.putExtra("orderDetails", orderDetails);
        startActivity(intent);
    }

    /**
     * Builds a dialog with the receiver's contact details plus the order's invoice text and
     * message. show() comes first and setContentView then replaces the dialog window's content,
     * which is why the views are looked up only after that call. The confirm button only
     * dismisses, and the caller here ignores the returned dialog.
     */
    private AlertDialog DialogProfile(OrderDetails orderDetails) {

        final OrderDetails.ReciverInfo reciverInfo = orderDetails.getReciver_info();

        final AlertDialog profileDialog = new AlertDialog.Builder(this).show();

        //设置宽度铺满整个屏幕
        profileDialog.getWindow().setContentView(R.layout.dialog_receiver_profile);
        profileDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        final TextView name = (TextView) profileDialog.findViewById(R.id.name);
        final TextView address = (TextView) profileDialog.findViewById(R.id.address);
        final TextView phone = (TextView) profileDialog.findViewById(R.id.phone);
        final TextView email = (TextView) profileDialog.findViewById(R.id.email);
        final TextView idcard = (TextView) profileDialog.findViewById(R.id.idcard);
        final TextView qq = (TextView) profileDialog.findViewById(R.id.qq);
        final TextView weixin = (TextView) profileDialog.findViewById(R.id.weixin);
        TextView invoice = (TextView) profileDialog.findViewById(R.id.invoice);
        TextView message = (TextView) profileDialog.findViewById(R.id.message);


        name.setText(reciverInfo.getReciver_name());
        address.setText(reciverInfo.getAddress());
        phone.setText(reciverInfo.getPhone());
        email.setText(reciverInfo.getEmail());
        idcard.setText(reciverInfo.getIdcard());
        qq.setText(reciverInfo.getQq());
        weixin.setText(reciverInfo.getWeixin());

        invoice.setText(orderDetails.getInvoice_info());
        message.setText(orderDetails.getOrder_message());


        Button btnConfirm = (Button) profileDialog.findViewById(R.id.confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileDialog.dismiss();
            }
        });

        return profileDialog;

    }
}
