/*
 * Robolectric tests cover the cart, checkout from the cart, buy now, the payment choice screen,
 * the Alipay web page and the WeChat pay path. buyer, addCart and post set up server state first:
 * two addresses, a company invoice and cart lines. step1 then drives the order screen. It picks an
 * address and an invoice through their list screens and passes each list's result back with
 * receiveResult. It submits and returns the payment intent the order screen started.
 * newOrderPayment chains buyer, the cart, step1 and the payment screen. Outcomes are checked in
 * the unpaid order list, in toasts and through direct server queries.
 */
package com.dratevan.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.map.activity.goods.BuyStep1Activity;
import com.dratevan.map.activity.goods.GoodsDetailsActivity;
import com.dratevan.map.activity.goods.InvoiceListActivity;
import com.dratevan.map.activity.goods.PayMentWebActivity;
import com.dratevan.map.activity.goods.PaymentSelActivity;
import com.dratevan.map.activity.menu.MyCartActivity;
import com.dratevan.map.activity.menu.MyOrderListActivity;
import com.dratevan.map.activity.user.AddressListActivity;
import com.dratevan.map.network.beans.User;
import com.dratevan.map.widgets.hilistview.HiListLayout;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static com.dratevan.map.StartupTest.launch;
import static com.dratevan.map.StartupTest.next;
import static com.dratevan.map.StartupTest.started;
import static com.dratevan.map.TestHelper.login;
import static com.dratevan.map.TestHelper.post;
import static com.dratevan.map.TestHelper.texts;
import static com.dratevan.map.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class BuyTest {
    /**
     * The application context, used for intents and login.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity a) {
        // List screens wrap their ListView in a HiListLayout, so rows are reached through
        // getList_view.
        return ((HiListLayout) a.findViewById(R.id.hi_layout)).getList_view();
    }

    /** Clicks list position {@code position} (position 0 is the list's empty header) once it shows. */
    private static void clickRow(ListView list, int position) throws Exception {
        // Waits until the list has laid out a child at that index, since rows load asynchronously.
        waitFor(() -> list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private static void addCart(User user, String goodsId, String qty) throws Exception {
        // Puts goods on the user's server cart directly, with the quantity sent as a string.
        post("/mobile/MobileMapCart/AddCart", "key", user.getKey(), "goods_id", goodsId, "quantity", qty);
    }

    /** A member with two addresses (the first is the default) and a company invoice. */
    private User buyer() throws Exception {
        User user = login(app);
        // Addresses are posted in this order, and step1 expects 张三 to be shown first.
        for (String name : new String[]{"张三", "李四"}) {
            post("/mobile/MobileAddress/AddMobileAddress", "key", user.getKey(), "true_name", name, "mob_phone", "13800000004",
                    "area_id", "111", "city_id", "11", "area_info", "海南省 海口市", "address", "滨海大道1号");
        }
        // The invoice goes through a different endpoint from the addresses, under the same key.
        post("/index.php?act=member_invoice&op=invoice_add", "key", user.getKey(), "inv_title_select", "company",
                "inv_title", "测绘一院", "inv_content", "地图数据");
        return user;
    }

    /** Step 1 from its caller's intent: picks the second address and the invoice, submits; gives the payment intent. */
    private Intent step1(Intent fromCaller, String total) throws Exception {
        BuyStep1Activity step1 = launch(fromCaller, BuyStep1Activity.class);
        // Waits until the total shows the expected amount, which means the order preview has
        // loaded.
        waitFor(() -> text(step1, R.id.tvTotal).equals("合计：￥" + total));
        assertTrue(text(step1, R.id.tvAddressName).contains("张三"));
        step1.findViewById(R.id.llAddress).performClick();
        Intent pick = next(step1);
        AddressListActivity addresses = launch(pick, AddressListActivity.class);
        // Position 0 is the header, so position 2 is the second address, 李四.
        clickRow(list(addresses), 2);
        // The pick screen's own result code and intent are delivered back to step1 on the intent
        // step1 fired.
        shadowOf(step1).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("收货人：李四    13800000004", text(step1, R.id.tvAddressName));

        step1.findViewById(R.id.llInvoice).performClick();
        Intent pickInvoice = next(step1);
        InvoiceListActivity invoices = launch(pickInvoice, InvoiceListActivity.class);
        // Position 2 must pick the company invoice that buyer posted, as the text check below
        // confirms.
        clickRow(list(invoices), 2);
        shadowOf(step1).receiveResult(pickInvoice, shadowOf(invoices).getResultCode(), shadowOf(invoices).getResultIntent());
        assertEquals("测绘一院 地图数据", text(step1, R.id.tvInvoice));

        step1.findViewById(R.id.btnSubmit).performClick();
        // started gives the intent that step1 started on submit: the payment screen's intent,
        // carrying pay_amount.
        return started(step1);
    }

    private MyOrderListActivity unpaidOrders() {
        // The order_nopay tag opens the order list on unpaid orders.
        Intent intent = new Intent(app, MyOrderListActivity.class).putExtra("tag", "order_nopay");
        return launch(intent, MyOrderListActivity.class);
    }

    /** The payment screen of a fresh order of goods 7 bought from the cart. */
    private PaymentSelActivity newOrderPayment() throws Exception {
        User user = buyer();
        addCart(user, "7", "1");
        MyCartActivity cart = launch(new Intent(app, MyCartActivity.class), MyCartActivity.class);
        // Goods 7 alone must form one store group in the cart.
        waitFor(() -> ((LinearLayout) cart.findViewById(R.id.llCartList)).getChildCount() == 1);
        cart.findViewById(R.id.btnSubmit).performClick();
        // Goods 7 at quantity 1 totals 300.00.
        PaymentSelActivity pay = launch(step1(next(cart), "300.00"), PaymentSelActivity.class);
        // The Alipay row shows once the payment methods have loaded.
        waitFor(() -> pay.findViewById(R.id.llAliPay).getVisibility() == View.VISIBLE);
        return pay;
    }

    private static String get(String url) throws Exception {
        // Fetches the page over HTTP and reads it whole, so its paid state can be checked outside
        // the WebView.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** What the payment page's script calls: window.dratevan.checkPaymentAndroid(result). */
    private static void bridge(PayMentWebActivity page, String result) throws Exception {
        // Fetches the object the page registered as its JavaScript interface under the name
        // dratevan.
        Object js = shadowOf((WebView) page.findViewById(R.id.webviewID)).getJavascriptInterface("dratevan");
        Method check = js.getClass().getMethod("checkPaymentAndroid", String.class);
        // setAccessible lets reflection call the method even when the interface's class is not
        // public.
        check.setAccessible(true);
        check.invoke(js, result);
        // Either result must end the payment page.
        waitFor(page::isFinishing);
    }

    @Test
    public void cartListsStoresTotalsSelectionAndDeletes() throws Exception {
        User user = login(app);
        // Goods 1 times 2 plus goods 7 times 1 gives 3 items and 540.00. Goods 7 costs 300 and
        // goods 1 costs 120 each, since 2 × 120 + 300 = 540.
        addCart(user, "1", "2");
        addCart(user, "7", "1");
        MyCartActivity cart = launch(new Intent(app, MyCartActivity.class), MyCartActivity.class);
        LinearLayout stores = cart.findViewById(R.id.llCartList);
        waitFor(() -> stores.getChildCount() == 2);
        assertTrue(texts(stores).containsAll(Arrays.asList("测绘一院", "海口市1:500地形图", "海图数据", "全国16m卫星影像")));
        assertEquals("合计(3)：", text(cart, R.id.tvSumCount));
        assertEquals("￥540.00", text(cart, R.id.tvSum));
        cart.findViewById(R.id.btnSelectAll).performClick();
        // Every line starts selected, so select-all toggles them all off and the sum drops to
        // 0.00.
        assertEquals("￥0.00", text(cart, R.id.tvSum));
        stores.getChildAt(1).findViewById(R.id.btnSelectStore).performClick();
        // Selecting only store 1, which holds goods 7 at quantity 1, gives 300.00.
        assertEquals("￥300.00", text(cart, R.id.tvSum));
        stores.getChildAt(0).findViewById(R.id.btnSelect).performClick();
        assertEquals("合计(3)：", text(cart, R.id.tvSumCount));

        stores.getChildAt(0).findViewById(R.id.tvGoodsName).performClick();
        // Tapping the goods name opens its details, which shows that store 0 holds goods 1.
        assertEquals("1", next(cart).getStringExtra("goods_id"));

        stores.getChildAt(1).findViewById(R.id.btnDel).performClick();
        // Deleting needs a confirm click in the dialog that the delete button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> stores.getChildCount() == 1);
        // With goods 7 deleted, only goods 1 remains: 2 × 120 = 240.00.
        assertEquals("￥240.00", text(cart, R.id.tvSum));
        stores.getChildAt(0).findViewById(R.id.btnDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> stores.getChildCount() == 0);
        // After the last delete, both the count and the sum reset.
        assertEquals("合计(0)：￥0.00", text(cart, R.id.tvSumCount) + text(cart, R.id.tvSum));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void cartCheckoutAndBuyNowReachStep1AndListUnpaid() throws Exception {
        User user = buyer();
        addCart(user, "1", "1");
        addCart(user, "7", "2");
        MyCartActivity cart = launch(new Intent(app, MyCartActivity.class), MyCartActivity.class);
        LinearLayout stores = cart.findViewById(R.id.llCartList);
        waitFor(() -> stores.getChildCount() == 2);
        // All lines start selected, so this drops store 0 (goods 1). The checkout then holds goods
        // 7 × 2 = 600.00.
        stores.getChildAt(0).findViewById(R.id.btnSelectStore).performClick();
        cart.findViewById(R.id.btnSubmit).performClick();
        Intent checkout = next(cart);
        // Checkout from the cart marks the intent with ifcart "1".
        assertEquals("1", checkout.getStringExtra("ifcart"));
        Intent payment = step1(checkout, "600.00");
        assertEquals("600.00", payment.getStringExtra("pay_amount"));
        // OrderTest.datas extracts the reply's datas object. The first order group must hold
        // exactly one order.
        JSONArray bought = OrderTest.datas(post("/mobile/MobileOrders/MoblieOrderList", "key", user.getKey()))
                .getJSONArray("order_group_list").getJSONObject(0).getJSONArray("order_list");
        assertEquals(1, bought.length());
        JSONObject order = OrderTest.datas(post("/mobile/index.php?act=member_order&op=show_order", "key", user.getKey(),
                "order_id", bought.getJSONObject(0).getString("order_id"))).getJSONObject("order_info");
        // The invoice chosen in step1 is stored on the order as title, a space, then content.
        assertEquals("测绘一院 地图数据", order.getString("invoice_info"));
        assertEquals("", order.getString("order_message"));
        JSONArray lines = order.getJSONArray("extend_order_goods");
        assertEquals(1, lines.length());
        assertEquals("7", lines.getJSONObject(0).getString("goods_id"));
        assertEquals("2", lines.getJSONObject(0).getString("goods_num"));

        // Buy now from the details of goods 6 must reach step1 with a total of 900.00.
        GoodsDetailsActivity details = launch(new Intent(app, GoodsDetailsActivity.class).putExtra("goods_id", "6"),
                GoodsDetailsActivity.class);
        waitFor(() -> texts(details.getWindow().getDecorView()).contains("北京市2m航拍影像"));
        details.findViewById(R.id.buyStepID).performClick();
        Intent buyNow = step1(started(details), "900.00");

        MyOrderListActivity orders = unpaidOrders();
        // Both new orders are listed as unpaid. Goods 1 stayed unselected in the cart, so no order
        // contains it.
        waitFor(() -> texts(list(orders)).contains("北京市2m航拍影像"));
        assertTrue(texts(list(orders)).containsAll(Arrays.asList("全国16m卫星影像", "待付款")));
        assertFalse(texts(list(orders)).contains("海口市1:500地形图"));
        assertEquals("900.00", buyNow.getStringExtra("pay_amount"));
    }

    @Test
    public void paymentListShowsOrderAndMethods() throws Exception {
        PaymentSelActivity pay = newOrderPayment();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.llWXPay).getVisibility());
        assertEquals("￥300.00", text(pay, R.id.orderPrice));
        assertEquals("￥300.00", text(pay, R.id.orderPay));
        // The payment serial number starts with P. The Alipay URL and the WeChat prepay id are
        // both built from it.
        assertTrue(text(pay, R.id.orderSN).startsWith("P"));
    }

    @Test
    public void alipayFailLeavesUnpaidAndSuccessRefreshesOrders() throws Exception {
        PaymentSelActivity pay = newOrderPayment();
        String paySn = text(pay, R.id.orderSN);
        CheckBox wx = pay.findViewById(R.id.btnWXPay);
        // Checking Alipay after WeChat must uncheck WeChat, so only one method is chosen at a
        // time.
        wx.performClick();
        pay.findViewById(R.id.btnAliPay).performClick();
        assertFalse(wx.isChecked());
        pay.findViewById(R.id.commitID).performClick();
        Intent web = next(pay);
        PayMentWebActivity page = launch(web, PayMentWebActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webviewID)).getLastLoadedUrl();
        // The page URL carries the member key and ends with this order's pay_sn.
        assertTrue(url, url.contains("act=member_payment&op=pay&key=") && url.endsWith("&pay_sn=" + paySn));
        assertTrue(get(url).contains("未支付"));

        // The unpaid list is opened before paying, so the test can see it change while it stays
        // open.
        MyOrderListActivity orders = unpaidOrders();
        waitFor(() -> texts(list(orders)).contains("全国16m卫星影像"));
        // A fail result shows the failure toast and leaves the order unpaid on the server.
        bridge(page, "fail");
        assertEquals("支付失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(get(url).contains("未支付"));

        // The test server marks this pay_sn paid, and relaunching the same intent loads the paid
        // page.
        post("/test/pay", "pay_sn", paySn);
        PayMentWebActivity paid = launch(web, PayMentWebActivity.class);
        assertTrue(get(url).contains("已支付"));
        bridge(paid, "success");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // After success, the unpaid list that is already open drops the order without being
        // launched again.
        waitFor(() -> !texts(list(orders)).contains("全国16m卫星影像"));
    }

    @Test
    public void wechatPayAnswersUnpaid() throws Exception {
        PaymentSelActivity pay = newOrderPayment();
        String paySn = text(pay, R.id.orderSN);
        pay.findViewById(R.id.btnWXPay).performClick();
        pay.findViewById(R.id.commitID).performClick();
        // The WeChat path finishes the payment screen with this toast instead of waiting for a
        // payment.
        waitFor(pay::isFinishing);
        assertEquals("参数传递错误，请重试", ShadowToast.getTextOfLatestToast());
        // sentRequests records what was sent to WeChat. The last PayReq's prepayId is "wx"
        // followed by the pay_sn.
        List<BaseReq> sent = WXAPIFactory.sentRequests();
        assertEquals("wx" + paySn, ((PayReq) sent.get(sent.size() - 1)).prepayId);
        MyOrderListActivity orders = unpaidOrders();
        // The order stays in the unpaid list.
        waitFor(() -> texts(list(orders)).contains("全国16m卫星影像"));
    }
}
