/*
 * Tests the store list end to end against the test server. A newly registered member logs in, the
 * list is filtered by the aptitude tab and then by search, and one store is opened to its goods
 * list. That store's favourite button is then toggled, and each state is checked both on the
 * button and in the server's list of collected stores.
 */
package com.dratevan.map;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.map.activity.goods.GoodsListActivity;
import com.dratevan.map.activity.menu.StoreListActivity;
import com.dratevan.map.network.beans.User;
import com.dratevan.map.widgets.hilistview.HiListLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.dratevan.map.StartupTest.launch;
import static com.dratevan.map.StartupTest.next;
import static com.dratevan.map.TestHelper.post;
import static com.dratevan.map.TestHelper.texts;
import static com.dratevan.map.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class StoreTest {

    /**
     * These are the four store names the server is seeded with; shows checks each of them and
     * ignores any other row.
     */
    private static final List<String> ALL = Arrays.asList("测绘一院", "星图测绘", "海图数据", "城市规划所");

    /** Waits until the list shows exactly the given stores (of the four seeded). */
    private static void shows(StoreListActivity stores, String... expected) throws Exception {
        ListView list = ((HiListLayout) stores.findViewById(R.id.hi_layout)).getList_view();
        waitFor(() -> {
            List<String> shown = GoodsTest.rows(list);
            // A name fails when whether it is shown differs from whether it is expected. For
            // example, expecting only 星图测绘 passes once that row is present and the other three are
            // gone; until then the looper keeps running until waitFor times out.
            for (String name : ALL) if (shown.contains(name) != Arrays.asList(expected).contains(name)) return false;
            return true;
        });
    }

    private static void pickAptitude(StoreListActivity stores, int id) {
        stores.findViewById(R.id.store_aptitude_tab).performClick();
        // The tab opens a popup window, and the option is clicked inside the latest popup that
        // Robolectric recorded, which is that one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void storesFilteredThenStoreGoodsAndFavourite() throws Exception {
        User user = TestHelper.login(RuntimeEnvironment.getApplication());
        StoreListActivity stores = launch(new Intent(RuntimeEnvironment.getApplication(), StoreListActivity.class),
                StoreListActivity.class);
        shows(stores, "测绘一院", "星图测绘", "海图数据", "城市规划所");
        // Option b should leave only 星图测绘 and put its label, checked below, into the tab text.
        pickAptitude(stores, R.id.store_aptitude_b);
        shows(stores, "星图测绘");
        assertEquals("乙级", ((TextView) stores.findViewById(R.id.store_aptitude_tab_text)).getText().toString());
        pickAptitude(stores, R.id.store_aptitude_all);
        shows(stores, "测绘一院", "星图测绘", "海图数据", "城市规划所");

        // The right nav button opens the search bar, whose container llSearch is checked for
        // visibility below.
        stores.findViewById(R.id.widgets_nav_right).performClick();
        ((EditText) stores.findViewById(R.id.etSearchText)).setText("海图");
        stores.findViewById(R.id.btnSearch).performClick();
        shows(stores, "海图数据");
        // a key other than back (volume) leaves the search open
        stores.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(View.VISIBLE, stores.findViewById(R.id.llSearch).getVisibility());

        ListView list = ((HiListLayout) stores.findViewById(R.id.hi_layout)).getList_view();
        // With the search leaving only 海图数据, clicking list position 1 opens that store's goods
        // list, as the page title asserted below confirms.
        list.performItemClick(null, 1, 0);
        GoodsListActivity goods = launch(next(stores), GoodsListActivity.class);
        List<String> shown = GoodsTest.results(goods, "全国16m卫星影像", "海口市旅游专题图");
        assertFalse(shown.contains("海口市1:500地形图"));
        assertTrue(texts(goods.getWindow().getDecorView()).contains("海图数据(店铺) 地图列表"));

        View fav = goods.findViewById(R.id.btnStoreFav);
        fav.performClick();
        // The selected state is waited for rather than read at once, because the toggle completes
        // asynchronously.
        waitFor(fav::isSelected);
        // Confirms the favourite on the server, using the member's key, and not just on the
        // button.
        assertTrue(post("/mobile/MobileMapCollect/CollectStoreList", "key", user.getKey()).contains("海图数据"));
        fav.performClick();
        waitFor(() -> !fav.isSelected());
        assertFalse(post("/mobile/MobileMapCollect/CollectStoreList", "key", user.getKey()).contains("海图数据"));
    }
}
