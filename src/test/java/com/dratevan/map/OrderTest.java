/*
 * Robolectric tests that drive the order screens end to end: the order list with paging, search
 * and cancel, then receive, evaluate, append and delete, the order details, the invoice list, the
 * custom-order form, and the seller's reply and download link. Static builders set up server state
 * through post calls, each one on top of the last: address, cart, buy step 2, then pay, ship,
 * receive and evaluate. Every reply passes through datas, which checks for code 200. Screen
 * helpers lay out the list view at a fixed size so rows exist to read, and wait on the dialogs and
 * toasts Robolectric records. Every test logs in first.
 */
package com.dratevan.map;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratevan.map.activity.goods.CustomBuyActivity;
import com.dratevan.map.activity.goods.InvoiceListActivity;
import com.dratevan.map.activity.goods.OrderDetailsActivity;
import com.dratevan.map.activity.goods.SelectFilterActivity;
import com.dratevan.map.activity.menu.MyOrderListActivity;
import com.dratevan.map.activity.user.AddressListActivity;
import com.dratevan.map.network.beans.OrderGroupList;
import com.dratevan.map.network.beans.User;
import com.dratevan.map.widgets.MyAddInvoiceDialog;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import static com.dratevan.map.StartupTest.launch;
import static com.dratevan.map.StartupTest.next;
import static com.dratevan.map.TestHelper.post;
import static com.dratevan.map.TestHelper.texts;
import static com.dratevan.map.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class OrderTest {

    /**
     * Fails with the whole reply body as the message unless code is 200, then returns the datas
     * object; every server call in this class goes through it, so a rejected setup step stops the
     * test at once.
     */
    static JSONObject datas(String body) throws Exception {
        JSONObject o = new JSONObject(body);
        assertEquals(body, 200, o.getInt("code"));
        return o.getJSONObject("datas");
    }

    /**
     * Adds a default address and returns its address_id; the custom-form test later looks for this
     * true_name in the address row, and the details test looks for it in the receiver dialog.
     */
    static String address(User user) throws Exception {
        return datas(post("/mobile/MobileAddress/AddMobileAddress", "key", user.getKey(), "true_name", "李四",
                "mob_phone", "13812345678", "area_id", "111", "city_id", "11", "area_info", "海南省 海口市 龙华区",
                "address", "滨海大道1号", "is_default", "1")).getString("address_id");
    }

    /** Buys one piece of the goods through the cart, as the checkout screens do; gives buy step 2's answer. */
    static JSONObject order(User user, String goodsId) throws Exception {
        // Each call adds a fresh address before putting one piece in the cart, so repeated orders
        // never depend on an earlier address.
        String key = user.getKey(), addressId = address(user);
        String cartId = datas(post("/mobile/MobileMapCart/AddCart", "key", key, "goods_id", goodsId, "quantity", "1"))
                .getString("cart_id");
        // With ifcart set, cart_id is sent as id|quantity, here quantity 1; the tests later read
        // pay_sn, order_id and order_sn from the returned datas.
        return datas(post("/mobile/index.php?act=member_buy&op=buy_step2", "key", key, "ifcart", "1", "cart_id", cartId + "|1",
                "address_id", addressId));
    }

    /** A paid order the seller has shipped (the test's own pay hook, then the seller's ship route). */
    static JSONObject shippedOrder(User user) throws Exception {
        // Goods 2 is used here; the steps follow an order's own sequence: pay by pay_sn, then ship
        // by order_id under the seller's own key rather than the buyer's.
        JSONObject o = order(user, "2");
        datas(post("/test/pay", "pay_sn", o.getString("pay_sn")));
        String seller = datas(post("/mobile/MobileAppLogin/AppLogin", "username", "seller", "password", "123456")).getString("key");
        datas(post("/mobile/index.php?act=member_order&op=order_deliver_send", "key", seller, "order_id", o.getString("order_id")));
        return o;
    }

    /** A shipped order the buyer has received and then evaluated with this comment. */
    static JSONObject evaluatedOrder(User buyer, String comment) throws Exception {
        JSONObject o = shippedOrder(buyer);
        // Receipt is confirmed before the evaluation, which always carries score 5.0; the comment
        // is the text the seller test later finds.
        datas(post("/mobile/MobileOrders/MoblieReceiveOrder", "key", buyer.getKey(), "order_id", o.getString("order_id")));
        datas(post("/mobile/MobileGoodsComment/MobileEvaluateOrder", "key", buyer.getKey(), "order_id", o.getString("order_id"),
                "comment", comment, "score", "5.0"));
        return o;
    }

    /** The order list as the drawer opens it, once its first row shows. */
    static MyOrderListActivity orders() throws Exception {
        // Built with an explicit intent and fully set up, then held until row 0 exists, because
        // the rows only appear after the screen has opened.
        MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class)).setup().get();
        waitFor(() -> row(list) != null);
        return list;
    }

    /** Row i of a list screen (after the list's headers), laid out; null if there is none. */
    static View row(Activity list, int i) {
        // Measuring and laying out at 720 by 4000 on every call makes the ListView create child
        // views for the rows that fit, and getChildAt below reads those children.
        ListView lv = list.findViewById(R.id.list_view);
        lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 720, 4000);
        // Bounds use the wrapped count, which excludes headers, while the child index is shifted
        // past them; with one header, row 0 is child 1.
        return wrapped(lv) <= i ? null : lv.getChildAt(lv.getHeaderViewsCount() + i);
    }

    static View row(Activity list) {
        return row(list, 0);
    }

    /**
     * Counts data rows only; the cast relies on the list having a header or footer, since ListView
     * wraps its adapter in HeaderViewListAdapter only then.
     */
    static int wrapped(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Checks the first row only, so callers use it once the order of interest is at the top.
     */
    static boolean rowShows(Activity list, String text) {
        View row = row(list);
        return row != null && texts(row).contains(text);
    }

    static Dialog dialog() {
        // Robolectric keeps the most recently shown dialog; tests compare references to tell a new
        // dialog from the one before it.
        return ShadowDialog.getLatestDialog();
    }

    static void confirm() {
        // Works for the app's own dialogs, which carry a confirm view; the date picker below uses
        // its positive button instead.
        dialog().findViewById(R.id.confirm).performClick();
    }

    static void toast(String text) throws Exception {
        // Compares against the latest toast only, so each call checks the newest message.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Scrolls the list to its end until it holds n rows (a next page loads a second after the last load). */
    static void scrollUntil(Activity list, int n) throws Exception {
        // Each check selects the last item so the next page loads and lays the list out again
        // through row, until the data rows reach n; for example, 11 orders need the list to page
        // at least once.
        ListView lv = list.findViewById(R.id.list_view);
        waitFor(() -> {
            // getCount includes headers, so count minus one is the last position overall.
            lv.setSelection(lv.getCount() - 1);
            row(list);
            return wrapped(lv) >= n;
        });
    }

    @Test
    public void pagesSearchesAndCancelsUnpaidOrder() throws Exception {
        User user = TestHelper.login(RuntimeEnvironment.getApplication());
        // Ten orders for goods 9 and one for goods 5, so the list has to page to show all 11 rows.
        for (int i = 0; i < 10; i++) order(user, "9");
        order(user, "5");
        MyOrderListActivity list = orders();
        ListView lv = list.findViewById(R.id.list_view);
        scrollUntil(list, 11);
        // The right nav button opens the search bar; the term is expected to match exactly ten
        // orders, leaving out the goods-5 order.
        list.findViewById(R.id.widgets_nav_right).performClick();
        ((EditText) list.findViewById(R.id.etSearchText)).setText("交通");
        list.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> wrapped(lv) == 10);
        // Leaving the search reloads the full list; the wait is on a name that the ten search
        // results do not hold.
        list.findViewById(R.id.btnBack).performClick();
        waitFor(() -> GoodsTest.rows(lv).contains("海南岛0.5m卫星影像"));
        scrollUntil(list, 11);
        // At the top, row 0 is an unpaid order: it shows a cancel button and no receive button.
        lv.setSelection(0);
        assertTrue(rowShows(list, "待付款"));
        assertEquals(View.GONE, row(list).findViewById(R.id.order_receive).getVisibility());
        // Cancelling needs the confirm step; only after it does the row switch to the cancelled
        // status.
        row(list).findViewById(R.id.order_cancel).performClick();
        confirm();
        waitFor(() -> rowShows(list, "已取消"));

        // The list's total is its total_count, also when the reply carries a cart_count.
        OrderGroupList page = new Gson().fromJson("{\"code\":200,\"datas\":{\"order_group_list\":[],\"total_count\":\"11\",\"cart_count\":\"2\"}}", OrderGroupList.class);
        page.makeList();
        assertEquals(11, page.getTotalCount());
    }

    @Test
    public void receiveEvaluateAppendAndDelete() throws Exception {
        User user = TestHelper.login(RuntimeEnvironment.getApplication());
        // A single shipped order, so row 0 is that order through every step below.
        shippedOrder(user);
        MyOrderListActivity list = orders();
        // Receiving a shipped order and confirming it completes the trade.
        row(list).findViewById(R.id.order_receive).performClick();
        confirm();
        waitFor(() -> rowShows(list, "交易完成"));

        // Four stars and a comment go in; the look dialog later shows both back.
        row(list).findViewById(R.id.order_evaluate).performClick();
        ((RatingBar) dialog().findViewById(R.id.small_ratingbar)).setRating(4);
        ((EditText) dialog().findViewById(R.id.content)).setText("数据准确");
        confirm();
        waitFor(() -> rowShows(list, "已评价"));

        // Kept so that the wait below passes only once a different dialog has become the latest.
        Dialog evaluate = dialog();
        // On an evaluated order the look button opens the stored evaluation; editing its content
        // and confirming adds an appended evaluation.
        row(list).findViewById(R.id.order_evaluate_look).performClick();
        waitFor(() -> dialog() != evaluate);
        EditText content = dialog().findViewById(R.id.content);
        assertEquals("数据准确", content.getText().toString());
        assertEquals(4f, ((RatingBar) dialog().findViewById(R.id.small_ratingbar)).getRating(), 0);
        content.setText("更新及时");
        confirm();
        waitFor(() -> rowShows(list, "已追加评价"));

        // Deleting the only order empties the list, and the server list is then checked as well,
        // so the removal is not only on screen.
        row(list).findViewById(R.id.order_remove).performClick();
        confirm();
        waitFor(() -> wrapped(list.findViewById(R.id.list_view)) == 0);
        assertEquals(0, datas(post("/mobile/MobileOrders/MoblieOrderList", "key", user.getKey()))
                .getJSONArray("order_group_list").length());
    }

    @Test
    public void orderDetailsShowSteps() throws Exception {
        User user = TestHelper.login(RuntimeEnvironment.getApplication());
        // Paid but not shipped; the details should show that status, the order_sn and the four
        // step labels.
        JSONObject o = order(user, "5");
        datas(post("/test/pay", "pay_sn", o.getString("pay_sn")));
        MyOrderListActivity list = orders();
        ((ViewGroup) row(list).findViewById(R.id.llOrderList)).getChildAt(0).performClick();
        OrderDetailsActivity details = launch(next(list), OrderDetailsActivity.class);
        // row works here as well, because the details screen also has a list_view.
        waitFor(() -> row(details) != null);
        View all = details.getWindow().getDecorView();
        assertTrue(texts(all).containsAll(Arrays.asList("待发货", o.getString("order_sn"), "提交订单", "付款", "发货", "评价")));
        // The receiver entry opens a dialog that shows the true_name set by address.
        details.findViewById(R.id.receive_user).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("李四"));
    }

    @Test
    public void addAndDeleteInvoice() throws Exception {
        TestHelper.login(RuntimeEnvironment.getApplication());
        // The custom-buy form leads to the invoice list through its invoice field.
        CustomBuyActivity form = Robolectric.buildActivity(CustomBuyActivity.class).setup().get();
        form.findViewById(R.id.InvID).performClick();
        InvoiceListActivity invoices = launch(next(form), InvoiceListActivity.class);
        // The default row; its text has a trailing space, which is matched exactly.
        waitFor(() -> rowShows(invoices, "不需要发票 "));
        invoices.findViewById(R.id.widgets_nav_right).performClick();
        Dialog add = dialog();
        Spinner spinner = add.findViewById(R.id.widgets_invoice_content);
        // The content spinner fills after the dialog opens; four entries must be there before
        // index 2 is selected.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 4);
        // Company kind: the name typed next and the content at index 2 together make the saved
        // row's text.
        add.findViewById(R.id.widgets_invoice_company).performClick();
        ((EditText) add.findViewById(R.id.widgets_invoice_company_name)).setText("星辰测绘有限公司");
        spinner.setSelection(2);
        // Waits on the dialog's own inv_content field rather than the spinner, since the save
        // reads that field.
        waitFor(() -> "测绘服务".equals(((MyAddInvoiceDialog) add).inv_content));
        add.findViewById(R.id.widgets_invoice_save).performClick();
        // The new invoice becomes row 1, after the default row, with name, a space, then the
        // content.
        waitFor(() -> row(invoices, 1) != null);
        assertEquals("星辰测绘有限公司 测绘服务", text(row(invoices, 1), R.id.invoice_content));
        row(invoices, 1).findViewById(R.id.invoice_delete).performClick();
        // After the delete only the default row remains.
        waitFor(() -> row(invoices, 1) == null && rowShows(invoices, "不需要发票 "));
    }

    /** Clicks a field of the form, starts the screen it asks for and returns it. */
    static <T extends Activity> T pick(Activity form, int field, Class<T> screen) {
        form.findViewById(field).performClick();
        // peek leaves the started intent in the queue; deliver later takes the next started intent
        // as the request that the result answers.
        return launch(shadowOf(form).peekNextStartedActivityForResult().intent, screen);
    }

    /** Hands the picker's result back to the form, as the system does when it finishes. */
    static void deliver(Activity form, Activity picker) {
        // The picker must have finished itself; its result code and data are passed to the form's
        // onActivityResult.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(next(form), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void customFormRefusesMissingFieldsThenSubmits() throws Exception {
        // Only the address comes from the server; the form's own pickers and dialogs supply every
        // other field.
        address(TestHelper.login(RuntimeEnvironment.getApplication()));
        CustomBuyActivity form = Robolectric.buildActivity(CustomBuyActivity.class).setup().get();
        View commit = form.findViewById(R.id.commitID);
        // Each submit stops at the first missing field with its own toast; the toasts below follow
        // the order in which these checks run.
        commit.performClick();
        toast("请添加名称");
        form.findViewById(R.id.orderNameID).performClick();
        ((EditText) dialog().findViewById(R.id.content)).setText("海口测绘项目");
        confirm();
        commit.performClick();
        toast("请添加委托人信息");

        AddressListActivity addresses = pick(form, R.id.UserAddressID, AddressListActivity.class);
        waitFor(() -> row(addresses) != null);
        ListView lv = addresses.findViewById(R.id.list_view);
        // Positions count the headers, so the first address sits at the header count.
        lv.performItemClick(row(addresses), lv.getHeaderViewsCount(), 0);
        deliver(form, addresses);
        assertTrue(text(form, R.id.UserAddressID).contains("李四"));
        commit.performClick();
        toast("请选择制作用途");

        SelectFilterActivity purpose = pick(form, R.id.useForID, SelectFilterActivity.class);
        AdapterView<?> grid = purpose.findViewById(R.id.gridview);
        // The purpose grid holds five items; item 2 is ticked, and after saving the form shows the
        // resulting label.
        waitFor(() -> grid.getAdapter().getCount() == 5);
        grid.performItemClick(null, 2, 0);
        // For purposes, saving goes through a confirm dialog; the content pickers below finish
        // without one.
        purpose.findViewById(R.id.widgets_nav_right).performClick();
        confirm();
        deliver(form, purpose);
        assertEquals("城市规划，旅游", text(form, R.id.useForID));
        commit.performClick();
        toast("请添加制作内容");

        SelectFilterActivity contents = pick(form, R.id.Content0ID, SelectFilterActivity.class);
        waitFor(() -> ((AdapterView<?>) contents.findViewById(R.id.gridview)).getAdapter().getCount() == 3);
        // Saving straight away keeps the default choice, whose line is then listed under
        // ContentPID.
        contents.findViewById(R.id.widgets_nav_right).performClick();
        deliver(form, contents);
        assertTrue(texts(form.findViewById(R.id.ContentPID)).contains("地形图，比例大小：1:500，DWG"));
        SelectFilterActivity image = pick(form, R.id.ContentID, SelectFilterActivity.class);
        waitFor(() -> ((AdapterView<?>) image.findViewById(R.id.gridview)).getAdapter().getCount() == 3);
        ((AdapterView<?>) image.findViewById(R.id.gridview_sub1)).performItemClick(null, 2, 0);
        ((AdapterView<?>) image.findViewById(R.id.gridview)).performItemClick(null, 1, 0);
        image.findViewById(R.id.widgets_nav_right).performClick();
        deliver(form, image);
        assertTrue(texts(form.findViewById(R.id.ContentPID)).contains("影像图，分辨率：0.5m，TIFF"));
        // The deliverables summary: a heading, then numbered lines in this exact order, produced
        // by the two content picks.
        assertEquals(Arrays.asList("委托提交内容", "1、技术说明文档，1份", "2、地形图，格式：DWG，1份", "3、影像图，格式：TIFF，1份"),
                texts(form.findViewById(R.id.ResultPID)));
        commit.performClick();
        toast("请选择截至日期");

        // The coordinate system keeps its default choice; the height datum picks item 1.
        SelectFilterActivity srs = pick(form, R.id.SRSID, SelectFilterActivity.class);
        srs.findViewById(R.id.widgets_nav_right).performClick();
        deliver(form, srs);
        assertEquals("矢量分类：1954北京坐标系", text(form, R.id.SRSID));
        SelectFilterActivity hd = pick(form, R.id.HID, SelectFilterActivity.class);
        ((AdapterView<?>) hd.findViewById(R.id.gridview)).performItemClick(null, 1, 0);
        hd.findViewById(R.id.widgets_nav_right).performClick();
        deliver(form, hd);
        assertEquals("高程基准：1956秀英高程基准", text(form, R.id.HID));

        form.findViewById(R.id.TimeID).performClick();
        // The deadline is ten days from today, so the field ends with the day count in
        // parentheses, whatever today is.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 10);
        DatePickerDialog date = (DatePickerDialog) dialog();
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button belongs to the platform DatePickerDialog, not to the app's confirm
        // view.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(form, R.id.TimeID).endsWith("(10天)"));
        commit.performClick();
        // With every field set, submit shows a success dialog, and confirming it finishes the
        // form.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("需求定制已提交到平台，稍后我们将与您反馈确认。"));
        confirm();
        assertTrue(form.isFinishing());
    }

    @Test
    public void sellerRepliesToEvaluationAndSetsMapLink() throws Exception {
        User buyer = TestHelper.login(RuntimeEnvironment.getApplication());
        // All setup runs on the server as the buyer; only after that does the session switch to
        // the seller.
        JSONObject o = evaluatedOrder(buyer, "数据准确");
        String id = o.getString("order_id");
        TestHelper.loginAs(RuntimeEnvironment.getApplication(), "seller", "123456");
        MyOrderListActivity list = orders();
        // Searching by the order_sn narrows the seller's list to that one order.
        list.findViewById(R.id.widgets_nav_right).performClick();
        ((EditText) list.findViewById(R.id.etSearchText)).setText(o.getString("order_sn"));
        list.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> wrapped(list.findViewById(R.id.list_view)) == 1 && rowShows(list, "已评价"));

        // For the seller, the look dialog carries a reply field, content1.
        row(list).findViewById(R.id.order_evaluate_look).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing());
        ((EditText) dialog().findViewById(R.id.content1)).setText("感谢支持");
        confirm();
        toast("卖家回复评价成功");
        // Checked with the buyer's key: the reply is stored as geval_explain on the evaluation.
        assertEquals("感谢支持", datas(post("/mobile/MobileGoodsComment/MobileEvaluateDetails", "key", buyer.getKey(),
                "order_id", id)).getString("geval_explain"));

        row(list).findViewById(R.id.btn_goods_url).performClick();
        EditText link = dialog().findViewById(R.id.content);
        link.setText("ftp://maps.example/2.zip");
        confirm();
        toast("下载地址请以'http://'开头");
        link.setText("http://maps.example/2.zip");
        confirm();
        toast("下载地址设置成功");
        // Once the link is set, the link button is hidden on the row.
        waitFor(() -> row(list).findViewById(R.id.btn_goods_url).getVisibility() == View.GONE);
    }
}
