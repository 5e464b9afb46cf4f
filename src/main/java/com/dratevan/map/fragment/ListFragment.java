/*
 * Shows a paged, filterable list of Goods and serves as the IMapView that a MapPresenter drives.
 * The view tree is built once and kept in rootView, so a recreated view reuses it, and optional
 * arguments preset the classification filter. Choosing a sort or classification stores it in the
 * presenter, empties the list and asks HiListLayout to reload page one, which calls the
 * presenter's loadFirstPageMapList or loadNextPageMapList. The presenter answers through
 * freshMapList, loadMapComplete and freshMapType. mGoodsItemList is shared with GoodsListAdapter,
 * so it is only changed in place and the adapter is then notified.
 */
package com.dratevan.map.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dratevan.map.R;
import com.dratevan.map.activity.goods.GoodsDetailsActivity;
import com.dratevan.map.activity.goods.SearchActivity;
import com.dratevan.map.adapter.GoodsListAdapter;
import com.dratevan.map.mvp.ipresenter.IMapPresenter;
import com.dratevan.map.mvp.iview.IMapView;
import com.dratevan.map.mvp.presenter.MapPresenter;
import com.dratevan.map.network.beans.Goods;
import com.dratevan.map.network.beans.GoodsType;
import com.dratevan.map.widgets.GoodsClassifyTabWindow;
import com.dratevan.map.widgets.GoodsSortTabWindow;
import com.dratevan.map.widgets.NavigationBar;
import com.dratevan.map.widgets.hilistview.HiListLayout;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends Fragment implements IMapView {

    /**
     * Argument keys for opening the list pre-filtered; onCreateView applies them only when the
     * label is non-empty and both ids are present.
     */
    public static final String KEY_TYPE_LABEL = "KEY_TYPE_LABEL";
    public static final String KEY_TYPE_ID = "KEY_TYPE_ID";
    public static final String KEY_SUBTYPE_ID = "KEY_SUBTYPE_ID";


    private ListView lv_goods;
    private List<Goods> mGoodsItemList = new ArrayList<>();
    private GoodsListAdapter mGoodsListAdapter;
    private IMapPresenter iMapPresenter;

    private NavigationBar mNavBar;

    private View mClassifyBtn;
    private TextView mClassifyBtnText;
    private GoodsClassifyTabWindow mClassifyTabWindow;

    private View mSortBtn;
    private TextView mSortBtnText;
    private GoodsSortTabWindow mSortTabWindow;

    private View mSearchBtn;

    private HiListLayout hiLayout;

    private View rootView;

    /**
     * Never returns null: when the fragment has no arguments, an empty Bundle is created and
     * attached so later reads and writes share it.
     */
    public Bundle arguments() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs again each time the fragment's view is recreated, but inflation, view
        // lookups, listeners and presenter creation happen only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list, container, false);
            mNavBar = rootView.findViewById(R.id.nav_bar);
            mClassifyBtn = rootView.findViewById(R.id.goods_classify_tab);
            mClassifyBtnText = rootView.findViewById(R.id.goods_classify_tab_text);
            mSortBtn = rootView.findViewById(R.id.goods_sort_tab);
            mSortBtnText = rootView.findViewById(R.id.goods_sort_tab_text);
            mSearchBtn = rootView.findViewById(R.id.goods_search_tab);
            hiLayout = rootView.findViewById(R.id.hi_layout);
            lv_goods = hiLayout.getList_view();
            initViews();
            iMapPresenter = new MapPresenter(this);

            Bundle args = arguments();
            if (args != null) {
                String typeLabel = args.getString(KEY_TYPE_LABEL);
                // Integer.MAX_VALUE marks an id missing from the arguments, here and in
                // freshMapType.
                int typeId = args.getInt(KEY_TYPE_ID, Integer.MAX_VALUE);
                int subTypeId = args.getInt(KEY_SUBTYPE_ID, Integer.MAX_VALUE);

                if (!TextUtils.isEmpty(typeLabel) && typeId != Integer.MAX_VALUE && subTypeId != Integer.MAX_VALUE) {
                    mClassifyBtnText.setText(typeLabel);
                    iMapPresenter.setCurrentClassifyId(typeId);
                    iMapPresenter.setCurrentClassifyAId(subTypeId);
                }
            }
        }
        // A cached root may still be attached to the container from an earlier onCreateView, and a
        // View can have only one parent, so it is detached before being handed back.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    /**
     * Sets the default tab labels, creates both filter popups and wires every click and paging
     * callback to the presenter.
     */
    private void initViews() {
        mNavBar.setTitle(R.string.title_map_list);

        mNavBar.setLeftBack();

        //初始化标签
        mClassifyBtnText.setText("全部");
        mSortBtnText.setText("制图时间");

        //初始化排序
        mSortTabWindow = new GoodsSortTabWindow(getActivity());
        mSortTabWindow.setOnSortSelectListener(new GoodsSortTabWindow.OnSortSelectListener() {
            @Override
            public void onSortSelect(String value, String label) {
                mSortBtnText.setText(label);
                iMapPresenter.setCurrentSort(value);
                // An empty list with clearFirst true empties mGoodsItemList, sets the total to 0
                // and scrolls to the top, so the old results are gone before the first page for
                // the new sort is requested.
                freshMapList(new ArrayList<Goods>(), true, 0);
                hiLayout.loadFirstPageWithNoContent();
            }
        });

        mClassifyTabWindow = new GoodsClassifyTabWindow(getActivity());
        mClassifyTabWindow.setOnWindowDismissListener(new GoodsClassifyTabWindow.OnCourseWindowDismissListener() {
            @Override
            public void onCourseWindowDismiss(int typeId, int gradeId, String label) {
                // A null label leaves the tab text unchanged, but the ids are still stored and the
                // list is reloaded.
                if (label != null) {
                    mClassifyBtnText.setText(label);
                }
                iMapPresenter.setCurrentClassifyId(typeId);
                iMapPresenter.setCurrentClassifyAId(gradeId);

                freshMapList(new ArrayList<Goods>(), true, 0);
                hiLayout.loadFirstPageWithNoContent();
            }
        });

        mClassifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The classification popup opens only once it has items, which arrive through
                // freshMapType.
                if (mClassifyTabWindow.hasItems()) {
                    mClassifyTabWindow.showPopupWindow(mClassifyBtn);
                    hiLayout.loadFirstPageWithNoContent();
                }
            }
        });

        mSortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSortTabWindow.showPopupWindow(mSortBtn);
            }
        });

        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        mGoodsListAdapter = new GoodsListAdapter(getActivity(), mGoodsItemList);
        // The adapter wraps mGoodsItemList itself, so freshMapList must edit that same list
        // instance.
        hiLayout.setHiAdapter(mGoodsListAdapter, false);
        hiLayout.setHiListViewListener(new HiListLayout.HiListViewListener() {
            @Override
            public void loadFirstPage() {
                iMapPresenter.loadFirstPageMapList();
            }

            @Override
            public void loadNextPage() {
                iMapPresenter.loadNextPageMapList();
            }
        });

        lv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position runs one ahead of mGoodsItemList: row 1 opens item 0. The header and
                // the no-content or load-more rows open nothing.
                int pos = position - 1;
                if (pos >= 0 && pos < mGoodsItemList.size()) {
                    Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                    Goods goods = mGoodsItemList.get(pos);
                    intent.putExtra("goods_id", goods.getGoodsID());   //传适配器的goodsid
                    startActivity(intent);
                }
            }
        });
        hiLayout.loadFirstPageWithNoContent();
    }

    @Override
    public void freshMapList(List<Goods> goodsList, boolean clearFirst, int totalCount) {
        hiLayout.setTotalCount(totalCount);
        if (clearFirst) {
            mGoodsItemList.clear();
        }
        mGoodsItemList.addAll(goodsList);
        mGoodsListAdapter.notifyDataSetChanged();
        if (clearFirst) {
            lv_goods.setSelection(0);
        }
    }

    @Override
    public void loadMapComplete() {
        hiLayout.loadComplete();
    }

    /**
     * Fills the classification popup and, when both ids are present in the arguments, preselects
     * them; unlike onCreateView, no label is required here.
     */
    @Override
    public void freshMapType(List<GoodsType> list) {
        mClassifyTabWindow.setCourseTypeItems(list);
        Bundle args = arguments();
        if (args != null) {
            int typeId = args.getInt(KEY_TYPE_ID, Integer.MAX_VALUE);
            int subTypeId = args.getInt(KEY_SUBTYPE_ID, Integer.MAX_VALUE);
            if (typeId != Integer.MAX_VALUE && subTypeId != Integer.MAX_VALUE) {
                mClassifyTabWindow.select(typeId, subTypeId);
            }
        }
    }
}
