/*
 * Shows a paged list of goods, either for a search keyword or for one store, with a store header,
 * category and sort popups, and a favourite toggle for the store. getIntents reads keyword,
 * store_id and a serialized Store. initWindow fills the header when a Store was passed, wires the
 * popups and the list, then builds a MapPresenter and gives it the keyword and the store id. Pages
 * come back through freshMapList, loadMapComplete and freshMapType, which HiListLayout's
 * first-page and next-page callbacks lead to via the presenter. The activity registers with
 * EventBus in findViews and unregisters in onDestroy, and it listens for the moveToTop and
 * SetGoodsListFromActivity tags.
 */
package com.dratevan.map.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dratevan.map.DrateVanApplication;
import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.adapter.GoodsListAdapter;
import com.dratevan.map.mvp.ipresenter.IMapPresenter;
import com.dratevan.map.mvp.iview.IMapView;
import com.dratevan.map.mvp.presenter.MapPresenter;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.Goods;
import com.dratevan.map.network.beans.GoodsType;
import com.dratevan.map.network.beans.Store;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.widgets.GoodsClassifyTabWindow;
import com.dratevan.map.widgets.GoodsSortTabWindow;
import com.dratevan.map.widgets.NavigationBar;
import com.dratevan.map.widgets.hilistview.HiListLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit.client.Response;

/**
 * 商品列表
 */
public class GoodsListActivity extends BaseActivity implements IMapView {

    private NavigationBar mNavBar;

    private GoodsClassifyTabWindow mClassifyTabWindow;

    private GoodsSortTabWindow mSortTabWindow;

    private View mGoodsStore;

    private View mClassifyBtn;
    private TextView mClassifyBtnText;

    private View mSortBtn;
    private TextView mSortBtnText;

    private HiListLayout hiLayout;

    private GoodsListAdapter mGoodsListAdapter;

    /**
     * Category tree last delivered through freshMapType; it is handed to the classify popup each
     * time the popup opens.
     */
    private List<GoodsType> mMapTypeItemList = new ArrayList<>();

    /**
     * Backing list shared with mGoodsListAdapter. freshMapList changes it in place rather than
     * replacing it, so the adapter keeps seeing the same list.
     */
    private List<Goods> mGoodsItemList = new ArrayList<>();

    // 点击搜索跳转而来的
    private String keyword;
    //店铺跳转而来
    private String store_id = null;


    //店铺信息
    private Store store = null;

    private ImageLoader imageLoader;

    private DisplayImageOptions options;

    private ListView lv_goods;
    private View mStoreMore;
    private ImageView iconImageView;
    private TextView nameTextView,followTextView,goodsTextView,salesTextView,phoneTextView,favoriteTextView,zizhiTextView,serviceTextView,jianjieTextView;
    private RatingBar ratingBar;
    private ImageButton btnStoreFav;

    /**
     * Set by the SetGoodsListFromActivity event.
     */
    private Activity fromActivity;

    private IMapPresenter iMapPresenter;

    @Override
    public void getIntents() {
        // store_id arrives as a string and is parsed to an int in initWindow. A Store passed as a
        // serializable extra also sets the id there, after store_id, so the Store's id wins when
        // both are given.
        store_id = getIntent().getStringExtra("store_id");

        keyword = getIntent().getStringExtra("keyword");
        store = (Store) getIntent().getSerializableExtra("store");
    }

