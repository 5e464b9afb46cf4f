/*
 * Opens a screen showing one list fragment set up from a type code carried by the launching
 * intent. Callers pass one of the TYPE constants to start; init reads it back, and create turns it
 * into a label and two numeric ids in the fragment's arguments. The fragment is then added under a
 * fixed tag. An unhandled or missing type produces no fragment, and init returns false.
 */
package com.dratevan.map.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dratevan.map.R;
import com.dratevan.map.activity.base.BaseActivity;
import com.dratevan.map.fragment.ListFragment;

public class MapListActivity extends BaseActivity {

    /**
     * Default when the intent has no type extra; create has no case for it, so init returns false.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_MAP_SHOP_NORMAL = 1;
    public static final int TYPE_MAP_SHOP_THEME = 2;
    public static final int TYPE_MAP_SHOP_PLANNING = 3;
    public static final int TYPE_MAP_SHOP_LAND = 4;
    public static final int TYPE_MAP_SHOP_FAKE_1 = 100;

    /**
     * Shared by start and init; both must use the same key for the type to arrive.
     */
    private static final String KEY_TYPE = "type";
    private static final String F_TAG = "root";

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MapListActivity.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_map_list;
    }

    @Override
    protected boolean init() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        // create runs even on a recreated screen; if a tagged fragment was restored, this new one
        // is simply never added.
        Fragment fragment = create(intent.getIntExtra(KEY_TYPE, TYPE_UNKNOWN));
        if (fragment == null) {
            return false;
        }
        // The tag lets the fragment be found again by F_TAG, so a recreated screen keeps the one the
        // fragment manager restored; the layout must contain a view with id root.
        if (getSupportFragmentManager().findFragmentByTag(F_TAG) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.root, fragment, F_TAG)
                    .commit();
        }
        return true;
    }

    private Fragment create(int type) {
        ListFragment fragment = new ListFragment();
        Bundle bundle = fragment.arguments();
        // Each handled case writes the same three keys, e.g. TYPE_MAP_SHOP_THEME (2) gives the
        // theme label, type id 2 and subtype id 34.
        switch (type) {
            case TYPE_MAP_SHOP_NORMAL:
                bundle.putString("KEY_TYPE_LABEL", getString(R.string.shop_map_type_normal));
                bundle.putInt("KEY_TYPE_ID", 2);
                bundle.putInt("KEY_SUBTYPE_ID", 33);
                break;
            case TYPE_MAP_SHOP_THEME:
                bundle.putString("KEY_TYPE_LABEL", getString(R.string.shop_map_type_theme));
                bundle.putInt("KEY_TYPE_ID", 2);
                bundle.putInt("KEY_SUBTYPE_ID", 34);
                break;
            case TYPE_MAP_SHOP_PLANNING:
                bundle.putString("KEY_TYPE_LABEL", getString(R.string.shop_map_type_panning));
                bundle.putInt("KEY_TYPE_ID", 2);
                bundle.putInt("KEY_SUBTYPE_ID", 35);
                break;
            case TYPE_MAP_SHOP_LAND:
                bundle.putString("KEY_TYPE_LABEL", getString(R.string.shop_map_type_land));
                bundle.putInt("KEY_TYPE_ID", 5);
                bundle.putInt("KEY_SUBTYPE_ID", 0);
                break;
            // Unlike the other shop cases, this code is not consecutive and uses type id 2 with
            // subtype id 0.
            case TYPE_MAP_SHOP_FAKE_1:
                bundle.putString("KEY_TYPE_LABEL", getString(R.string.shop_map_type_fake_1));
                bundle.putInt("KEY_TYPE_ID", 2);
                bundle.putInt("KEY_SUBTYPE_ID", 0);
                break;
            default:
                // Any other code, including TYPE_UNKNOWN, drops the fragment so init can refuse to
                // continue.
                return null;
        }
        return fragment;
    }
}
