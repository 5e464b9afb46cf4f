/*
 * Robolectric tests of the shop's goods flow: keyword search, the stored search history, the
 * details screen, favourites, the cart, buying now and the review list. They drive real screens
 * against the server that TestHelper.post also reaches. Searches are traced in three steps:
 * openSearch, then search to capture the intent a click starts, then launching GoodsListActivity
 * with that intent and polling results. Later checks query the server for state that earlier
 * clicks changed. The history lives in shared preferences, which searchHistoryKeepsEightAndClears
 * seeds before opening the screen.
 */
package com.dratevan.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dratevan.map.activity.goods.BuyStep1Activity;
import com.dratevan.map.activity.goods.GoodsDetailsActivity;
import com.dratevan.map.activity.goods.GoodsListActivity;
import com.dratevan.map.activity.goods.SearchActivity;
import com.dratevan.map.network.beans.Store;
import com.dratevan.map.network.beans.User;
import com.dratevan.map.widgets.hilistview.HiListLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.dratevan.map.StartupTest.launch;
import static com.dratevan.map.StartupTest.next;
import static com.dratevan.map.StartupTest.started;
import static com.dratevan.map.TestHelper.post;
import static com.dratevan.map.TestHelper.texts;
import static com.dratevan.map.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(ShopTestRunner.class)
public class GoodsTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The search screen as ListFragment opens it, with its hot keywords loaded. */
    private static SearchActivity openSearch() throws Exception {
        // Waiting for the hot-keyword grid to fill means callers click its items or read its hint
        // only after the first server reply has been applied.
        SearchActivity search = launch(new Intent(app(), SearchActivity.class), SearchActivity.class);
        GridView hot = search.findViewById(R.id.gvSearchKeyList);
        waitFor(() -> hot.getAdapter().getCount() > 0);
        return search;
    }

    /** Types a keyword, presses search and returns the intent the search starts. */
    private static Intent search(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.etSearchText)).setText(keyword);
        // The click only starts the next screen. Callers launch it themselves from the returned
        // intent, and a search that starts nothing gives null here, as the empty in-store search
        // shows.
        search.findViewById(R.id.btnSearch).performClick();
        return next(search);
    }

    /** The texts of every row of a list, as its adapter draws them (scrolled into view or not). */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Asking the adapter for each position with no view to reuse builds every row anew. Rows
        // outside the laid-out area are read too, which the list's own children would miss.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.addAll(texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    /** The rows the goods list shows once its first page holds the expected goods. */
    static List<String> results(GoodsListActivity goods, String... expected) throws Exception {
        ListView list = ((HiListLayout) goods.findViewById(R.id.hi_layout)).getList_view();
        // containsAll lets the page hold other goods as well, so callers check for absent rows
        // themselves. The list is read again after the wait, so the returned rows are ones that
        // satisfied it.
        waitFor(() -> rows(list).containsAll(Arrays.asList(expected)));
        return rows(list);
    }

    static GoodsDetailsActivity openGoods(String goodsId) throws Exception {
        Intent intent = new Intent(app(), GoodsDetailsActivity.class).putExtra("goods_id", goodsId);
        GoodsDetailsActivity details = launch(intent, GoodsDetailsActivity.class);
        // A non-empty goods name shows that the details reply has been bound to the screen.
        waitFor(() -> ((TextView) details.findViewById(R.id.goodsNameID)).length() > 0);
        return details;
    }

    /** Whether the view shows a picture the server sent (the stub serves one 160x120 picture for every image path). */
    static boolean showsServed(ImageView view) {
        // Comparing the bitmap width with 160 tells the served picture apart from any placeholder
        // drawable the view held before the load finished.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 160;
    }

    /** What the Glide request on the view loads. */
    static String glideLoads(ImageView view) {
        // The tag under Glide's custom target id holds the request. String.valueOf turns a missing
        // tag into the text null instead of throwing, so a contains check on it simply fails.
        return String.valueOf(view.getTag(R.id.glide_custom_view_target_tag));
    }

    private static String history() {
        // Both the preference file and its key are SEARCH_HISTORY. The null default is what a
        // cleared history reads as.
        return app().getSharedPreferences("SEARCH_HISTORY", Context.MODE_PRIVATE).getString("SEARCH_HISTORY", null);
    }

    @Test
    public void searchByKeywordHotWordAndHint() throws Exception {
        SearchActivity search = openSearch();
        Intent byKeyword = search(search, "三亚");
        assertEquals("三亚", byKeyword.getStringExtra("keyword"));
        // Only goods matching the keyword may appear, so a goods from another city must be absent.
        List<String> shown = results(launch(byKeyword, GoodsListActivity.class), "三亚市1:2000地形图", "三亚市规划专题图");
        assertFalse(shown.contains("海口市1:500地形图"));

        search = openSearch();
        GridView hot = search.findViewById(R.id.gvSearchKeyList);
        assertTrue(texts(hot).contains("卫星影像"));
        // The second hot word is clicked, and the keyword sent is checked against a fixed value
        // rather than against any label the grid shows.
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        Intent byHot = next(search);
        assertEquals("影像", byHot.getStringExtra("keyword"));
        results(launch(byHot, GoodsListActivity.class), "海南岛0.5m卫星影像", "北京市2m航拍影像", "全国16m卫星影像");

        search = openSearch();
        String hint = ((EditText) search.findViewById(R.id.etSearchText)).getHint().toString();
        Intent byHint = search(search, "");
        // The server's hot-search info pairs each hint name with the value searched for it.
        String value = new JSONObject(post("/index.php?act=index&op=search_hot_info")).getJSONObject("datas").toString();
        // An empty search falls back to the hint: a hint shown as name H whose reply pairs H with
        // value V must send keyword V.
        assertTrue(value, value.contains("\"name\":\"" + hint + "\",\"value\":\"" + byHint.getStringExtra("keyword") + "\""));

        // With a store name the screen searches inside that store. There an empty box is refused
        // with a toast and no screen is started.
        SearchActivity inStore = launch(new Intent(app(), SearchActivity.class).putExtra("store_name", "测绘一院"), SearchActivity.class);
        assertNull(search(inStore, ""));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchHistoryKeepsEightAndClears() throws Exception {
        app().getSharedPreferences("SEARCH_HISTORY", Context.MODE_PRIVATE).edit()
                .putString("SEARCH_HISTORY", "词1,词2,词3,词4,词5,词6,词7,词8").commit();
        search(launch(new Intent(app(), SearchActivity.class), SearchActivity.class), "词9");
        // A ninth word drops the oldest, 词1, and is appended at the end, so eight words remain.
        assertEquals("词2,词3,词4,词5,词6,词7,词8,词9", history());
        SearchActivity search = launch(new Intent(app(), SearchActivity.class), SearchActivity.class);
        ListView list = search.findViewById(R.id.searchListView);
        assertTrue(texts(list).containsAll(Arrays.asList("词2", "词9")));
        // Row 0 is the oldest word kept, so clicking it searches for 词2.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("词2", next(search).getStringExtra("keyword"));

        search = launch(new Intent(app(), SearchActivity.class), SearchActivity.class);
        search.findViewById(R.id.btnClearHistory).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.llHistory).getVisibility());
        // Clearing removes the stored entry entirely instead of leaving an empty string.
        assertNull(history());
        search(search, "词10");
        // After a clear, the next search starts a new history holding only that word.
        assertEquals("词10", history());
    }

    @Test
    public void detailsShowItemAndImages() throws Exception {
        GoodsDetailsActivity details = openGoods("1");
        List<String> shown = texts(details.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("海口市1:500地形图", "￥120.00", "地形图")));
        ViewPager pager = details.findViewById(R.id.vpImage);
        // For this goods the pager must hold at least two pages and the view group exactly two
        // children.
        assertTrue(pager.getAdapter().getCount() >= 2);
        assertEquals(2, ((android.view.ViewGroup) details.findViewById(R.id.viewGroup)).getChildCount());
        // The first page's image must end up as the served picture, not just any drawable.
        waitFor(() -> showsServed((ImageView) pager.getChildAt(0)));
        TextView store = details.findViewById(R.id.tvStoreO2oName);
        assertEquals("测绘一院", store.getText().toString());
        store.performClick();
        // The store click starts a screen carrying the whole Store as a Serializable extra, here
        // with id 1.
        assertEquals("1", ((Store) started(details).getSerializableExtra("store")).getStore_id());
    }

    @Test
    public void favouriteOnThenOff() throws Exception {
        User user = TestHelper.login(app());
        GoodsDetailsActivity details = openGoods("3");
        View fav = details.findViewById(R.id.btnGoodsFav);
        fav.performClick();
        // The selected state flips only after the click is handled, so the server's favourite list
        // is read after it. The second click must then remove the same goods.
        waitFor(fav::isSelected);
        assertTrue(post("/mobile/MobileMapCollect/CollectGoodsList", "key", user.getKey()).contains("北京市1:10000地形图"));
        fav.performClick();
        waitFor(() -> !fav.isSelected());
        assertFalse(post("/mobile/MobileMapCollect/CollectGoodsList", "key", user.getKey()).contains("北京市1:10000地形图"));
    }

    @Test
    public void addToCart() throws Exception {
        User user = TestHelper.login(app());
        GoodsDetailsActivity details = openGoods("6");
        details.findViewById(R.id.addCartID).performClick();
        // Success is judged first by the toast and then by the server's cart list. Goods 10 is
        // refused with the sold-out toast instead.
        waitFor(() -> "添加成功，可在购物车中结算".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(post("/mobile/MobileMapCart/AppCartList", "key", user.getKey()).contains("北京市2m航拍影像"));
        GoodsDetailsActivity soldOut = openGoods("10");
        soldOut.findViewById(R.id.addCartID).performClick();
        waitFor(() -> "商品已售罄".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void buyNowRefusedOnOwnGoodsElseGoesToStep1() throws Exception {
        // Goods 2 belongs to the seller account, so buying it is refused and no screen is started.
        TestHelper.loginAs(app(), "seller", "123456");
        GoodsDetailsActivity own = openGoods("2");
        own.findViewById(R.id.buyStepID).performClick();
        waitFor(() -> "用户不能购买自己的商品".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(own));

        GoodsDetailsActivity other = openGoods("9");
        other.findViewById(R.id.buyStepID).performClick();
        Intent step1 = started(other);
        assertEquals(BuyStep1Activity.class.getName(), step1.getComponent().getClassName());
        assertEquals("0", step1.getStringExtra("ifcart"));
        // Step one receives ifcart 0 and a cart_id made of the goods id and 1 joined by a bar.
        assertEquals("9|1", step1.getStringExtra("cart_id"));

        // A controller built by hand lets the screen be torn down right after the click.
        ActivityController<GoodsDetailsActivity> left = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent(app(), GoodsDetailsActivity.class).putExtra("goods_id", "9")).setup();
        waitFor(() -> ((TextView) left.get().findViewById(R.id.goodsNameID)).length() > 0);
        left.get().findViewById(R.id.buyStepID).performClick();
        left.pause().stop().destroy();   // left before the inventory reply arrives
        // Waiting one second of wall-clock time lets a late reply come back while the test still
        // runs, so a failure in handling it against the destroyed screen shows up here. No
        // assertion follows.
        long replied = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > replied);
    }

    @Test
    public void evaluationsListed() throws Exception {
        // The nanoTime suffix makes the comment unique, so only this run's review can satisfy the
        // wait below.
        String comment = "图很清晰" + System.nanoTime();
        User buyer = TestHelper.loginAs(app(), "buyer", "123456");
        OrderTest.evaluatedOrder(buyer, comment);
        // A second evaluated order supplies the review the seller answers. Its evaluation id comes
        // from the evaluation details reply.
        String explained = OrderTest.evaluatedOrder(buyer, "准确").getString("order_id");
        String evalId = OrderTest.datas(post("/mobile/MobileGoodsComment/MobileEvaluateDetails", "key", buyer.getKey(), "order_id", explained)).getString("geval_id");
        User seller = TestHelper.loginAs(app(), "seller", "123456");
        post("/mobile/index.php?act=member_evaluate&op=explain_save", "key", seller.getKey(), "geval_id", evalId, "geval_explain", "感谢支持");

        GoodsDetailsActivity details = openGoods("2");
        // The count reads like (2人评价): a positive number with no leading zero, inside brackets.
        assertTrue(((TextView) details.findViewById(R.id.tvEvaluateCount)).getText().toString().matches("\\([1-9]\\d*人评价\\)"));
        details.findViewById(R.id.rlEvaluate).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.llGoodsEvaluate).getVisibility());
        ListView list = ((HiListLayout) details.findViewById(R.id.hi_layout)).getList_view();
        waitFor(() -> rows(list).contains(comment));
        assertTrue(rows(list).contains("buyer"));
        Adapter reviews = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = null;
        List<String> reused = new ArrayList<>();
        // Each pass reuses the previous row view. With two reviews the positions run 0,1,0,1, each
        // binding into the view just returned, so text left over from another review would be
        // counted.
        for (int i = 0; i < 2 * reviews.getCount(); i++) reused.addAll(texts(row = reviews.getView(i % reviews.getCount(), row, list)));
        // Across two passes the one answered review must give the explanation line exactly twice,
        // and no follow-up line may appear. A reused row therefore carries neither over.
        assertEquals(Arrays.asList("商家解释：感谢支持", "商家解释：感谢支持"), reused.stream().filter(t -> t.startsWith("商家解释") || t.endsWith("追加评价")).collect(Collectors.toList()));
    }
}
