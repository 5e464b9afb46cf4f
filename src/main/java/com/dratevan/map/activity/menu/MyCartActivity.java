/*
 * Shows the signed-in member's shopping cart, grouped by store, and sends the selected goods to
 * checkout. A network load builds one view per store with a row per goods item and records each
 * row in cartGoods, keyed by cart id, together with its check button. Three levels of selected
 * state (select-all, store, goods row) drive which rows count, and setCartTotal re-sums count and
 * price after every change. Deleting confirms first, calls the delete API and then reloads the
 * whole list. findViews must run before initWindow, because initWindow uses mBar and the click
 * handlers need the collections that initWindow creates.
 */
package com.dratevan.map.activity.menu;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.activity.goods.BuyStep1Activity;
import com.dratevan.map.activity.goods.GoodsDetailsActivity;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.CartGoods;
import com.dratevan.map.network.beans.CartItem;
import com.dratevan.map.network.beans.CartList;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.utils.UiUtil;
import com.dratevan.map.widgets.NavigationBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

public class MyCartActivity extends BaseActivity {
    private NavigationBar mBar;
    private LinearLayout llCartList, llNoData;
    /**
     * Last list received from the server; the views built from it are the only place it is used.
     */
    private List<CartItem> cartitemList;

    private LinearLayout llGoodslist;

    private ImageButton btnSelectAll;
    /**
     * Store-level check buttons, one per store view, collected so the select-all button can reach
     * them.
     */
    private ArrayList<ImageButton> btnStoreSelectList;
    private TextView tvSumCount, tvSum;
    private Button btnSubmit;

    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private static final String TYPE_GOODS = "fav_goods";

    // 购物车内所有商品数据，以 cart_id 为键
    private HashMap<String, LocalCartGoodsItem> cartGoods;

    @Override
    public void getIntents() {
    }

