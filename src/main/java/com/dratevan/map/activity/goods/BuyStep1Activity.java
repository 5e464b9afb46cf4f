/*
 * Confirms an order before purchase. On start it sends the ifcart and cart_id extras to the
 * server's step-one call, which fills in the default delivery address and the goods grouped by
 * store with a summed total, and keeps the returned vat_hash. The address and invoice rows open
 * picker screens; their results come back through onActivityResult and replace address_id and
 * invoice_id. Submitting sends step two with all of these values. It refuses to submit without an
 * address, and on success it hands the order and payment numbers to the payment selection screen
 * and closes.
 */
package com.dratevan.map.activity.goods;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.activity.user.AddressListActivity;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.AddressDetails;
import com.dratevan.map.network.beans.BuyStep1;
import com.dratevan.map.network.beans.CartGoods;
import com.dratevan.map.network.beans.PlayGoodsList;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.utils.UiUtil;
import com.dratevan.map.widgets.NavigationBar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.json.JSONObject;

import retrofit.client.Response;

/**
 * 确认订单（购买第一步）
 */
public class BuyStep1Activity extends BaseActivity implements View.OnClickListener {

    private NavigationBar mBar;
    private View llAddress, llInvoice;
    private TextView tvAddressName, tvAddressInfo, tvInvoice, tvTotal;
    private LinearLayout llGoodsList;
    private Button btnSubmit;

    private String ifcart;          //1=购物车结算 0=立即购买
    private String cart_id;         //"cartId|数量,..." 或 "goodsId|数量"
    /**
     * Set by showAddress, either from the server's default address or from the picker;
     * requestBuyStep2 will not submit while it is null or empty.
     */
    private String address_id;
    /**
     * Stays null unless the invoice picker returns an id, and is sent to step two as it is.
     */
    private String invoice_id;
    /**
     * Taken from the step-one reply and passed back unchanged in step two.
     */
    private String vat_hash;
    /**
     * The total last shown in tvTotal, always with two decimals; it reads "0.00" until showGoods
     * runs.
     */
    private String goodsTotal = "0.00";

    @Override
    public void getIntents() {
        ifcart = getIntent().getStringExtra("ifcart");
        cart_id = getIntent().getStringExtra("cart_id");
    }

    @Override
    public void findViews() {
        setContentView(R.layout.activity_buy_step1);
        mBar = (NavigationBar) findViewById(R.id.navigation_bar);
        llAddress = findViewById(R.id.llAddress);
        tvAddressName = (TextView) findViewById(R.id.tvAddressName);
        tvAddressInfo = (TextView) findViewById(R.id.tvAddressInfo);
        llInvoice = findViewById(R.id.llInvoice);
        tvInvoice = (TextView) findViewById(R.id.tvInvoice);
        llGoodsList = (LinearLayout) findViewById(R.id.llGoodsList);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
    }