    @Override
    public void findViews() {
        // Image options for the store avatar: cached in memory and on disk, with a grey
        // placeholder while loading and exact scaling.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.grey_f1)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300))//图片加载好后渐入的动画时间
                .build();

        imageLoader = ImageLoader.getInstance();

        // Registered before the layout is set; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_goods_list);

        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mGoodsStore = findViewById(R.id.goods_store);
        mStoreMore = findViewById(R.id.store_more);

        iconImageView = (ImageView)findViewById(R.id.store_avatar);
        nameTextView = (TextView)findViewById(R.id.store_name);
        followTextView = (TextView)findViewById(R.id.store_follow);
        goodsTextView = (TextView)findViewById(R.id.store_goods);
        salesTextView = (TextView)findViewById(R.id.store_sales);
        phoneTextView = (TextView)findViewById(R.id.store_phone);
        btnStoreFav = (ImageButton)findViewById(R.id.btnStoreFav);
        favoriteTextView = (TextView)findViewById(R.id.store_favorite);
        zizhiTextView = (TextView)findViewById(R.id.store_zizhi);
        serviceTextView = (TextView)findViewById(R.id.store_service);
        jianjieTextView = (TextView)findViewById(R.id.store_jianjie);
        mClassifyBtn = findViewById(R.id.goods_classify_tab);
        mClassifyBtnText = (TextView) findViewById(R.id.goods_classify_tab_text);
        mSortBtn = findViewById(R.id.goods_sort_tab);
        mSortBtnText = (TextView) findViewById(R.id.goods_sort_tab_text);

        hiLayout = (HiListLayout) findViewById(R.id.hi_layout);

        // The goods ListView belongs to hiLayout; item clicks and scrolling to the top go through
        // this reference.
        lv_goods = hiLayout.getList_view();

    }

