/*
 * Shows an order's numbers and amount, lets the user choose Alipay or WeChat Pay, and starts the
 * chosen payment. getIntents must fill the order fields before initWindow writes them into the
 * views found by findViews. initWindow asks the server which payment methods are enabled and
 * reveals only those rows. The commit button either hands pay_sn to PayMentWebActivity for Alipay
 * or fetches WeChat parameters and sends a PayReq through the WeChat SDK. The activity stays
 * registered on EventBus until onDestroy, which also posts a "removeCustomOrder" event however the
 * screen closes.
 */
package com.dratevan.map.activity.goods;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.WXPayParam;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.widgets.NavigationBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.simple.eventbus.EventBus;

import retrofit.client.Response;

/**
 * 支付选择
 */

public class PaymentSelActivity extends BaseActivity implements View.OnClickListener {

    private NavigationBar mBar;
    private TextView orderNameID, orderSNID, orderPriceID, orderPayID;
    /**
     * Payment method rows; requestPaymentList is the only code here that makes them visible, and
     * only for methods named in the server's payment_list.
     */
    private View llWXPay, llAliPay;
    private CheckBox wxPayID, aliPayID;
    private Button mCommitIDBtn;

    private String order_sn;
    /**
     * Key for both payment paths; requestPayment does nothing while it is null or empty.
     */
    private String pay_sn;
    /**
     * Raw amount text, reformatted with a currency sign in initWindow.
     */
    private String pay_amount;
    private String curPayAmount;

    /**
     * 获取传入参数
     */
    @Override
    public void getIntents() {
        // All four extras are read as strings; initWindow calls contains on pay_amount, so it
        // needs that extra to be present.
        order_sn = getIntent().getStringExtra("order_sn");
        pay_sn = getIntent().getStringExtra("pay_sn");
        pay_amount = getIntent().getStringExtra("pay_amount");
        curPayAmount = getIntent().getStringExtra("cur_pay_amount");
    }

    /**
     * 设置ContentView,查找组件
     */
    @Override
    public void findViews() {
        setContentView(R.layout.activity_payment_sel);
        mBar = (NavigationBar) findViewById(R.id.navigation_bar);
        orderNameID = (TextView) findViewById(R.id.orderName);
        orderSNID = (TextView) findViewById(R.id.orderSN);
        orderPriceID = (TextView) findViewById(R.id.orderPrice);
        orderPayID = (TextView) findViewById(R.id.orderPay);
        llWXPay = findViewById(R.id.llWXPay);
        llAliPay = findViewById(R.id.llAliPay);
        wxPayID = (CheckBox) findViewById(R.id.btnWXPay);
        aliPayID = (CheckBox) findViewById(R.id.btnAliPay);
        mCommitIDBtn = (Button) findViewById(R.id.commitID);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化窗口数据，事件，适配器等
     */
    @Override
    public void initWindow() {
        mBar.setTitle("支付订单");
        mBar.setLeftBack();
        mBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int id) {
                // 1 is the left (back) button
                if (id == NavigationBar.BUTTON_LEFT)
                    finish();
            }
        });
        // Asynchronous; the payment rows appear only once the response arrives, after the rest of
        // initWindow has run.
        requestPaymentList();
        // The order number fills the name view and the payment number fills the SN view.
        orderNameID.setText(order_sn);
        orderSNID.setText(pay_sn);
        String priceText;
        // Whole amounts get ".00" appended: "120" becomes "￥120.00", while "120.5" stays "￥120.5"
        // without padding.
        if (!pay_amount.contains("."))
            priceText = "￥" + pay_amount + ".00";
        else
            priceText = "￥" + pay_amount;
        orderPriceID.setText(priceText);
        orderPayID.setText(curPayAmount);
        wxPayID.setOnClickListener(this);
        aliPayID.setOnClickListener(this);
        mCommitIDBtn.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The two checkboxes behave as a radio pair: checking one clears the other. Unchecking the
        // only checked box leaves neither selected, and commit then does nothing.
        switch (v.getId()) {
            case R.id.btnWXPay:
                if (wxPayID.isChecked()) {
                    aliPayID.setChecked(false);
                }
                break;
            case R.id.btnAliPay:
                if (aliPayID.isChecked()) {
                    wxPayID.setChecked(false);
                }
                break;
            case R.id.commitID:
                requestPayment();
                break;
        }
    }

    /**
     * 加载支付方式列表
     */
    private void requestPaymentList() {
        // Each request builds its own Member service; the logged-in member's key from DataManager
        // identifies the user.
        Member memberServicer = ServiceGenerator.createService(Member.class, "http://203.0.113.10:8888/mobile");
        memberServicer.PaymentList(DataManager.getInstance().getMemberEntity().getKey(),
                new Callback<BaseResponse>("Trade") {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        if (baseResponse.isSuccess()) {
                            // A missing list or unknown method names leave both rows unchanged.
                            List<String> list = baseResponse.toArrayList("payment_list");
                            if(list!=null) {
                                for (String s : list) {
                                    if (s.equals("alipay")) {
                                        llAliPay.setVisibility(View.VISIBLE);
                                    }
                                    if (s.equals("wxpay")) {
                                        llWXPay.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 提交支付加载数据
     */
    private void requestPayment() {
        if (pay_sn != null && !pay_sn.equals("")) {
            // Alipay is tested first, so it wins if both boxes are somehow checked. Finishing here
            // triggers onDestroy and its "removeCustomOrder" event.
            if (aliPayID.isChecked()) {
                Intent intent = new Intent(this, PayMentWebActivity.class);
                intent.putExtra("pay_sn", pay_sn);
                startActivity(intent);
                finish();
            } else if (wxPayID.isChecked()) {
                loadingWXPaymentData();
            }
        }
    }

    /**
     * 微信支付加载数据
     */
    public void loadingWXPaymentData() {
        Toaster.showShort("正在生成微信支付订单");
        Member memberServicer = ServiceGenerator.createService(Member.class, "http://203.0.113.10:8888/mobile");
        memberServicer.WXAppPay3(DataManager.getInstance().getMemberEntity().getKey(), pay_sn,
                new Callback<BaseResponse>("Trade") {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        if (baseResponse.isSuccess()) {
                            Toaster.showShort("正在启动微信支付");
                            // The server's response is copied field by field into the SDK's
                            // PayReq; its app id is also used to create and register the SDK
                            // client before sending.
                            WXPayParam param = baseResponse.dataToObject(null, WXPayParam.class);
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(PaymentSelActivity.this, param.getAppid());
                            msgApi.registerApp(param.getAppid());

                            PayReq req = new PayReq();
                            req.appId = param.getAppid();
                            req.partnerId = param.getPartnerid();
                            req.prepayId = param.getPrepayid();
                            req.nonceStr = param.getNoncestr();
                            req.timeStamp = param.getTimestamp();
                            req.packageValue = param.getPackage_value();
                            req.sign = param.getSign();
                            req.extData = "app data";
                            // sendReq returns false when the request could not be passed to
                            // WeChat; the user is asked to retry.
                            boolean sendReq = msgApi.sendReq(req);
                            if (sendReq == false) {
                                Toaster.showShort("参数传递错误，请重试");
                            }
                            // Runs whether or not sendReq succeeded, so a failed hand-off still
                            // closes the screen.
                            finish();
                        } else {
                            // On a server failure the screen stays open so the user can choose
                            // again.
                            Toaster.showShort(baseResponse.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregister first, then notify other subscribers under the "removeCustomOrder" tag,
        // whether the user paid or backed out.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(true, "removeCustomOrder");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen; false is returned for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