    @Override
    public void findViews() {
        setContentView(R.layout.activity_my_cart);

        mBar = (NavigationBar) findViewById(R.id.navigation_bar);
        llNoData = (LinearLayout) findViewById(R.id.llNoData);
        llCartList = (LinearLayout) findViewById(R.id.llCartList);
        tvSumCount = (TextView) findViewById(R.id.tvSumCount);
        tvSum = (TextView) findViewById(R.id.tvSum);

        btnSelectAll = (ImageButton) findViewById(R.id.btnSelectAll);
        // Starts selected because every store and goods button is also created selected, so the
        // first total counts the whole cart.
        btnSelectAll.setSelected(true);
        btnSelectAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Select-all is a toggle: its current state decides whether every store button and
                // every goods button is set off or on, whatever their own states were.
                if (btnSelectAll.isSelected()) {
                    btnSelectAll.setSelected(false);

                    for (ImageButton store : btnStoreSelectList) {
                        store.setSelected(false);
                    }

                    LocalCartGoodsItem cartGoodsItem;
                    for (Entry<String, LocalCartGoodsItem> entry : cartGoods.entrySet()) {
                        cartGoodsItem = entry.getValue();
                        cartGoodsItem.getCheckBtn().setSelected(false);
                    }
                } else {
                    btnSelectAll.setSelected(true);
                    for (ImageButton store : btnStoreSelectList) {
                        store.setSelected(true);
                    }

                    LocalCartGoodsItem cartGoodsItem;
                    for (Entry<String, LocalCartGoodsItem> entry : cartGoods.entrySet()) {
                        cartGoodsItem = entry.getValue();
                        cartGoodsItem.getCheckBtn().setSelected(true);
                    }
                }

                // The total is recomputed only after all buttons have changed, so it reflects the
                // final selection.
                setCartTotal();
            }

        });

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds "cartId|count," for each selected row; e.g. cart 11 with count 2 and cart
                // 15 with count 1 gives "11|2,15|1,". The order follows HashMap iteration, not the
                // order on screen.
                String cart_id = "";
                for (Entry<String, LocalCartGoodsItem> entry : cartGoods.entrySet()) {

                    LocalCartGoodsItem cartGoodsItem = entry.getValue();
                    if (cartGoodsItem.getCheckBtn().isSelected()) {
                        cart_id += entry.getKey() + "|" + cartGoodsItem.getGoodsNum() + ",";
                    }
                }

                // An empty string means no row is selected, so checkout is not opened.
                if (cart_id.equals("")) {
                    Toaster.showShort("请选择想要购买的商品");
                    return;
                }

                Intent it = new Intent(MyCartActivity.this, BuyStep1Activity.class);
                it.putExtra("ifcart", "1");

                // Drops the trailing comma, giving "11|2,15|1"; the empty check above guarantees
                // there is at least one character to remove.
                it.putExtra("cart_id", cart_id.substring(0, cart_id.length() - 1));

                startActivity(it);
            }
        });
    }

    @Override
    public void initWindow() {
        // Images are cached in memory and on disk, show a grey placeholder while loading, scale
        // exactly to the view and fade in over 300 ms.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.grey_f1).imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();

        mBar.setTitle("购物车");
        mBar.setLeftBack();
        mBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int buttonID) {
                switch (buttonID) {
                    // The left button is the back button set by setLeftBack.
                    case NavigationBar.BUTTON_LEFT:
                        finish();
                        break;
                }
            }
        });

        // Created before the request because the response handler and the row click handlers read
        // and fill these collections.
        cartGoods = new HashMap<String, LocalCartGoodsItem>();
        btnStoreSelectList = new ArrayList<ImageButton>();

        requestCartListData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly; the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * @category 创建购物车列表项
     */
    private View getCartListItemView(CartItem item) {
        // Inflated with no parent; the caller adds the returned view to llCartList.
        LinearLayout llContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_cart_list, null);
        TextView tvStoreName = (TextView) llContainer.findViewById(R.id.tvStoreName);
        tvStoreName.setText(item.getStoreName());

        // 优惠券
        llContainer.findViewById(R.id.llVoucher).setVisibility(View.GONE);
        // 运费计算
        llContainer.findViewById(R.id.llFreight).setVisibility(View.GONE);
        // 满即送
        llContainer.findViewById(R.id.llMansong).setVisibility(View.GONE);

        // 店铺选择
        final ImageButton btnSelectStore = (ImageButton) llContainer.findViewById(R.id.btnSelectStore);
        // Registered so that select-all can also switch this store's button.
        btnStoreSelectList.add(btnSelectStore);

        btnSelectStore.setSelected(true);
        // Cart ids of this store's goods, captured by the store button's listener and filled by
        // the loop below before the view is shown.
        final List<String> storeCartIds = new ArrayList<String>();
        btnSelectStore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the store button and sets every goods row of this store to match; other
                // stores are left alone.
                if (btnSelectStore.isSelected()) {
                    btnSelectStore.setSelected(false);

                    for (String cart_id : storeCartIds) {
                        // Each id here was also put into cartGoods at the end of the loop, so the
                        // lookup finds the row's entry.
                        cartGoods.get(cart_id).getCheckBtn().setSelected(false);
                    }
                } else {
                    btnSelectStore.setSelected(true);

                    for (String cart_id : storeCartIds) {
                        cartGoods.get(cart_id).getCheckBtn().setSelected(true);
                    }
                }

                setCartTotal();
            }

        });

        llGoodslist = (LinearLayout) llContainer.findViewById(R.id.llCartGoodsList);

        List<CartGoods> goods = item.getGoods();
        int i = 0;
        for (final CartGoods goodsItem : goods) {
            final String cartID = goodsItem.getCartID();
            storeCartIds.add(cartID);

            LinearLayout goodsContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_cart_list_goods, null);

            final ImageButton btnSelect = (ImageButton) goodsContainer.findViewById(R.id.btnSelect);

            // 商品选择
            btnSelect.setSelected(true);
            btnSelect.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only this row's button changes; the store and select-all buttons keep their
                    // state even when every row of a store has been switched off.
                    LocalCartGoodsItem cartItem = cartGoods.get(cartID);
                    if (cartItem.getCheckBtn().isSelected()) {
                        cartItem.getCheckBtn().setSelected(false);
                    } else {
                        cartItem.getCheckBtn().setSelected(true);
                    }

                    setCartTotal();
                }
            });

            ImageView ivGoodsImage = (ImageView) goodsContainer.findViewById(R.id.ivGoodsImage);
            ivGoodsImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    goToGoodsDetailsActivity(goodsItem.getGoodsID());
                }
            });

            TextView tvGoodsName = (TextView) goodsContainer.findViewById(R.id.tvGoodsName);
            tvGoodsName.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    goToGoodsDetailsActivity(goodsItem.getGoodsID());
                }
            });

            TextView tvGoodsSpec = (TextView) goodsContainer.findViewById(R.id.tvGoodsSpec);
            TextView tvGoodsPrice = (TextView) goodsContainer.findViewById(R.id.tvGoodsPrice);
            TextView tvLine = (TextView) goodsContainer.findViewById(R.id.tvLine);

            imageLoader.displayImage(goodsItem.getGoodsImage(), ivGoodsImage, options);
            tvGoodsName.setText(goodsItem.getGoodsName());
            tvGoodsSpec.setText(goodsItem.getGoodsSpec());
            tvGoodsPrice.setText("￥" + goodsItem.getGoodsPrice());
            // i counts rows made so far, so it equals goods.size() on the last row; e.g. with 3
            // goods the third row hides its divider line.
            i++;
            if (i == goods.size())
            {
                tvLine.setVisibility(View.GONE);
            }

            // 商品删除
            goodsContainer.findViewById(R.id.btnDel).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deletion goes through a confirmation first.
                    delCartGoods(cartID);
                }
            });

            // 赠品

            LinearLayout llGift = (LinearLayout) goodsContainer.findViewById(R.id.llGift);
            LinearLayout llGiftList = (LinearLayout) goodsContainer.findViewById(R.id.llGiftList);
            llGift.setVisibility(View.GONE);

            llGoodslist.addView(goodsContainer);

            // Stores price, count, line total and the row's check button under the cart id; a
            // repeated cart id would replace the earlier entry.
            cartGoods.put(goodsItem.getCartID(), new LocalCartGoodsItem(goodsItem.getGoodsPrice(), goodsItem.getGoodsNum(), goodsItem.getGoodsTotal(), btnSelect));
        }

        return llContainer;
    }

    /**
     * @category 确认后删除购物车商品
     */
    private void delCartGoods(final String cart_id) {
        // The listener passed here is what sends the delete request.
        UiUtil.DialogEnquire(MyCartActivity.this, "确认删除？", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cart id captured when the row was built is the one deleted.
                requestDelCartGoods(cart_id);
            }
        });
    }

    /**
     * @category 跳转到商品详情页
     */
    private void goToGoodsDetailsActivity(String goods_id) {
        Intent it = new Intent(this, GoodsDetailsActivity.class);
        it.putExtra("goods_id", goods_id);

        startActivity(it);
    }

    /**
     * @category 设置购物车合计
     */
    private void setCartTotal() {
        // Sums only rows whose check button is selected; e.g. counts "2" and "1" with totals
        // "19.9" and "5" give "合计(3)：" and "￥24.90".
        int totalGoodsNum = 0;
        double totalPrice = 0.00;

        LocalCartGoodsItem cartGoodsItem;
        for (Entry<String, LocalCartGoodsItem> entry : cartGoods.entrySet()) {
            cartGoodsItem = entry.getValue();
            if (cartGoodsItem.getCheckBtn().isSelected()) {
                // Counts and totals are kept as strings, so Integer.parseInt and Double.valueOf
                // throw if the server sent a non-numeric value.
                totalGoodsNum += Integer.parseInt(cartGoodsItem.getGoodsNum());
                totalPrice += Double.valueOf(cartGoodsItem.getGoodsTotal()).doubleValue();
            }
        }

        tvSumCount.setText("合计(" + totalGoodsNum + ")：");

        // "0.00" always prints two decimals, so an empty selection shows "￥0.00".
        DecimalFormat pattern = new DecimalFormat("0.00");
        tvSum.setText("￥" + pattern.format(totalPrice));
    }

    /* 请求数据 */
    /**
     * @category 请求购物车数据
     */
    private void requestCartListData() {
        // The list is requested with the member's user id, while the delete and quantity requests
        // use the member key.
        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL).AppCartList(DataManager.getInstance().getMemberEntity().getUserID(), new com.dratevan.map.network.utils.Callback<CartList>("Carts") {

            @Override
            public void success(CartList entity, Response response) {
                if (entity.isSuccess()) {
                    // Old entries and store buttons are dropped before rebuilding, so goods
                    // removed on the server no longer count toward totals or select-all.
                    cartGoods.clear();
                    btnStoreSelectList.clear();

                    entity.makeList();

                    // Old store views are removed so a reload does not show the list twice.
                    llCartList.removeAllViews();

                    cartitemList = entity.getData();

                    // An empty cart shows the no-data view; setCartTotal still runs and resets the
                    // totals to zero.
                    if (cartitemList.size() > 0) {
                        llNoData.setVisibility(View.GONE);
                        for (int i = 0; i < cartitemList.size(); i++) {
                            View item = getCartListItemView(cartitemList.get(i));
                            llCartList.addView(item);
                        }
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                    setCartTotal();
                } else {
                    // On an unsuccessful response only the no-data view is shown; the list views
                    // and cartGoods keep what the last successful load put there.
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * @category 请求删除购物车商品
     */
    private void requestDelCartGoods(String cart_id) {
        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL).DelAppGoodsCartList(DataManager.getInstance().getMemberEntity().getKey(), cart_id, new com.dratevan.map.network.utils.Callback<BaseResponse>("Carts") {

            @Override
            public void success(BaseResponse entity, Response response) {
                if (entity.isSuccess()) {
                    // After a delete the whole list is reloaded, so every goods and store button
                    // starts selected again.
                    requestCartListData();
                }
            }
        });
    }

    /**
     * @category 请求改变购物车商品数量
     * @param chage
     *            0 为减一，1 为加一
     */
    private void requestChangeCartGoodsQuantity(final String cart_id, final TextView tvGoodsNum, int chage) {
        String key = DataManager.getInstance().getMemberEntity().getKey();

        // Starts from the count shown in tvGoodsNum, so that text must hold a plain integer.
        int goodsNum = Integer.parseInt(tvGoodsNum.getText().toString());

        // chage 0 subtracts one, 1 adds one and any other value sends the count unchanged; no
        // bound is applied here, so a count of 1 with chage 0 sends 0.
        if (chage == 0) {
            goodsNum--;
        } else if (chage == 1) {
            goodsNum++;
        }

        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL).AppChangeCartGoodsQuantity(key, cart_id, goodsNum, new com.dratevan.map.network.utils.Callback<BaseResponse>("Carts") {
            @Override
            public void success(BaseResponse entity, Response response) {
                if (entity.isSuccess()) {
                    try {
                        // The local entry and the shown count take the server's values, not the
                        // locally computed goodsNum.
                        JSONObject data = entity.getDatas();
                        String goodsPrice = data.getString("goods_price");
                        int quantity = data.getInt("quantity");
                        String goodsTotalPrice = data.getString("total_price");

                        // cart_id must still be a key in cartGoods.
                        LocalCartGoodsItem cartGoodsItem = cartGoods.get(cart_id);
                        cartGoodsItem.setGoodsNum(Integer.toString(quantity));
                        cartGoodsItem.setGoodsPrice(goodsPrice);
                        cartGoodsItem.setGoodsTotal(goodsTotalPrice);

                        tvGoodsNum.setText(Integer.toString(quantity));

                        setCartTotal();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure only the server's message is shown; the count text is not
                    // changed.
                    Toaster.showShort(entity.getMessage());
                }
            }
        });

    }

    /**
     * @category 本地购物车商品实体
     */
    private class LocalCartGoodsItem {
        /**
         * Local state for one cart row; the selected state of checkBtn decides whether the row
         * counts in totals and checkout.
         */
        public LocalCartGoodsItem(String goodsPrice, String goodsNum, String goodsTotal, ImageButton checkBtn) {
            this.goodsPrice = goodsPrice;
            this.goodsNum = goodsNum;
            this.goodsTotal = goodsTotal;
            this.checkBtn = checkBtn;
        }

        private String goodsPrice;
        /**
         * Kept as text and parsed as an integer by setCartTotal.
         */
        private String goodsNum;
        /**
         * Line total for the row, parsed as a double by setCartTotal and replaced by the
         * quantity-change response.
         */
        private String goodsTotal;
        private ImageButton checkBtn;

        public ImageButton getCheckBtn() {
            return checkBtn;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getGoodsTotal() {
            return goodsTotal;
        }

        public void setCheckBtn(ImageButton checkBtn) {
            this.checkBtn = checkBtn;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setGoodsTotal(String goodsTotal) {
            this.goodsTotal = goodsTotal;
        }
    }
}