    @Override
    public void initWindow() {

        mNavBar.setLeftBack();//设置返回样式 ，返回按钮使用setLeftBack()+setTitle()

        // A passed Store switches the screen to store mode: a store title, a search button on the
        // right and a store header filled from the Store fields. Otherwise only the search result
        // title is shown.
        if(store!=null)
        {
            mNavBar.setTitle(store.getStore_name() + "(店铺) 地图列表");
            mNavBar.setRightButton(R.drawable.icon_search);
            mGoodsStore.setVisibility(View.VISIBLE);
            if(store.getStore_avatar()!=null)
            {
                imageLoader.displayImage(store.getStore_avatar(), iconImageView, options);
            }
            nameTextView.setText(store.getStore_name());
            followTextView.setText(store.getStore_collect());
            goodsTextView.setText(store.getGoods_count());
            salesTextView.setText(store.getGoods_sale_num());
            if(store.getProduct_service()!=null)
            {

                serviceTextView.setText(store.getProduct_service().toString());

            }
            jianjieTextView.setText(store.getStore_description());
            // The favourite flag is a string: only the exact value "true" selects the button, and
            // null or any other value leaves it unselected.
            if(store.getIs_favorate()!=null && store.getIs_favorate().equals("true")){
                btnStoreFav.setSelected(true);
            }else{
                btnStoreFav.setSelected(false);
            }
        }
        else
        {
            mNavBar.setTitle("搜索结果");
        }

        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int barBtnPosition) {

                // Back posts false under the SetIsFromPosition tag before closing, the same as the
                // hardware back key in onKeyDown. The right button closes this screen and opens
                // SearchActivity, passing the store name and id when in store mode.
                if (barBtnPosition == NavigationBar.BUTTON_LEFT) {
                    EventBus.getDefault().post(false,"SetIsFromPosition");
                    finish();   //返回
                } else if (barBtnPosition == NavigationBar.BUTTON_RIGHT) {
                    finish();

                    Intent intent = new Intent(GoodsListActivity.this, SearchActivity.class);
                    if(store!=null) {
                        intent.putExtra("store_name", store.getStore_name());
                        intent.putExtra("store_id", store.getStore_id());
                    }
                    startActivity(intent);
                }
            }
        });

        mClassifyBtnText.setText("全部");
        mSortBtnText.setText("制图时间");

        mSortTabWindow = new GoodsSortTabWindow(this);
        mSortTabWindow.setOnSortSelectListener(new GoodsSortTabWindow.OnSortSelectListener() {
            @Override
            public void onSortSelect(String sort, String sortTitle) {
                // A new sort is stored in the presenter. The list is emptied through freshMapList
                // with a total of 0, which also scrolls to the top, and then hiLayout is asked to
                // load the first page again.
                mSortBtnText.setText(sortTitle);
                iMapPresenter.setCurrentSort(sort);
                freshMapList(new ArrayList<Goods>(),true,0);
                hiLayout.loadFirstPageWithNoContent();
            }
        });

        mClassifyTabWindow = new GoodsClassifyTabWindow(this);
        mClassifyTabWindow.setOnWindowDismissListener(new GoodsClassifyTabWindow.OnCourseWindowDismissListener() {
            @Override
            public void onCourseWindowDismiss(int classifyId,int classifyAId,String classifyTitle) {
                // Dismissing the category popup stores both ids in the presenter and resets the
                // list the same way a sort change does. A null title keeps the current button
                // text.
                if (classifyTitle != null) {
                    mClassifyBtnText.setText(classifyTitle);
                }
                iMapPresenter.setCurrentClassifyId(classifyId);
                iMapPresenter.setCurrentClassifyAId(classifyAId);
                freshMapList(new ArrayList<Goods>(),true,0);
                hiLayout.loadFirstPageWithNoContent();
            }
        });

        mClassifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The latest category list is pushed each time the popup opens, since freshMapType
                // may have replaced it.
                mClassifyTabWindow.setCourseTypeItems(mMapTypeItemList);
                mClassifyTabWindow.showPopupWindow(mClassifyBtn);
                hiLayout.loadFirstPageWithNoContent();
            }
        });

        mSortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSortTabWindow.showPopupWindow(mSortBtn);
            }
        });

        nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the store name toggles the extra store details and swaps the arrow to
                // match: expanding shows the up arrow, collapsing the down arrow.
                if (mStoreMore.getVisibility() == View.GONE) {
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_upp);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    //必须设置图片大小，否则不显示
                    nameTextView.setCompoundDrawables(null, null, drawable, null);
                    mStoreMore.setVisibility(View.VISIBLE);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    //必须设置图片大小，否则不显示
                    nameTextView.setCompoundDrawables(null, null, drawable, null);
                    mStoreMore.setVisibility(View.GONE);
                }
            }
        });

        mGoodsListAdapter = new GoodsListAdapter(this, mGoodsItemList);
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
                // List positions are shifted down by one before indexing mGoodsItemList, so a tap
                // on position 1 opens the first goods item.
                position = position - 1;
                if (mGoodsItemList != null) {

                    Intent intent = new Intent(GoodsListActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", mGoodsItemList.get(position).getGoodsID());
                    startActivity(intent);

                    // The application records this activity right after the detail screen is
                    // started.
                    DrateVanApplication.getInstance().setLastActivity(GoodsListActivity.this);

                }
            }
        });
        hiLayout.loadFirstPageWithNoContent();

        // The presenter is created after the list listener is installed; the keyword may be null
        // when the screen was opened from a store.
        iMapPresenter = new MapPresenter(this);
        iMapPresenter.setKeyword(keyword);

        // For example, a store_id extra of "12" sets store id 12, while an empty or absent extra
        // skips this step.
        if (store_id != null && !store_id.equals("")) {
            iMapPresenter.setStore_id(Integer.parseInt(store_id));
        }

        if (store != null) {
            iMapPresenter.setStore_id(Integer.parseInt(store.getStore_id()));
        }

        // The favourite label forwards to btnStoreFavClick with the store button, so the label and
        // the button toggle the same state.
        favoriteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnStoreFavClick(GoodsListActivity.this.btnStoreFav);
            }
        });
        btnStoreFav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The button toggles only when isLoggedIn, given this activity, returns true.
                if (DataManager.getInstance().isLoggedIn(GoodsListActivity.this)) {
                    btnStoreFavClick((ImageButton) view);
                }
            }

        });
    }

    /**
     * Chooses the action from the button's current selected state: a selected button means the
     * store is a favourite, so a click removes it, and otherwise it adds it. The state flips only
     * when the server call succeeds.
     */
    public void btnStoreFavClick(ImageButton button){
        if(button.isSelected()){
            setStoreFav(false,button);
        }else{
            setStoreFav(true,button);
        }

    }

    private void setStoreFav(Boolean val,final ImageButton btnStoreFav) {

        if(val) {
            addFav(btnStoreFav);
        }else{
            delFav(btnStoreFav);
        }
    }

    /**
     * Sends the member key, or null when not logged in, with the store id. On success the button
     * becomes selected and the Store's flag becomes "true"; on failure the server message is shown
     * if there is one.
     */
    private void addFav(final ImageButton btnStoreFav) {
        String key = null;
        if (DataManager.getInstance().isLoggedIn()) {
            key = DataManager.getInstance().getMemberEntity().getKey();
        }

        Member service = ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL);
        service.AddCollectStore(key,store.getStore_id(), new Callback<BaseResponse>("Goods") {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                if (baseResponse.isSuccess()) {

                    btnStoreFav.setSelected(true);
                    store.setIs_favorate("true");
                    Toaster.showShort("收藏成功，可在我的收藏中查看");

                } else {
                    if (baseResponse.getMessage() != null) {
                        Toaster.showShort(baseResponse.getMessage());
                    }
                }
            }
        });

    }
    /**
     * Mirrors addFav: it removes the store from favourites and, on success, clears the selected
     * state and sets the flag to "false".
     */
    private void delFav(final ImageButton btnStoreFav) {
        String key = null;
        if (DataManager.getInstance().isLoggedIn()) {
            key = DataManager.getInstance().getMemberEntity().getKey();
        }

        Member service = ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL);
        service.DelCollectStore(key, store.getStore_id(), new Callback<BaseResponse>("Goods") {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                if (baseResponse.isSuccess()) {

                    btnStoreFav.setSelected(false);
                    store.setIs_favorate("false");
                    Toaster.showShort("取消收藏成功");

                } else {
                    if (baseResponse.getMessage() != null) {
                        Toaster.showShort(baseResponse.getMessage());
                    }
                }
            }
        });
    }

    /**
     * With isFresh true the list is replaced and scrolled to the top, and with false the new items
     * are appended. allNum goes to hiLayout as the total count: two pages of 10 with allNum 25
     * leave 20 rows and a total of 25. The sort and category handlers call this with an empty
     * list, true and 0 to clear the screen.
     */
    @Override
    public void freshMapList(List<Goods> list, boolean isFresh, int allNum) {

        hiLayout.setTotalCount(allNum);

        if (isFresh) {
            mGoodsItemList.clear();
        }
        mGoodsItemList.addAll(list);
        mGoodsListAdapter.notifyDataSetChanged();

        if (isFresh) {
            lv_goods.setSelection(0);
        }
    }

    /**
     * Implements the view callback that lets hiLayout end its loading state.
     */
    @Override
    public void loadMapComplete() {
        hiLayout.loadComplete();
    }

    @Override
    public void freshMapType(List<GoodsType> mapTypeItemList) {
        // Only the reference is stored; the classify popup picks it up the next time it opens.
        mMapTypeItemList = mapTypeItemList;
    }

    @Subscriber(tag = "moveToTop")
    public void moveToTop(Class activityClazz) {
        // Reacts only when the posted class is exactly this activity's class.
        if (activityClazz == this.getClass()) {
            lv_goods.setSelection(0);
        }
    }

    @Subscriber(tag = "SetGoodsListFromActivity")
    public void SetFromActivity(Activity activity) {
        fromActivity = activity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts the same SetIsFromPosition event as the navigation back button before closing.
        if (keyCode == event.KEYCODE_BACK) {
            EventBus.getDefault().post(false,"SetIsFromPosition");
            finish();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call made in findViews.
        EventBus.getDefault().unregister(this);
    }
}
