/*
 * Hosts the goods detail fragment together with an evaluation list shown as an overlay. The
 * fragment calls showGoodsEvaluate to open the overlay. The HiListLayout then asks for pages
 * through loadFirstPage and loadNextPage, and each reply's callback merges the results into
 * evaluateItems, which the adapter displays. Both the overlay's navigation back button and the
 * system back key hide the overlay before anything closes the screen.
 */
package com.dratevan.map.activity.goods;

import android.net.Uri;
import android.view.View;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.adapter.GoodsEvaluateDetailListViewAdapter;
import com.dratevan.map.fragment.GoodsDetailFragment;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.MapGoods;
import com.dratevan.map.network.beans.GoodsEvaluate;
import com.dratevan.map.network.beans.GoodsEvaluateList;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.widgets.NavigationBar;
import com.dratevan.map.widgets.hilistview.HiListLayout;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 商品详情：承载 GoodsDetailFragment，评价列表覆盖在详情之上
 */
public class GoodsDetailsActivity extends BaseActivity implements GoodsDetailFragment.OnFragmentInteractionListener {

    /**
     * The page size is sent as a string: 10 evaluations per request.
     */
    private static final String PAGE_SIZE = "10";

    private String goodsId;
    private View llGoodsEvaluate;
    private NavigationBar mBar;
    private HiListLayout hiLayout;
    private GoodsEvaluateDetailListViewAdapter evaluateAdapter;
    /**
     * Handed to the adapter once in initWindow. Each reply clears or extends this list and then
     * notifies the adapter.
     */
    private final ArrayList<GoodsEvaluate> evaluateItems = new ArrayList<>();
    /**
     * The last page that loaded successfully. Because it changes only in the success callback, a
     * failed next-page request asks for the same number again next time.
     */
    private int page = 1;

    @Override
    public void getIntents() {
        goodsId = getIntent().getStringExtra("goods_id");
    }

    @Override
    public void findViews() {
        setContentView(R.layout.activity_goods_details);
        llGoodsEvaluate = findViewById(R.id.llGoodsEvaluate);
        mBar = (NavigationBar) findViewById(R.id.navigation_bar);
        hiLayout = (HiListLayout) findViewById(R.id.hi_layout);
    }

    @Override
    public void initWindow() {
        getFragmentManager().beginTransaction()
                .replace(R.id.goodsDetailContainer, GoodsDetailFragment.newInstance(goodsId))
                .commit();

        mBar.setTitle("商品评价");
        mBar.setLeftBack();
        mBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int buttonId) {
                if (buttonId == NavigationBar.BUTTON_LEFT) {
                    // This navigation bar belongs to the evaluation overlay, so its back button
                    // only hides the overlay and leaves the detail screen open.
                    llGoodsEvaluate.setVisibility(View.GONE);
                }
            }
        });

        evaluateAdapter = new GoodsEvaluateDetailListViewAdapter(this);
        evaluateAdapter.setList(evaluateItems);
        hiLayout.setHiAdapter(evaluateAdapter, false);
        hiLayout.setHiListViewListener(new HiListLayout.HiListViewListener() {
            @Override
            public void loadFirstPage() {
                // Resets the counter straight away, so a later loadNextPage starts from page 2
                // even before this reply arrives.
                page = 1;
                requestGoodsEvaluate(page);
            }

            @Override
            public void loadNextPage() {
                // Asks for the next page without moving the counter; the counter moves only when
                // the reply succeeds.
                requestGoodsEvaluate(page + 1);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The detail page's round back button (inside the fragment) closes this screen.
        View back = findViewById(R.id.nav1_back_circle);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 显示商品评价（由 GoodsDetailFragment 调用）
     */
    public void showGoodsEvaluate() {
        llGoodsEvaluate.setVisibility(View.VISIBLE);
        hiLayout.loadFirstPageWithNoContent();
    }

    /**
     * The parameter hides the field. The field is written through GoodsDetailsActivity.this.page,
     * and only after a successful reply.
     */
    private void requestGoodsEvaluate(final int page) {
        // type "" asks for evaluations of every kind.
        ServiceGenerator.createService(MapGoods.class, Config.JEESITE_API_URL)
                .MobileGoodsevaluateList(goodsId, "", String.valueOf(page), PAGE_SIZE, new Callback<GoodsEvaluateList>("Goods") {
                    @Override
                    public void success(GoodsEvaluateList list, Response response) {
                        if (list.isSuccess()) {
                            GoodsDetailsActivity.this.page = page;
                            list.makeList();
                            hiLayout.setTotalCount(list.getTotalCount());
                            // Page 1 replaces the list and later pages add to it: ten items from
                            // page 1 plus ten from page 2 give twenty rows.
                            if (page == 1) {
                                evaluateItems.clear();
                            }
                            if (list.getData() != null) {
                                evaluateItems.addAll(list.getData());
                            }
                            evaluateAdapter.notifyDataSetChanged();
                        } else if (list.getMessage() != null) {
                            Toaster.showShort(list.getMessage());
                        }
                        // Called after both success branches and in failure, so the list always
                        // leaves its loading state.
                        hiLayout.loadComplete();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        hiLayout.loadComplete();
                    }
                });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void onBackPressed() {
        // Back closes the evaluation list first and returns to the detail.
        if (llGoodsEvaluate.getVisibility() == View.VISIBLE) {
            llGoodsEvaluate.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