    @Override
    public void initWindow() {
        mBar.setTitle("确认订单");
        mBar.setLeftBack();
        mBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int buttonId) {
                if (buttonId == NavigationBar.BUTTON_LEFT) {
                    finish();
                }
            }
        });
        llAddress.setOnClickListener(this);
        llInvoice.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // Called last, after the views are found and the listeners are set, because its callback
        // writes into those views.
        requestBuyStep1();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llAddress://选择收货地址
                Intent address = new Intent(this, AddressListActivity.class);
                address.putExtra("addressFlag", "1");
                // The reply is matched on its result code, not on this request code, so the
                // address picker must set result code 6 for its pick to be used.
                startActivityForResult(address, 6);
                break;
            case R.id.llInvoice://选择发票
                Intent invoice = new Intent(this, InvoiceListActivity.class);
                invoice.putExtra("buyFlag", "1");
                // As with the address, the invoice picker must set result code 4 for
                // onActivityResult to read the invoice.
                startActivityForResult(invoice, 4);
                break;
            case R.id.btnSubmit://提交订单
                requestBuyStep2();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without choosing anything returns no data, so nothing is changed.
        if (data == null) {
            return;
        }
        if (resultCode == 6) {//收货地址
            // The extra keys, including the spellings "tureName" and "addressInFo", must match
            // what the address picker puts in its Intent.
            showAddress(data.getStringExtra("address_id"), data.getStringExtra("tureName"), data.getStringExtra("mobPhone"),
                    data.getStringExtra("addressInFo"), data.getStringExtra("address"));
        }
        if (resultCode == 4) {//发票
            invoice_id = data.getStringExtra("inv_id");
            tvInvoice.setText(data.getStringExtra("inv_context"));
        }
    }

    private void showAddress(String id, String name, String phone, String areaInfo, String address) {
        address_id = id;
        tvAddressName.setText("收货人：" + name + "    " + phone);
        // A null part is dropped: area "A" with a null address gives "A ", and a null area gives
        // just the address.
        tvAddressInfo.setText((areaInfo == null ? "" : areaInfo + " ") + (address == null ? "" : address));
    }

    /**
     * Rebuilds the list from scratch, so a second reply does not add duplicates. Each store gets a
     * bold header row followed by one row per item. The store totals are summed as BigDecimal: for
     * example, "12.5" and "3.456" give 15.956, which is shown as 15.96.
     */
    private void showGoods(List<PlayGoodsList> stores) {
        llGoodsList.removeAllViews();
        BigDecimal total = BigDecimal.ZERO;
        // 8dp is converted to pixels once. Store rows get it on every side, and goods rows get
        // double the left indent and half of it above and below.
        int pd = UiUtil.dip2px(this, 8);
        for (PlayGoodsList store : stores) {
            TextView storeView = new TextView(this);
            storeView.setText(store.getStore_name());
            storeView.setTypeface(Typeface.DEFAULT_BOLD);
            storeView.setTextColor(0xff333333);
            storeView.setPadding(pd, pd, pd, pd);
            llGoodsList.addView(storeView);
            if (store.getGoods_list() != null) {
                for (CartGoods goods : store.getGoods_list()) {
                    TextView goodsView = new TextView(this);
                    goodsView.setText(goods.getGoodsName() + "\n￥" + goods.getGoodsPrice() + " × " + goods.getGoodsNum());
                    goodsView.setTextColor(0xff6d6d6d);
                    goodsView.setPadding(pd * 2, pd / 2, pd, pd / 2);
                    llGoodsList.addView(goodsView);
                }
            }
            total = total.add(new BigDecimal(store.getStore_goods_total()));
        }
        goodsTotal = total.setScale(2, RoundingMode.HALF_UP).toPlainString();
        tvTotal.setText("合计：￥" + goodsTotal);
    }

    private void requestBuyStep1() {
        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL)
                .MobielBuyStep1(DataManager.getInstance().getMemberEntity().getKey(), ifcart, cart_id, new Callback<BuyStep1>("Trade") {
                    @Override
                    public void success(BuyStep1 buyStep1, Response response) {
                        // When the request fails and the server gives no message, nothing is
                        // shown.
                        if (buyStep1.isSuccess()) {
                            vat_hash = buyStep1.getVat_hash();
                            AddressDetails address = buyStep1.getAddress_info();
                            if (address != null) {
                                showAddress(address.getAddress_id(), address.getTrue_name(), address.getMob_phone(),
                                        address.getArea_info(), address.getAddress());
                            }
                            if (buyStep1.getStore_cart_list() != null) {
                                showGoods(buyStep1.getStore_cart_list());
                            }
                        } else if (buyStep1.getMessage() != null) {
                            Toaster.showShort(buyStep1.getMessage());
                        }
                    }
                });
    }

    private void requestBuyStep2() {
        // No address means no request is sent at all.
        if (address_id == null || address_id.equals("")) {
            Toaster.showShort("请选择收货地址");
            return;
        }
        // The empty strings fill positional parameters of the step-two call that this screen
        // leaves blank.
        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL)
                .BuyStep2(DataManager.getInstance().getMemberEntity().getKey(), ifcart, cart_id, address_id, vat_hash, "", "", "",
                        invoice_id, "", "", "", "", "", "", "", new Callback<BuyStep1>("Trade") {
                    @Override
                    public void success(BuyStep1 result, Response response) {
                        if (result.isSuccess()) {
                            JSONObject datas = result.getDatas();
                            Intent intent = new Intent(BuyStep1Activity.this, PaymentSelActivity.class);
                            intent.putExtra("order_sn", datas.optString("order_sn"));
                            intent.putExtra("pay_sn", datas.optString("pay_sn"));
                            intent.putExtra("pay_amount", datas.optString("pay_amount"));
                            String amount = datas.optString("pay_amount");
                            // A whole amount gets ".00" added, so "120" becomes "￥120.00", while
                            // "99.5" stays "￥99.5".
                            intent.putExtra("cur_pay_amount", "￥" + (amount.contains(".") ? amount : amount + ".00"));
                            startActivity(intent);
                            // Closing here means pressing back on the payment screen does not
                            // return to this confirmation.
                            finish();
                        } else if (result.getMessage() != null) {
                            Toaster.showShort(result.getMessage());
                        }
                    }
                });
    }
}
