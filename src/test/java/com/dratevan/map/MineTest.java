/*
 * Each test seeds data through TestHelper.post, launches a screen, then polls until its
 * HiListLayout list shows the expected rows. The helpers treat list child 0 and adapter position 0
 * as a header, so data row i is child i+1. They read laid-out children, which is why the class
 * asks for a tall screen. login or loginAs must run before any screen that reads the member, and
 * the chooser tests host their sheets on a bare Activity.
 */
package com.dratevan.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.map.activity.ShareBlurActivity;
import com.dratevan.map.activity.goods.GoodsDetailsActivity;
import com.dratevan.map.activity.goods.GoodsListActivity;
import com.dratevan.map.activity.menu.MyFavouriteActivity;
import com.dratevan.map.activity.menu.MyMapsActivity;
import com.dratevan.map.activity.menu.MyMapsClassListActivity;
import com.dratevan.map.activity.menu.MyMapsOldActivity;
import com.dratevan.map.activity.menu.MyMsgListActivity;
import com.dratevan.map.activity.user.BrowseHistoryListActivity;
import com.dratevan.map.network.beans.Goods;
import com.dratevan.map.network.beans.User;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.view.MapTypeChooser;
import com.dratevan.map.view.MeasuringToolChooser;
import com.dratevan.map.widgets.MyCoverFlow;
import com.dratevan.map.widgets.hilistview.HiAdapter;
import com.dratevan.map.widgets.hilistview.HiListLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import static com.dratevan.map.StartupTest.launch;
import static com.dratevan.map.StartupTest.next;
import static com.dratevan.map.TestHelper.login;
import static com.dratevan.map.TestHelper.loginAs;
import static com.dratevan.map.TestHelper.post;
import static com.dratevan.map.TestHelper.texts;
import static com.dratevan.map.TestHelper.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites, history, my maps and their classes, messages, share panel, the map choosers. */
@RunWith(ShopTestRunner.class)
@Config(qualifiers = "h1500dp")   // tall enough that every row of these short lists is laid out
public class MineTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static ListView list(Activity a) {
        return ((HiListLayout) a.findViewById(R.id.hi_layout)).getList_view();
    }

    /** The rows the list's adapter holds. */
    private static HiAdapter rows(Activity a) {
        // The list wraps its adapter in a HeaderViewListAdapter because of the header. Counts from
        // the wrapped adapter exclude that header, so an empty list reads 0.
        return (HiAdapter) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
    }

    /** The view of data row i (the list's first child is its empty header). */
    private static View row(Activity a, int i) throws Exception {
        ListView list = list(a);
        // Waits until row i is laid out; row 0 needs two children, the header plus one.
        waitFor(() -> list.getChildCount() > i + 1);
        return list.getChildAt(i + 1);
    }

    private static void clickRow(Activity a, int i) throws Exception {
        ListView list = list(a);
        // The adapter position also counts the header, so row i is position i+1.
        list.performItemClick(row(a, i), i + 1, 0);
    }

    private static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** waitFor, naming what the screen shows when it times out. */
    private static void until(Activity a, Callable<Boolean> condition) throws Exception {
        try {
            waitFor(condition);
        } catch (AssertionError e) {
            // The timeout is rethrown with the screen's texts so a failure shows what did load.
            // The original error is replaced.
            throw new AssertionError("timed out; screen shows " + shown(a));
        }
    }

    private static void shows(Activity a, String... texts) throws Exception {
        until(a, () -> shown(a).containsAll(asList(texts)));
    }

    /** Waits until the list has loaded exactly these rows and shows them in this order. */
    private static void showsRows(Activity a, String... names) throws Exception {
        until(a, () -> {
            List<String> t = shown(a);
            int last = -1;
            for (String n : names) {
                // indexOf gives the first occurrence, or -1 for a missing name. -1 is never above
                // the starting last of -1, so a missing name fails. For example, with B shown at 3
                // and A at 5, the order A, B fails because 3 is not above 5.
                if (t.indexOf(n) <= last) return false;
                last = t.indexOf(n);
            }
            // Order alone is not enough: the adapter must hold exactly as many rows as names, so
            // an extra stale row fails the wait.
            return rows(a).getCount() == names.length;
        });
    }

    private static void toast(String text) throws Exception {
        // Polls the latest toast, since toasts appear only once server replies arrive.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favouritesListedRemovedAndStoreOpenedToItsGoods() throws Exception {
        User u = login(app);
        // Two favourite goods and two favourite stores are seeded on the server before the screen
        // opens.
        for (String g : asList("1", "3")) post("/mobile/MobileMapCollect/AddGoodsCollect", "key", u.getKey(), "goods_id", g);
        for (String s : asList("2", "3")) post("/mobile/MobileMapCollect/AddCollectStore", "key", u.getKey(), "store_id", s);
        MyFavouriteActivity fav = launch(new Intent(app, MyFavouriteActivity.class).putExtra("tag", "fav_goods"), MyFavouriteActivity.class);
        showsRows(fav, "北京市1:10000地形图", "海口市1:500地形图");
        // The second row's detail line must join area and scale with exactly this spacing.
        assertTrue(texts(row(fav, 1)).contains("面积：12.5平方公里  ,      比例尺：1:500"));
        assertTrue(GoodsTest.glideLoads(row(fav, 1).findViewById(R.id.fav_goods_image)).contains("img/goods/1_1.jpg"));
        // Deleting row 0 removes goods 3, so only goods 1 must remain.
        row(fav, 0).findViewById(R.id.fav_goods_del).performClick();
        showsRows(fav, "海口市1:500地形图");

        // Switching to the store tab reloads the list with the favourite stores.
        fav.findViewById(R.id.rb_store).performClick();
        showsRows(fav, "海图数据", "星图测绘");
        row(fav, 0).findViewById(R.id.fav_store_del).performClick();
        showsRows(fav, "星图测绘");
        clickRow(fav, 0);
        // Clicking a store starts a goods list; the started intent is launched so that store's
        // goods can be checked.
        GoodsListActivity goods = launch(StartupTest.started(fav), GoodsListActivity.class);
        showsRows(goods, "北京市2m航拍影像", "北京市1:10000地形图");
    }

    @Test
    public void historyListsViewedGoodsNewestFirstAddsToCartAndClears() throws Exception {
        User u = login(app);
        // Opening each details screen records a view, goods 1 first and goods 6 second.
        for (String id : asList("1", "6")) {
            GoodsDetailsActivity d = launch(new Intent(app, GoodsDetailsActivity.class).putExtra("goods_id", id), GoodsDetailsActivity.class);
            waitFor(() -> ((TextView) d.findViewById(R.id.goodsNameID)).length() > 0);
        }
        BrowseHistoryListActivity history = launch(new Intent(app, BrowseHistoryListActivity.class), BrowseHistoryListActivity.class);
        // Newest first, so goods 6 comes before goods 1.
        showsRows(history, "北京市2m航拍影像", "海口市1:500地形图");
        row(history, 0).findViewById(R.id.add_to_cart).performClick();
        toast("添加成功，可在购物车中结算");
        assertTrue(post("/mobile/MobileMapCart/AppCartList", "key", u.getKey()).contains("北京市2m航拍影像"));

        history.findViewById(R.id.widgets_nav_right).performClick();
        // Clearing asks first, and the test confirms in the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        toast("浏览足迹已清空");
        waitFor(() -> rows(history).getCount() == 0);

        // a next page the server refuses (session gone) is asked for again, not skipped
        String extra = new JSONObject(post("/test/goods", "name", "测试地图")).getJSONObject("datas").getString("goods_id");
        // Viewing goods 1 to 10 plus the extra one gives eleven history entries, one more than the
        // first page of ten.
        for (int id = 1; id <= 10; id++) post("/mobile/MobileStoreGoods/AppGoodsDetail", "key", u.getKey(), "goods_id", "" + id);
        post("/mobile/MobileStoreGoods/AppGoodsDetail", "key", u.getKey(), "goods_id", extra);
        BrowseHistoryListActivity paged = launch(new Intent(app, BrowseHistoryListActivity.class), BrowseHistoryListActivity.class);
        ListView lv = list(paged);
        waitFor(() -> rows(paged).getCount() == 10);
        String key = u.getKey();
        // Swapping the stored member key makes the next page request fail on the server.
        DataManager.getInstance().getMemberEntity().setKey("expired");
        waitFor(() -> {
            // Scrolling to the last row on each poll keeps asking for the next page until the
            // loading footer appears.
            lv.setSelection(lv.getCount() - 1);
            OrderTest.row(paged);
            return lv.getFooterViewsCount() > 0;
        });
        // The footer disappears once the refused reply has been handled.
        waitFor(() -> lv.getFooterViewsCount() == 0);
        DataManager.getInstance().getMemberEntity().setKey(key);
        // With the real key back, scrolling must reach all eleven rows, which proves the refused
        // page was requested again.
        OrderTest.scrollUntil(paged, 11);
    }

    @Test
    public void myMapsListsPaidPurchasesAndSellersMapsByKeyword() throws Exception {
        User buyer = login(app);
        // The order for goods 3 is placed but not yet paid.
        String paySn = OrderTest.order(buyer, "3").getString("pay_sn");
        MyMapsActivity unpaid = launch(new Intent(app, MyMapsActivity.class), MyMapsActivity.class);
        waitFor(() -> list(unpaid).getHeaderViewsCount() == 2);   // loaded, and the "no content" view shows
        // An unpaid order puts nothing in the bought list.
        assertEquals(0, rows(unpaid).getCount());
        // Paying through the test endpoint makes the same goods appear on a freshly opened screen.
        post("/test/pay", "pay_sn", paySn);
        MyMapsActivity bought = launch(new Intent(app, MyMapsActivity.class), MyMapsActivity.class);
        showsRows(bought, "北京市1:10000地形图");

        loginAs(app, "seller", "123456");
        MyMapsActivity maps = launch(new Intent(app, MyMapsActivity.class), MyMapsActivity.class);
        waitFor(() -> list(maps).getHeaderViewsCount() == 2 || rows(maps).getCount() > 0);   // the buy tab's first load
        maps.findViewById(R.id.rb_sell).performClick();
        shows(maps, "海口市1:500地形图", "三亚市1:2000地形图", "海南岛0.5m卫星影像");
        // A row view built for position 0 is kept so it can be bound again below.
        View reused = rows(maps).getView(0, null, list(maps));
        ImageView image = reused.findViewById(R.id.my_goods_image);
        waitFor(() -> GoodsTest.showsServed(image));
        ((Goods) rows(maps).getItem(1)).setGoodsImage(null);   // a goods without an image
        // Binding that view to a goods with no image must drop row 0's served picture rather than
        // keep it.
        rows(maps).getView(1, reused, list(maps));
        assertFalse(GoodsTest.showsServed(image));
        // The title bar's right button opens the search bar.
        maps.findViewById(R.id.widgets_nav_right).performClick();
        assertEquals(View.VISIBLE, maps.findViewById(R.id.llSearch).getVisibility());
        ((EditText) maps.findViewById(R.id.etSearchText)).setText("三亚");
        maps.findViewById(R.id.btnSearch).performClick();
        showsRows(maps, "三亚市1:2000地形图");
        // a key other than back (volume) leaves the search open and the screen up
        maps.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(View.VISIBLE, maps.findViewById(R.id.llSearch).getVisibility());
        assertFalse(maps.isFinishing());
    }

    @Test
    public void mapClassesAddedRenamedMovedIntoFilteredAndDeleted() throws Exception {
        loginAs(app, "seller", "123456");
        // nanoTime modulo 100000 keeps the name at six characters or fewer, e.g. 类12345. The
        // renamed one stays at seven or fewer, both under the ten-character limit tested below.
        String name = "类" + System.nanoTime() % 100000, renamed = name + "改";
        MyMapsActivity maps = launch(new Intent(app, MyMapsActivity.class).putExtra("tag", "sell"), MyMapsActivity.class);
        shows(maps, "海口市1:500地形图");
        maps.findViewById(R.id.widgets_nav_title_layout).performClick();
        Intent pick = next(maps);
        MyMapsClassListActivity classes = launch(pick, MyMapsClassListActivity.class);
        shows(classes, "分类：全部");

        classes.findViewById(R.id.widgets_nav_right).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // Both an empty name and an eleven-character name are refused, each with its own toast.
        for (String refused : asList("", "12345678901")) {
            ((EditText) edit.findViewById(R.id.content)).setText(refused);
            edit.findViewById(R.id.confirm).performClick();
            toast(refused.isEmpty() ? "请输入分类名" : "分类名长度不能大于10");
        }
        ((EditText) edit.findViewById(R.id.content)).setText(name);
        edit.findViewById(R.id.confirm).performClick();
        shows(classes, "分类：" + name);
        // rowOf gives a data index, which row turns back into a child index.
        row(classes, rowOf(classes, "分类：" + name)).findViewById(R.id.class_edit).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.content)).setText(renamed);
        rename.findViewById(R.id.confirm).performClick();
        shows(classes, "分类：" + renamed);

        // Move the row's map into the class: the adapter opens the class list in "move" mode.
        int mapRow = rowOf(maps, "海口市1:500地形图");
        row(maps, mapRow).findViewById(R.id.my_goods_cate).performClick();
        // The category button on a map row starts a class list, and that started intent is
        // launched here.
        MyMapsClassListActivity moveTo = launch(next(maps), MyMapsClassListActivity.class);
        shows(moveTo, "分类：" + renamed);
        clickRow(moveTo, rowOf(moveTo, "分类：" + renamed));
        // Clicking a class in that screen assigns it to the map and confirms with a toast.
        toast("设置分类成功");

        // Filter the list by that class: pick it in the class list, which returns it as result 8.
        // A fresh list screen, loaded, so the move's refresh of the first one can't overtake the filter.
        MyMapsActivity filtered = launch(new Intent(app, MyMapsActivity.class).putExtra("tag", "sell"), MyMapsActivity.class);
        shows(filtered, "海口市1:500地形图", "三亚市1:2000地形图");
        filtered.findViewById(R.id.widgets_nav_title_layout).performClick();
        Intent pickClass = next(filtered);
        // The click goes to the class list opened earlier from the title, not to one launched from
        // pickClass. Its result code and intent are then handed to the filtered screen by hand.
        clickRow(classes, rowOf(classes, "分类：" + renamed));
        assertEquals(8, shadowOf(classes).getResultCode());
        shadowOf(filtered).receiveResult(pickClass, 8, shadowOf(classes).getResultIntent());
        // After filtering, only the moved map remains.
        showsRows(filtered, "海口市1:500地形图");

        MyMapsClassListActivity again = launch(new Intent(app, MyMapsClassListActivity.class), MyMapsClassListActivity.class);
        shows(again, "分类：" + renamed);
        row(again, rowOf(again, "分类：" + renamed)).findViewById(R.id.class_delete).performClick();
        toast("删除成功");
        waitFor(() -> !shown(again).contains("分类：" + renamed));
    }

    /** Index of the data row showing this text. */
    private static int rowOf(Activity a, String text) throws Exception {
        ListView list = list(a);
        // At least one data row must be laid out before searching.
        waitFor(() -> list.getChildCount() > 1);
        for (int i = 1; i < list.getChildCount(); i++) {
            // Child i is data row i-1 because child 0 is the header, so a match at child 3 returns
            // 2. Only laid-out children are searched.
            if (texts(list.getChildAt(i)).contains(text)) return i - 1;
        }
        throw new AssertionError(text + " not in " + shown(a));
    }

    @Test
    public void messagesListedAndOneDeleted() throws Exception {
        login(app);
        MyMsgListActivity msgs = launch(new Intent(app, MyMsgListActivity.class), MyMsgListActivity.class);
        // The wait expects this member to have exactly two messages, so deleting one must leave
        // one.
        waitFor(() -> rows(msgs).getCount() == 2);
        row(msgs, 0).findViewById(R.id.fav_goods_del).performClick();
        toast("删除成功");
        waitFor(() -> rows(msgs).getCount() == 1);
    }

    @Test
    public void sharePanelOpensOverBlurredPictureAndClosesOnTap() throws Exception {
        Bitmap shot = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);   // the caller's screenshot
        // The screen takes its picture from DataManager, so it is set before the screen is built.
        DataManager.getInstance().setBitmap(shot);
        ShareBlurActivity share = Robolectric.buildActivity(ShareBlurActivity.class).setup().get();
        View panel = share.findViewById(R.id.bgLinearLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(shown(share).containsAll(asList("微信", "朋友圈", "微博", "QQ")));
        // the background is the blurred, 18x scaled-down copy
        assertTrue(((BitmapDrawable) panel.getBackground()).getBitmap().getWidth() < shot.getWidth() / 10);
        panel.performClick();
        // A tap on the panel finishes the screen.
        assertTrue(share.isFinishing());
    }

    @Test
    public void oldMapsShowsTheCoverFlow() {
        MyMapsOldActivity old = Robolectric.buildActivity(MyMapsOldActivity.class).setup().get();
        // The cover flow's adapter holds four items.
        assertEquals(4, ((MyCoverFlow) old.findViewById(R.id.fancyCoverFlow)).getAdapter().getCount());
    }

    /** Shows the sheet on a screen, checks it lists the labels, clicks the second item and checks the sheet closed. */
    private static void chooseSecond(Consumer<Activity> show, int listId, String... labels) throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        show.accept(screen);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView items = sheet.findViewById(listId);
        // The sheet's RecyclerView lays out after showing, so the wait ends once there is one
        // child per label.
        waitFor(() -> items.getChildCount() == labels.length);
        assertEquals(asList(labels), texts(items));
        // Clicking the second item must both report it and dismiss the sheet.
        items.getChildAt(1).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void mapTypeChooserListsTypesAndReportsTheClickedOne() throws Exception {
        // A one-element array lets the listener lambda write the reported id.
        int[] picked = {0};
        MapTypeChooser chooser = new MapTypeChooser((position, view, id) -> picked[0] = id);
        // MapTypeChooser takes the label before the icon, while MeasuringToolChooser takes the
        // icon before the label.
        chooser.register(R.id.rb_buy, R.string.app_name, R.drawable.map_shop_type_normal);
        chooser.register(R.id.rb_sell, R.string.module_news, R.drawable.map_shop_type_theme);
        chooseSecond(chooser::show, R.id.types, app.getString(R.string.app_name), app.getString(R.string.module_news));
        // The reported id is the one registered with the clicked item, not its position.
        assertEquals(R.id.rb_sell, picked[0]);
    }

    @Test
    public void measuringToolChooserListsToolsAndReportsTheClickedOne() throws Exception {
        int[] picked = {0};
        MeasuringToolChooser chooser = new MeasuringToolChooser((position, view, id) -> picked[0] = id);
        chooser.register(R.id.rb_buy, R.drawable.map_shop_type_land, R.string.app_name);
        chooser.register(R.id.rb_sell, R.drawable.map_shop_type_planning, R.string.module_news);
        chooseSecond(chooser::show, R.id.items, app.getString(R.string.app_name), app.getString(R.string.module_news));
        assertEquals(R.id.rb_sell, picked[0]);
    }
}
