/*
 * Robolectric tests for the map shop: its home screen with banner, type tabs and paged goods, the
 * consent dialog before the first load, the drawer while logged out, and the per-type goods list
 * with its classify and sort popups. Each path starts at the home toolkit through fromHome, which
 * stores the first-enter flag before launching. openShop also stores the consent flag in the misc
 * preferences, so the shop loads goods without its dialog. Helpers collect texts from view trees
 * and adapters, and pick clicks a labelled item in the latest popup's grid.
 */
package com.dratevan.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratevan.map.activity.MainActivity;
import com.dratevan.map.activity.menu.LoginActivity;
import com.dratevan.map.activity.menu.StartActivity;
import com.dratevan.map.activity.shop.MapListActivity;
import com.dratevan.map.activity.shop.MapShopActivity;
import com.dratevan.map.adapter.GoodsSubTabAdapter;
import com.dratevan.map.network.beans.Goods;
import com.dratevan.map.network.beans.GoodsType;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.dratevan.map.StartupTest.launch;
import static com.dratevan.map.StartupTest.next;
import static com.dratevan.map.TestHelper.texts;
import static com.dratevan.map.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class ShopTest {

    private static SharedPreferences misc() {
        // The consent flag lives in this file under user_protocol_privacy_agreement; tests write
        // it before opening the shop and read it after acceptance.
        return RuntimeEnvironment.getApplication().getSharedPreferences("misc", Context.MODE_PRIVATE);
    }

    /** Home -> toolkit entry with the given label -> the activity it starts. */
    static <T extends Activity> T fromHome(int label, Class<T> target) throws Exception {
        // commit writes synchronously, so the value is stored before launchToHome starts the app.
        RuntimeEnvironment.getApplication().getSharedPreferences(StartActivity.FIRST_ENTER, Context.MODE_PRIVATE)
                .edit().putBoolean(StartActivity.FIRST_ENTER, false).commit();
        MainActivity home = StartupTest.launchToHome();
        RecyclerView toolkit = home.findViewById(R.id.toolkit);
        // The toolkit holds three entries once bound; the entry whose texts include the label is
        // clicked, and the activity it starts is launched as target.
        waitFor(() -> toolkit.getChildCount() == 3);
        for (int i = 0; i < toolkit.getChildCount(); i++) {
            if (texts(toolkit.getChildAt(i)).contains(home.getString(label))) toolkit.getChildAt(i).performClick();
        }
        return launch(next(home), target);
    }

    /** The map shop, consent given before, with its first page loaded. */
    private static MapShopActivity openShop() throws Exception {
        // Storing consent first lets the shop skip its dialog and start loading goods at once.
        misc().edit().putBoolean("user_protocol_privacy_agreement", true).commit();
        MapShopActivity shop = fromHome(R.string.main_entry_map_shop, MapShopActivity.class);
        RecyclerView items = shop.findViewById(R.id.items);
        waitFor(() -> items.getAdapter().getItemCount() > 0);
        return shop;
    }

    /** Texts of the views with this id below root, in layout order. */
    static List<String> textsOf(View root, int id) {
        List<String> out = new ArrayList<>();
        // Walks depth-first, parent before children, so texts come out in layout order; only
        // TextViews carrying the id are collected.
        if (root.getId() == id && root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(textsOf(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    @Test
    public void shopHomeShowsBannerTabsAndPagesGoods() throws Exception {
        // Adds one more goods item on the stub server, so a later page holds a name that can be
        // waited for.
        TestHelper.post("/test/goods", "name", "翻页测试图");
        MapShopActivity shop = openShop();
        ViewPager banner = (ViewPager) ((ViewGroup) shop.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        TabLayout tabs = shop.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertTrue(texts(tabs).containsAll(Arrays.asList(shop.getString(R.string.shop_map_type_normal),
                shop.getString(R.string.shop_map_type_land))));
        RecyclerView items = shop.findViewById(R.id.items);
        assertEquals(10, items.getAdapter().getItemCount());
        assertFalse(textsOf(items, R.id.name).isEmpty());
        List<String> bound = new ArrayList<>();
        // Binds each of the ten positions into a fresh holder rather than reading children, so
        // items not laid out still count; three of them carry the "推荐" label.
        for (int i = 0; i < 10; i++) {
            RecyclerView.ViewHolder holder = items.getAdapter().createViewHolder(items, items.getAdapter().getItemViewType(i));
            items.getAdapter().bindViewHolder(holder, i);
            bound.addAll(texts(holder.itemView));
        }
        assertEquals(3, Collections.frequency(bound, "推荐"));

        ((SmartRefreshLayout) shop.findViewById(R.id.refresh)).autoLoadMore();
        waitFor(() -> items.getAdapter().getItemCount() > 10);
        int last = items.getAdapter().getItemCount() - 1;
        items.scrollToPosition(last);
        waitFor(() -> textsOf(items, R.id.name).contains("翻页测试图"));
    }

    @Test
    public void consentShownOnceAndStoredOnAccept() throws Exception {
        // Declining calls finish(), which MapShopActivity overrides with System.exit(0): not testable here.
        MapShopActivity shop = fromHome(R.string.main_entry_map_shop, MapShopActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView items = shop.findViewById(R.id.items);
        // The condition holds at once; the empty count below shows that nothing loads while the
        // dialog is up.
        waitFor(() -> true);
        assertEquals(0, items.getAdapter().getItemCount());
        // Accepting hides the dialog, stores the flag, and only then does the list load.
        dialog.findViewById(R.id.positive).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(misc().getBoolean("user_protocol_privacy_agreement", false));
        waitFor(() -> items.getAdapter().getItemCount() > 0);

        // Reset first, so any dialog shown by the reopened shop would become the latest; with
        // consent stored, none appears.
        ShadowDialog.reset();
        MapShopActivity.start(shop);
        launch(next(shop), MapShopActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerLoggedOutLeadsToLogin() throws Exception {
        MapShopActivity shop = openShop();
        NavigationView nav = shop.findViewById(R.id.nav);
        // While logged out the cart entry starts the login screen and nothing else; the header
        // name leads to login as well.
        nav.getMenu().performIdentifierAction(R.id.cart, 0);
        assertEquals(LoginActivity.class.getName(), next(shop).getComponent().getClassName());
        assertNull(next(shop));
        nav.getHeaderView(0).findViewById(R.id.name).performClick();
        assertEquals(LoginActivity.class.getName(), next(shop).getComponent().getClassName());
    }

    /** Names of the goods the list holds, in order. */
    private static List<String> goodsNames(ListView lv) {
        // Reads through the adapter rather than the children, so it covers every loaded goods
        // item; entries that are not Goods are skipped.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof Goods) out.add(((Goods) item).getGoodsName());
        }
        return out;
    }

    private static ListView openMapList(MapShopActivity shop, int tab) throws Exception {
        TabLayout tabs = shop.findViewById(R.id.tabs);
        // Clicking a tab starts the list screen for that map type; the wait then lasts until goods
        // have loaded.
        tabs.getTabAt(tab).view.performClick();
        MapListActivity list = launch(next(shop), MapListActivity.class);
        ListView lv = list.findViewById(R.id.list_view);
        waitFor(() -> !goodsNames(lv).isEmpty());
        return lv;
    }

    /** Clicks the item with this text in a grid of the latest popup. */
    private static void pick(int grid, String label) throws Exception {
        // Popups are tracked on the application shadow, and the latest one must be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView view = popup.getContentView().findViewById(grid);
        waitFor(() -> view.getChildCount() > 0);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (texts(view.getChildAt(i)).contains(label)) {
                // Clicks the first matching child and returns; a missing label fails with the
                // grid's texts in the message.
                view.performItemClick(view.getChildAt(i), i, view.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no " + label + " in " + texts(view));
    }

    @Test
    public void mapTypeTabListsOnlyThatType() throws Exception {
        ListView lv = openMapList(openShop(), 0);
        // 普通地图 = 地形图 at scale 1:500 (attr 33): goods 4 and 1, newest first
        assertEquals(Arrays.asList("文昌市1:500地形图", "海口市1:500地形图"), goodsNames(lv));
        // The classify window opens with that scale highlighted.
        lv.getRootView().findViewById(R.id.goods_classify_tab).performClick();
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview_sub);
        GoodsSubTabAdapter sub = (GoodsSubTabAdapter) grid.getAdapter();
        assertEquals("1:500", ((GoodsType.AttrValue) sub.getItem(sub.getSelectPosition())).getAttr_value_name());
        waitFor(() -> lv.getChildCount() > 0);
        // The first child's position is read back from the list, so the goods id matches the row
        // whose image URL is checked.
        View first = lv.getChildAt(0);
        int position = lv.getPositionForView(first);
        String goodsId = ((Goods) lv.getItemAtPosition(position)).getGoodsID();
        assertTrue(GoodsTest.glideLoads(first.findViewById(R.id.goods_image)).contains("img/goods/" + goodsId + "_1.jpg"));
        lv.performItemClick(null, 0, 0);   // the header row opens nothing
        lv.performItemClick(first, position, 0);
        assertEquals(goodsId, next((Activity) lv.getContext()).getStringExtra("goods_id"));
        // recreated (as on rotation), the screen keeps the one list the fragment manager restored
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapListActivity.class)
                .putExtra("type", MapListActivity.TYPE_MAP_SHOP_NORMAL);
        MapListActivity again = Robolectric.buildActivity(MapListActivity.class, intent).setup().recreate().get();
        // After the recreate the fragment manager holds exactly one fragment.
        assertEquals(1, again.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void classifyAndSortChangeTheList() throws Exception {
        ListView lv = openMapList(openShop(), 0);
        View root = lv.getRootView();
        root.findViewById(R.id.goods_sort_tab).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picking a sort closes its popup; low-to-high price reverses the newest-first pair and
        // relabels the tab.
        sort.getContentView().findViewById(R.id.goods_sort_price_to_high).performClick();
        assertFalse(sort.isShowing());
        waitFor(() -> goodsNames(lv).equals(Arrays.asList("海口市1:500地形图", "文昌市1:500地形图")));
        assertEquals("价格由低到高", ((TextView) root.findViewById(R.id.goods_sort_tab_text)).getText().toString());

        root.findViewById(R.id.goods_classify_tab).performClick();
        // Kind first, then scale 1:10000: the list reloads with the single goods item at that
        // scale, and the tab shows the kind.
        pick(R.id.gridview, "地形图");
        pick(R.id.gridview_sub, "1:10000");
        waitFor(() -> goodsNames(lv).equals(Arrays.asList("北京市1:10000地形图")));
        assertEquals("地形图", ((TextView) root.findViewById(R.id.goods_classify_tab_text)).getText().toString());
    }
}
