/*
 * Lets the user pick options for a customization form and sends the choice back to the calling
 * screen as an activity result. The "Title" extra sets both the screen title and the mode. Each
 * mode loads its options, from the server or from a fixed list, into the main grid. For "制作内容" it
 * also fills two sub grids (a scale or resolution grid and a format grid), or shows a length and
 * width entry instead of the first one. Pressing finish reads the selected positions, builds the
 * result extras, calls setResult with a code for that mode (1 to 5) and closes the screen.
 */
package com.dratevan.map.activity.goods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.adapter.FilterAdapter;
import com.dratevan.map.adapter.FilterSubAdapter;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.MapGoods;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.GoodsType;
import com.dratevan.map.network.beans.GoodsTypeList;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toast;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.utils.UiUtil;
import com.dratevan.map.utils.Utils;
import com.dratevan.map.widgets.MyGridView;
import com.dratevan.map.widgets.NavigationBar;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * initWindow reads mNavTitle and mNavBar, so it depends on getIntents and findViews having already
 * filled them.
 */
public class SelectFilterActivity extends BaseActivity {

    public static final String ARG_TAG_LIST = "ARG_TAG_LIST";
    public static final String ARG_TAG_ID = "ARG_TAG_ID";
    public static final String ARG_TAG_NAME = "ARG_TAG_NAME";
    public static final String ARG_SUB_TAG_ID = "ARG_SUB_TAG_ID";
    /**
     * Only ARG_CURRENT_POSITION and ARG_CURRENT_SUB_POSITION are read here, by getIntents, to
     * preselect cells when the grids are first filled.
     */
    public static final String ARG_CURRENT_POSITION = "ARG_CURRENT_POSITION";
    public static final String ARG_CURRENT_SUB_POSITION = "ARG_CURRENT_SUB_POSITION";

    private NavigationBar mNavBar;
    /**
     * mGridView holds the main options, mSubGridView the scale or resolution values in content
     * mode, and mSubGridView1 the data formats.
     */
    private MyGridView mGridView, mSubGridView, mSubGridView1;
    private FilterAdapter mAdapter;
    private FilterSubAdapter mSubAdapter, mSub1Adapter;
    private String mNavTitle, mCurrentTagId, mCurrentTagName, mCurrentSubTagId;
    /**
     * These are indexes into the lists shown in the matching grid. mCurrentSub1Position is not
     * read from the intent, so it starts at 0.
     */
    private int mCurrentPosition, mCurrentSubPosition, mCurrentSub1Position;
    private View mGridViewLine, mSubGridViewLL, mSubSizeView;
    private EditText mSubSizeLenthView, mSubSizeWidthView;

    private RequestQueue mRequestQueue;
    /**
     * These three lists are parallel: requestMapType adds one entry to each for every GoodsType,
     * in server order, so one index gives a type's name, numeric id and type id, and that index is
     * the main grid position.
     */
    private List<String> mMapTypeList = new ArrayList<String>();
    private List<Integer> mMapTypeIDList = new ArrayList<Integer>();
    private List<String> mMapTypeTIDList = new ArrayList<String>();
    /**
     * Each scale, resolution and format list is filled from the first goods type with the matching
     * type id, and the emptiness checks stop later types from adding to it.
     */
    private List<String> mScaleList = new ArrayList<String>();
    private List<String> mResolutionList = new ArrayList<String>();
    private List<String> mScaleFormatList = new ArrayList<String>();
    private List<String> mResolutionFormatList = new ArrayList<String>();
    private List<String> mSizeFormatList = new ArrayList<String>();
    private List<String> mMapUseForList = new ArrayList<String>();
    /**
     * Set only from a type "3" goods type whose custom entry is named "规格（长*宽）". It is the label
     * placed before the entered size in the content result.
     */
    private String customName;

    @Override
    public void getIntents() {
        // Defaults of 0 preselect the first cell when the caller passes no position.
        mCurrentPosition = getIntent().getIntExtra(ARG_CURRENT_POSITION, 0);
        mCurrentSubPosition = getIntent().getIntExtra(ARG_CURRENT_SUB_POSITION, 0);

        // This string is compared against fixed literals in initWindow and the click handlers to
        // pick the mode. A title that matches none of them shows an empty grid.
        mNavTitle = getIntent().getStringExtra("Title");
    }

