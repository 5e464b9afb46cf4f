/*
 * Home screen. onCreate sets the layout, binds one scene under SCENE_MAIN to the scene container
 * and shows it, then starts background update checks that onDestroy stops. The scene fills a
 * vertical list with entries that open the map shop and the news list.
 */
package com.dratevan.map.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.map.R;
import com.dratevan.map.activity.news.NewsListActivity;
import com.dratevan.map.activity.shop.MapShopActivity;
import com.dratevan.map.manager.AppUpdateManager;
import com.dratevan.map.utils.ToolkitEntry;
import com.dratevan.map.view.scene.SceneItem;
import com.dratevan.map.view.scene.SceneManager;
import com.dratevan.map.widgets.rv.adapter.MainSceneToolkitAdapter;

import java.util.Arrays;

public class MainActivity extends BaseFragmentActivity {
    private static final int SCENE_MAIN = 1;

    private SceneManager mSceneManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mSceneManager = new SceneManager(this, R.id.scene_container);
        mSceneManager.bind(SCENE_MAIN, new MainScene());
        mSceneManager.show(SCENE_MAIN);
        // This is paired with stopCheckingBackground(this) in onDestroy, which runs before
        // super.onDestroy(), so both calls use the same activity instance.
        AppUpdateManager.instance().startCheckingBackground(this);
    }

    @Override
    protected void onDestroy() {
        AppUpdateManager.instance().stopCheckingBackground(this);
        super.onDestroy();
    }

    /**
     * Left empty because the toolkit entries carry their own click handlers.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * The home scene: the toolkit list that opens the map shop and the news.
     */
    private class MainScene extends SceneItem {
        MainScene() {
            super(R.layout.layout_main_scene);
        }

        @Override
        protected void onEnter(ViewGroup holder) {
            RecyclerView toolkit = holder.findViewById(R.id.toolkit);
            toolkit.setLayoutManager(new LinearLayoutManager(MainActivity.this));
            MainSceneToolkitAdapter adapter = new MainSceneToolkitAdapter();
            // Arrays.asList keeps the null, so the adapter gets three items with a null between
            // the map shop and news entries. Each non-null entry pairs a label, an icon and a
            // click handler that starts its activity from MainActivity.
            adapter.setItems(Arrays.asList(
                    new ToolkitEntry(R.string.main_entry_map_shop, R.drawable.map_shop_type_normal,
                            v -> MapShopActivity.start(MainActivity.this)),
                    null,
                    new ToolkitEntry(R.string.module_news, R.drawable.map_shop_type_theme,
                            v -> NewsListActivity.start(MainActivity.this))));
            toolkit.setAdapter(adapter);
        }
    }
}