    @Override
    public void findViews() {
        // The layout must be set before findViewById, or every lookup below returns null.
        setContentView(R.layout.activity_custom_select_filter);

        mNavBar = (NavigationBar) findViewById(R.id.navigation_bar);
        mGridView = (MyGridView) findViewById(R.id.gridview);
        mSubGridView = (MyGridView) findViewById(R.id.gridview_sub);
        mSubGridView1 = (MyGridView) findViewById(R.id.gridview_sub1);
        mGridViewLine = findViewById(R.id.gridview_line);
        mSubGridViewLL = findViewById(R.id.gridview_subll);
        mSubSizeView = findViewById(R.id.subview_size);
        mSubSizeLenthView = (EditText) findViewById(R.id.subview_size_length);
        mSubSizeWidthView = (EditText) findViewById(R.id.subview_size_width);
    }

    @Override
    public void initWindow() {
        mRequestQueue = Volley.newRequestQueue(this);

        mNavBar.setHideLeftButton();
        mNavBar.setLeftText(getString(R.string.cancel));
        mNavBar.setRightText(getString(R.string.finish));
        mNavBar.setTitle(mNavTitle);
        mNavBar.setListener(new NavigationBar.NavigationListener() {

            @Override
            public void onButtonClick(int nav_id) {
                // 1: left (cancel) button, 3: right (finish) button
                if (nav_id == NavigationBar.BUTTON_LEFT) {
                    finish();
                } else if (nav_id == NavigationBar.BUTTON_RIGHT) {

                    // This intent only carries the result extras. It is handed to setResult and
                    // never started.
                    final Intent intent = new Intent(SelectFilterActivity.this, CustomBuyActivity.class);
                    String mapUseFor = "";
                    String scaleSize = "";
                    String dataFormat = "";
                    String custom = "";
                    // In purpose mode the selected names are joined with a full-width comma. For
                    // example, list [A, B, C] with positions [0, 2] builds "A，C，", which is
                    // trimmed to "A，C".
                    if (mNavTitle.equals("制作用途")) {
                        ArrayList<Integer> list = mAdapter.getSelectPosition();
                        for (Integer position : list) {
                            String select = mMapUseForList.get(position);
                            mapUseFor += select;
                            mapUseFor += "，";
                        }
                        if (!mapUseFor.equals("")) {
                            // The trim runs only on a non-empty string, because substring(0, -1)
                            // would throw when nothing is selected.
                            mapUseFor = mapUseFor.substring(0, mapUseFor.length() - 1);
                        }
                        // The activity closes only inside this dialog listener. That listener
                        // reads the confirmed text from the clicked view's tag, and if that text
                        // is empty it shows a toast and leaves the screen open.
                        UiUtil.DialogEdit(SelectFilterActivity.this, "确认制作用途", null, mapUseFor, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getTag().toString().equals("")) {
                                    Toaster.showShort("请至少填写一项制作用途");
                                    return;
                                }
                                intent.putExtra("usefor", v.getTag().toString());
                                setResult(1, intent);
                                finish();
                            }
                        });
                    } else {
                        if (mNavTitle.equals("供应商")) {
                            // The supplier mode returns the selected positions as they are, under
                            // result code 2.
                            intent.putIntegerArrayListExtra("store", mAdapter.getSelectPosition());
                            setResult(2, intent);
                        } else if (mNavTitle.equals("制作内容")) {//制作内容
                            // If the type list has not loaded yet, finish does nothing and the
                            // screen stays open.
                            if (mMapTypeTIDList.isEmpty()) {
                                return;
                            }
                            // The type id of the selected type decides which sub lists the two sub
                            // positions index. Both sub positions were reset to 0 when the type
                            // was chosen, so they match the lists shown now.
                            String tid = mMapTypeTIDList.get(mCurrentPosition);
                            int id = mMapTypeIDList.get(mCurrentPosition);
                            // Type "1" reports a scale and a format, type "3" a typed size and a
                            // format, and type "2" a resolution and a format. Any other type id
                            // reports only the name and id.
                            if (tid.equals("1") || tid.equals("3")) {
                                if (tid.equals("1")) {
                                    scaleSize = "比例大小：" + mScaleList.get(mCurrentSubPosition);
                                    dataFormat = "数据格式：" + mScaleFormatList.get(mCurrentSub1Position);
                                }
                                if (tid.equals("3")) {
                                    String sizelength = mSubSizeLenthView.getText().toString();
                                    String sizewidh = mSubSizeWidthView.getText().toString();
                                    // Both size fields are required. If either is blank, a toast
                                    // is shown and nothing is returned.
                                    if (sizelength.isEmpty() || sizewidh.isEmpty()) {
                                        Toaster.showShort("请正确并完整填写规格信息");
                                        return;
                                    }
                                    // For example, length 10 and width 20 give "规格（长*宽）：10x20"
                                    // when customName was found.
                                    custom = customName + "：" + sizelength + "x" + sizewidh;
                                    dataFormat = "数据格式：" + mSizeFormatList.get(mCurrentSub1Position);
                                }
                            } else if (tid.equals("2")) {
                                scaleSize = "分辨率：" + mResolutionList.get(mCurrentSubPosition);
                                dataFormat = "数据格式：" + mResolutionFormatList.get(mCurrentSub1Position);
                            }
                            // Five fields are always joined with "，", and unused ones stay empty.
                            // For example, type "2" gives "name，分辨率：R，id，数据格式：F，", ending with an
                            // empty custom field.
                            intent.putExtra("Content", mMapTypeList.get(mCurrentPosition) + "，" + scaleSize + "，" + id + "，" + dataFormat + "，" + custom);
                            setResult(3, intent);
                        } else if (mNavTitle.equals("矢量分类")) {
                            // Coordinate system mode needs at least one selection. With none, a
                            // toast shows and the screen stays open.
                            ArrayList<Integer> list = mAdapter.getSelectPosition();
                            if (Utils.isEmpty(list)) {
                                Toast.showShort(R.string.error_customization_no_coordinate_system_selected);
                                return;
                            }
                            // The returned positions index the fixed order built in
                            // requestSRSInfo.
                            intent.putIntegerArrayListExtra("SRS", list);
                            setResult(4, intent);
                        } else if (mNavTitle.equals("高程基准")) {
                            intent.putIntegerArrayListExtra("HD", mAdapter.getSelectPosition());
                            setResult(5, intent);
                        }
                        // This runs for every branch that returned nothing early. A title that
                        // matches none of the modes finishes without calling setResult.
                        finish();
                    }
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Updated in every mode, but only content mode reads it again when finish is
                // pressed.
                mCurrentPosition = position;
                // Purpose and coordinate system modes build up several selections. Elevation mode
                // clears the old selection first, so it allows only one.
                if (mNavTitle.equals("制作用途") || mNavTitle.equals("矢量分类") || mNavTitle.equals("高程基准")) {
                    if (mNavTitle.equals("高程基准")) {
                        mAdapter.clearSelectPosition();
                    }
                    mAdapter.setSelectPosition(position);
                    mAdapter.notifyDataSetChanged();
                } else if (mNavTitle.equals("制作内容")) {//制作内容
                    // Content type is single-choice; switching type also swaps the sub lists
                    // shown and selects their first options.
                    mAdapter.clearSelectPosition();
                    // Both sub positions go back to 0 to match the adapters' reset selection,
                    // because the sub lists are about to be swapped for the new type.
                    mCurrentSubPosition = 0;
                    mCurrentSub1Position = 0;
                    mSubAdapter.setSelectPosition(0);
                    mSub1Adapter.setSelectPosition(0);
                    String tid = mMapTypeTIDList.get(position);
                    mAdapter.setSelectPosition(position);
                    mSubGridView.setVisibility(View.VISIBLE);
                    // The default is the sub grid shown and the size entry hidden, and type "3"
                    // below reverses this. Without this reset, switching from type "3" to another
                    // type would leave the size entry on screen.
                    mSubSizeView.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    if (tid.equals("1")) {
                        mSubAdapter.setListItems(mScaleList);
                        mSub1Adapter.setListItems(mScaleFormatList);
                    } else if (tid.equals("2")) {
                        mSubAdapter.setListItems(mResolutionList);
                        mSub1Adapter.setListItems(mResolutionFormatList);
                    } else if (tid.equals("3")) {
                        mSubGridView.setVisibility(View.GONE);
                        mSubSizeView.setVisibility(View.VISIBLE);
                        // For type "3", mSubAdapter keeps its previous items, but its grid is
                        // hidden.
                        mSub1Adapter.setListItems(mSizeFormatList);
                    }
                    mSubAdapter.notifyDataSetChanged();
                    mSub1Adapter.notifyDataSetChanged();
                }
            }

        });
        mSubGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only the position is recorded here. It is read later when finish builds the
                // content string.
                mCurrentSubPosition = position;
                mSubAdapter.setSelectPosition(position);
            }

        });
        mSubGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                mCurrentSub1Position = position;
                mSub1Adapter.setSelectPosition(position);
            }

        });

        // The adapters must exist before the request methods below run, because each one writes to
        // mAdapter, and the server callbacks also write to the sub adapters.
        mAdapter = new FilterAdapter(this);
        mGridView.setAdapter(mAdapter);

        mSubAdapter = new FilterSubAdapter(this);
        mSubGridView.setAdapter(mSubAdapter);

        mSub1Adapter = new FilterSubAdapter(this);
        mSubGridView1.setAdapter(mSub1Adapter);

        // The supplier mode has no loader here, so its grid is not filled by this screen.
        if (mNavTitle.equals("制作用途")) {
            requestUseFor();
        } else if (mNavTitle.equals("制作内容")) {//制作内容
            requestMapType();
        } else if (mNavTitle.equals("矢量分类")) {
            requestSRSInfo();
        } else if (mNavTitle.equals("高程基准")) {
            requestHDInfo();
        }
    }

    private void requestUseFor() {
        // When nobody is logged in, the key stays null and is still sent with the request.
        String key = null;
        if (DataManager.getInstance().isLoggedIn()) {
            key = DataManager.getInstance().getMemberEntity().getKey();
        }
        MapGoods goods = ServiceGenerator.createService(MapGoods.class, Config.JEESITE_API_URL);
        // The request is asynchronous. The list is replaced and preselected only when the response
        // reports success, and nothing else is handled here.
        goods.MappurposeList(key, new Callback<BaseResponse>("Goods") {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                if (baseResponse.isSuccess()) {
                    mMapUseForList = baseResponse.toArrayList("purpose_list");
                    mAdapter.setListItems(mMapUseForList);
                    mAdapter.setSelectPosition(mCurrentPosition);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void requestSRSInfo() {
        // The coordinate systems are a fixed list shown in two columns. The returned values are
        // positions in this order, so reordering the entries changes what the caller receives.
        mGridView.setNumColumns(2);
        List<String> srsList = new ArrayList<String>();
        srsList.add("1954北京坐标系");
        srsList.add("1980西安坐标系");
        srsList.add("2000国家坐标系");
        srsList.add("海南平面坐标系");
        srsList.add("海南海口独立坐标系");
        srsList.add("海南文昌独立坐标系");
        srsList.add("海南白沙独立坐标系");
        srsList.add("海口独立坐标系");
        mAdapter.setListItems(srsList);
        mAdapter.setSelectPosition(mCurrentPosition);
        mAdapter.notifyDataSetChanged();
    }

    private void requestHDInfo() {
        // The elevation datums are a fixed list shown in two columns, and their order defines the
        // returned positions. Selection here is single choice.
        mGridView.setNumColumns(2);
        List<String> hdList = new ArrayList<String>();
        hdList.add("1985国家高程基准");
        hdList.add("1956秀英高程基准");
        hdList.add("1956榆林高程基准");
        hdList.add("1976榆林高程基准");
        hdList.add("清澜当地理论基准");
        hdList.add("秀英当地理论基准");
        hdList.add("东方当地理论基准");
        mAdapter.setListItems(hdList);
        mAdapter.setSelectPosition(mCurrentPosition);
        mAdapter.notifyDataSetChanged();
    }

    private void requestMapType() {
        MapGoods goods = ServiceGenerator.createService(MapGoods.class, Config.JEESITE_API_URL);
        goods.AppGoodsKindList(new Callback<GoodsTypeList>("Goods") {
            @Override
            public void success(GoodsTypeList goodsTypeList, Response response) {
                if (goodsTypeList.isSuccess()) {
                    // The line, the sub grid and its container become visible only after a
                    // successful load.
                    mGridViewLine.setVisibility(View.VISIBLE);
                    mSubGridView.setVisibility(View.VISIBLE);
                    mSubGridViewLL.setVisibility(View.VISIBLE);
                    // makeList is called before getData, and that order is kept here.
                    goodsTypeList.makeList();
                    List<GoodsType> goodsTypes = goodsTypeList.getData();
                    if (goodsTypes != null) {
                        // The first pass replaces "地图" with "数据" in every name before the second
                        // pass copies the names into mMapTypeList.
                        for (GoodsType item : goodsTypes) {
                            String tName = item.getName();
                            if (!TextUtils.isEmpty(tName)) {
                                tName = tName.replace("地图", "数据");
                                item.setName(tName);
                            }
                        }
                        for (GoodsType item : goodsTypes) {

                            mMapTypeList.add(item.getName());
                            mMapTypeIDList.add(Integer.valueOf(item.getId()));
                            mMapTypeTIDList.add(item.getType_id());

                            // For the first type "1" item, the "比例尺" values fill the scale grid
                            // and the "地图格式" values fill its format grid.
                            if (item.getType_id().equals("1") && mScaleList.isEmpty() && mScaleFormatList.isEmpty()) {
                                for (GoodsType.Attr attr : item.getAttr_array()) {
                                    if (attr.getName().equals("比例尺")) {
                                        for (GoodsType.AttrValue value : attr.getValue()) {
                                            mScaleList.add(value.getAttr_value_name());
                                        }
                                    }
                                    if (attr.getName().equals("地图格式")) {
                                        for (GoodsType.AttrValue value : attr.getValue()) {
                                            mScaleFormatList.add(value.getAttr_value_name());
                                        }
                                    }
                                }
                            }
                            // The same pattern fills the resolution grid from "分辨率" and its format
                            // list from "地图格式", for the first type "2" item.
                            if (item.getType_id().equals("2") && mResolutionList.isEmpty() && mResolutionFormatList.isEmpty()) {
                                for (GoodsType.Attr attr : item.getAttr_array()) {
                                    if (attr.getName().equals("分辨率")) {
                                        for (GoodsType.AttrValue value : attr.getValue()) {
                                            mResolutionList.add(value.getAttr_value_name());
                                        }
                                    }
                                    if (attr.getName().equals("地图格式")) {
                                        for (GoodsType.AttrValue value : attr.getValue()) {
                                            mResolutionFormatList.add(value.getAttr_value_name());
                                        }
                                    }
                                }
                            }
                            // The size format list is filled once. customName is checked on every
                            // type "3" item, so the last matching entry wins.
                            if (item.getType_id().equals("3")) {
                                if (mSizeFormatList.isEmpty()) {
                                    for (GoodsType.Attr attr : item.getAttr_array()) {
                                        if (attr.getName().equals("地图格式")) {
                                            for (GoodsType.AttrValue value : attr.getValue()) {
                                                mSizeFormatList.add(value.getAttr_value_name());
                                            }
                                        }
                                    }
                                }
                                List<GoodsType.Custom> customList = item.getCustom_list();
                                if (customList != null && !customList.isEmpty()) {
                                    for (GoodsType.Custom customItem : customList) {
                                        if (customItem.getCustom_name().equals("规格（长*宽）")) {
                                            customName = customItem.getCustom_name();
                                        }
                                    }
                                }
                            }
                        }
                        // The main grid takes the preselected position from the intent. The sub
                        // grids start with the type "1" lists, whichever type is preselected.
                        mAdapter.setListItems(mMapTypeList);
                        mAdapter.setSelectPosition(mCurrentPosition);
                        mAdapter.notifyDataSetChanged();

                        mSubAdapter.setListItems(mScaleList);
                        mSubAdapter.setSelectPosition(mCurrentSubPosition);
                        mSubAdapter.notifyDataSetChanged();

                        mSub1Adapter.setListItems(mScaleFormatList);
                        mSub1Adapter.setSelectPosition(mCurrentSub1Position);
                        mSub1Adapter.notifyDataSetChanged();

                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without setting a result, the same as the cancel button.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;

            default:
                break;
        }
        return false;
    }
}
