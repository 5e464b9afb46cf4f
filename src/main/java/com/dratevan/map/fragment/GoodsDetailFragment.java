/*
 * Shows one map goods item on a detail screen. The layout is inflated once and initViewID looks up
 * every widget. A detail request for the id taken from the fragment arguments then fills the name,
 * price, attributes, store, favourite state, evaluation count and header image pager. User actions
 * go out as further service calls built by ServiceGenerator: toggling the favourite, adding one
 * unit to the cart, checking inventory before the first purchase step, and fetching store info
 * before the store's goods list. The favourite button's selected state, goodsId, storeId,
 * imageList and tips are shared between callbacks and click handlers, and initViewID must run
 * before any reply, since replies write straight into the views it assigns.
 */
package com.dratevan.map.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.dalrolin.utils.GradientUtils;
import com.dalrolin.view.GradientActionBar;
import com.dalrolin.view.GradientScrollView;
import com.dratevan.map.DrateVanApplication;
import com.dratevan.map.R;
import com.dratevan.map.activity.goods.BuyStep1Activity;
import com.dratevan.map.activity.goods.CustomBuyActivity;
import com.dratevan.map.activity.goods.GoodsDetailsActivity;
import com.dratevan.map.activity.goods.GoodsListActivity;
import com.dratevan.map.activity.menu.MyCartActivity;
import com.dratevan.map.adapter.ImageSwitchPagerAdapter;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.MapGoods;
import com.dratevan.map.network.api.MapStore;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.GoodsDetails;
import com.dratevan.map.network.beans.Store;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.AndroidUtils;
import com.dratevan.map.utils.AppHelper;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.utils.Utils;
import com.dratevan.map.widgets.ActionItem;
import com.dratevan.map.widgets.BottomPopup;
import com.dratevan.map.widgets.MyGridView;
import com.dratevan.map.widgets.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

import retrofit.client.Response;

public class GoodsDetailFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Colour resource id used to tint the category label when the reply has no type colour; it is
     * turned into a colour value only in showGoodsInfo.
     */
    private static final int DEFAULT_TYPE_COLOR_LABEL_BACKGROUND_COLOR = R.color.colorPrimary;
    /**
     * Host activity cast in onAttach; it is null after onDetach, which is why onButtonPressed
     * checks it.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Cached inflated layout: onCreateView builds it on the first call and returns the same view
     * afterwards, so bound widgets and loaded data are kept.
     */
    private View rootView;

    private TextView goodsNameID, goodsJingleID, goodsPriceID, tvGoodsMarketPrice, goodsSalenumID, goodsCustomID, goodsMediumID;
    private TextView goodsTimeID, mViewTimes, goodsAreaID, goodsPositionID, goodsGCID, tvGoodsType, imID, specNameID, goodsUseForID;
    private TextView goodsAttr1ID, goodsAttr2ID, goodsAttr3ID, goodsAttr4ID;
    private TextView showCartLayoutID;//购物车
    private Button btnHairAreaName;
    private Button addCartID, buyStepID, CustombuyID;
    private String goods_attr, goodsStorage, goodsId, userId, goodsName, goodsPrice, goodsRange, goodsWapUrl, mobile_body, t_id, t_name, is_fcode, is_virtual,
            storeId;
    private String storeName = "";
    private String specString;
    private int goodsBodyFLag = 0;
    private int goodsLimit = 0;
    /**
     * Quantity sent in the cart_id of the buy step; it starts at 1 and nothing in this class
     * changes it.
     */
    private int goodsNum = 1;
    /**
     * Overwritten by the cart flag from the detail reply; goToBuyStep sends its own literal "0"
     * rather than this field.
     */
    private String ifcart = "0";
    private String store_id = "";
    /**
     * One indicator dot per header image, rebuilt by initHeadImage and recoloured by
     * setImageBackground; its length equals imageList.size() at the time of the last rebuild.
     */
    private ImageView[] tips;
    /**
     * Full image URLs for the header pager, built from the pipe-separated goods_image value; null
     * until a detail reply with that value arrives.
     */
    private ArrayList<String> imageList;
    private ArrayList<ImageView> viewList = new ArrayList<ImageView>();
    private BottomPopup bottomPopup;


    private GradientActionBar actionbar;
    private GradientScrollView svMain;
    private ViewGroup group;
    private LinearLayout llGift, llPromotion, llManSong, llHairInfo, llEvaluateList;
    private ImageButton navBack;
    private RelativeLayout rlEvaluate;
    private LinearLayout llStoreO2o, llStoreO2oItem;
    private TextView tvStoreO2oName, tvStoreO2oAddress, tvEvaluateGoodPercent, tvEvaluateCount;
    private ImageButton btnStoreO2oPhone;
    String storeO2oPhone, storeO2oAddressString;
    private TextView tvHairContent, tvHairIfStoreCn, tvService, tvStoreName, tvStoreDescText, tvStoreDeliveryPoint, tvStoreServicePoint,
            tvStoreDeliveryText, tvStoreServiceText;
    private View navbar;
    private ImageButton btnGoodsFav;
    private Button btnShowGoodsDetail;

    private MyGridView gvContract;
    private MyListView lvGift, lvManSong;

    private View vectorBtn, imageryBtn;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment GoodsDetailFragment.
     */
    public static GoodsDetailFragment newInstance(String goodsId) {
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        // The id travels in the arguments Bundle instead of a constructor parameter because the
        // platform recreates fragments through the empty constructor and restores their arguments;
        // onCreate reads it back under the same "goods_id" key.
        Bundle args = new Bundle();
        args.putString("goods_id", goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    public GoodsDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Asks the member service to add this goods to the user's collection. When logged in the key
     * is the member's user ID, unlike the session key from getKey used by the other requests;
     * otherwise null is sent. The button becomes selected only on a successful reply, so it
     * follows the last confirmed server state. A failure leaves it unchanged and toasts the server
     * message when there is one.
     */
    private void addFav() {
        String key = null;

        if (DataManager.getInstance().isLoggedIn()) {
            key = DataManager.getInstance().getMemberEntity().getUserID();
        }
        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL)
                .AddGoodsCollect(key, goodsId, new Callback<BaseResponse>("Collection") {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        if (baseResponse.isSuccess()) {
                            Toaster.showShort("收藏成功");
                            btnGoodsFav.setSelected(true);
                        } else {
                            if (baseResponse.getMessage() != null) {
                                Toaster.showShort(baseResponse.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Mirror of addFav that removes the goods from the collection and clears the selected state
     * only on success; the key is again the user ID or null.
     */
    private void delFav() {
        String key = null;

        if (DataManager.getInstance().isLoggedIn()) {
            key = DataManager.getInstance().getMemberEntity().getUserID();
        }

        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL)
                .DelGoodsCollect(key, goodsId, new Callback<BaseResponse>("Collection") {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        if (baseResponse.isSuccess()) {
                            Toaster.showShort("删除成功");
                            btnGoodsFav.setSelected(false);
                        } else {
                            if (baseResponse.getMessage() != null) {
                                Toaster.showShort(baseResponse.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * The Boolean is unboxed by the if, so a null argument would throw NullPointerException;
     * btnGoodsFavClick passes only literals.
     */
    private void setGoodsFav(Boolean isFav) {
        if (isFav)
            addFav();
        else
            delFav();
    }

    /**
     * Marks the dot at selectItems as page_on and every other dot page_off; an index outside 0 to
     * tips.length - 1 leaves all dots off.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.page_on);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_off);
            }
        }
    }

    private void showGoodsInfo(GoodsDetails details) {
        // The context comes from an already bound view, so this method must run after initViewID.
        Context context = goodsGCID.getContext();

        // These fields keep the last reply's values for later actions, replacing whatever an
        // earlier load stored.
        goodsName = details.getGoods_name();
        goodsPrice = details.getGoods_price();
        goodsStorage = details.getGoods_storage();
        ifcart = details.getCart();
        userId = details.getUserId();

        goodsNameID.setText(goodsName);
        //</**************************************商品价格**************************************>
        goodsPriceID.setText("￥" + goodsPrice);
        goodsPositionID.setText(details.getAddress());
        goodsAreaID.setText(details.getMap_area());
        // The unit is appended directly to the count, e.g. a sales count of 25 is shown as "25件".
        goodsSalenumID.setText(details.getGoods_salenum() + "件");

        //商品销售属性
        List<GoodsDetails.GoodsAttr> goodsAttrs = details.getGoods_attr();
        // Attributes fill at most four fixed slots in list order: a fifth or later attribute has
        // no slot and is dropped, and slots beyond the list length keep their layout visibility.
        // Three server names are replaced by other display labels first; any other name is shown
        // as received.
        if (goodsAttrs != null) {
            int index = 0;
            for (GoodsDetails.GoodsAttr attr : goodsAttrs) {
                String name = attr.getName();
                if (Utils.equals(name, "坐标系统")) {
                    name = "矢量分类";
                } else if (Utils.equals(name, "比例尺")) {
                    name = "比例大小";
                } else if (Utils.equals(name, "地图格式")) {
                    name = "数据格式";
                }
                if (index == 0) {
                    goodsAttr1ID.setVisibility(View.VISIBLE);
                    // Each line reads name, full-width colon, value.
                    goodsAttr1ID.setText(name + "：" + attr.getValue());
                } else if (index == 1) {
                    goodsAttr2ID.setVisibility(View.VISIBLE);
                    goodsAttr2ID.setText(name + "：" + attr.getValue());
                } else if (index == 2) {
                    goodsAttr3ID.setVisibility(View.VISIBLE);
                    goodsAttr3ID.setText(name + "：" + attr.getValue());
                } else if (index == 3) {
                    goodsAttr4ID.setVisibility(View.VISIBLE);
                    goodsAttr4ID.setText(name + "：" + attr.getValue());
                }
                index++;
            }
        }

        //显示定制类型
        List<GoodsDetails.GoodsAttr> goodsAttrs2 = details.getGoods_custom();
        // Custom attributes have two slots: the first goes to goodsCustomID and the second to
        // goodsMediumID, with later entries ignored. Unlike the sales attributes, their names are
        // shown unchanged.
        if (goodsAttrs2 != null) {
            int index = 0;
            for (GoodsDetails.GoodsAttr attr : goodsAttrs2) {
                if (index == 0) {
                    goodsCustomID.setVisibility(View.VISIBLE);
                    goodsCustomID.setText(attr.getName() + "：" + attr.getValue());
                }
                if (index == 1) {
                    goodsMediumID.setVisibility(View.VISIBLE);
                    goodsMediumID.setText(attr.getName() + "：" + attr.getValue());
                }
                index++;
            }
        }

        //地图数据更新时间--
        goodsTimeID.setText(details.getMap_createtime());
        //制图用途
        String goods_use = details.getMap_purpose();
        // A null or empty purpose hides the whole line; otherwise the view keeps its layout
        // visibility and gets the text with a label prefix.
        if (goods_use == null || goods_use.equals("")) {
            goodsUseForID.setVisibility(View.GONE);
        } else {
            goodsUseForID.setText("制图用途：" + goods_use);
        }

        goodsGCID.setText(details.getGc_name());

        String typeColor = details.getTypeColor();
        int color;
        // A null colour falls back to the default resource. Any other string goes to
        // Color.parseColor, which accepts forms such as "#RRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse.
        if (typeColor == null) {
            color = context.getResources().getColor(DEFAULT_TYPE_COLOR_LABEL_BACKGROUND_COLOR);
        } else {
            color = Color.parseColor(typeColor);
        }
        Drawable drawable = AndroidUtils.getDrawable(context, R.drawable.map_shop_type_label_background);
        // The label background is tinted with that colour, so each goods category can carry its
        // own colour from the server.
        DrawableCompat.setTint(drawable, color);
        goodsGCID.setBackground(drawable);

        goodsRange = details.getMap_range();

        //显示浏览次数
        mViewTimes.setText(String.valueOf(1000));
    }


    /**
     * Selected means already favourited: a selected button sends a delete, an unselected one an
     * add. The state flips only in the success callbacks, so a second tap before the reply arrives
     * sends the same request again.
     */
    public void btnGoodsFavClick(View v) {
        if (btnGoodsFav.isSelected()) {
            setGoodsFav(false);
        } else {
            setGoodsFav(true);
        }
    }


    /**
     * Rebuilds the indicator row and the pager adapter from imageList. removeAllViews runs first
     * so a reload does not stack a second set of dots. It needs imageList set and group and
     * vpImage bound by initViewID. The first dot starts as page_on to match the pager's initial
     * page 0.
     */
    public void initHeadImage() {
        group.removeAllViews();
        tips = new ImageView[imageList.size()];
        for (int i = 0; i < tips.length; i++) {
            ImageView tip = new ImageView(getActivity());
            // These 10 by 10 params are replaced by the wrap-content params passed to addView
            // below, which sets its own params on the child.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(10, 10);
            tip.setLayoutParams(mParams);
            tips[i] = tip;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.page_on);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_off);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            group.addView(tip, layoutParams);
        }
        vpImage.setAdapter(new ImageSwitchPagerAdapter(getActivity(), imageList));
        // Registers the fragment so that onPageSelected keeps the dots in step with the shown
        // page.
        vpImage.setOnPageChangeListener(this);
    }


    /**
     * Header image pager; bound in initViewID and given its adapter in initHeadImage.
     */
    private ViewPager vpImage;

    /**
     * Binds the widgets of the inflated layout, wires their listeners and sets up the
     * scroll-driven action bar fade and the customer service popup. onCreateView calls it once,
     * before the detail request whose reply writes into these fields.
     */
    public void initViewID(View view) {
        navbar = view.findViewById(R.id.nav1);
        navBack = (ImageButton) view.findViewById(R.id.nav1_back_circle);
        //大图展示滚动区域
        svMain = (GradientScrollView) view.findViewById(R.id.svMain);
        actionbar = (GradientActionBar) view.findViewById(R.id.actionbar);

        // 滑动渐变颜色
        GradientUtils gradientUtils = new GradientUtils();
        // Binds actionbar to svMain so that the bar's colour follows the scroll position; the four
        // numbers are passed to the colour mode unchanged.
        gradientUtils.setColorMode(1, 84, 149, 237).bind(actionbar, svMain);

        // 监听滚动距离
        svMain.setOnScrollChangedListener(new GradientScrollView.onScrollChangedListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // 将最小移动高度控制在0到10像素
                t = Math.max(t, 0);
                t = Math.min(t, 10);
                // 根据移动距离计算透明度（255是完全不透明，0是完全透明）
                int scale = (int) (t / 10f * 255f);
                // 动态设置标题的透明度
                navbar.setAlpha(scale / 255f);
                // Worked example: a scroll of t = 4 gives scale = (int)(0.4 * 255) = 102, so the
                // navbar gets alpha 0.4 and the back button 255 - 102 = 153. At 10 pixels or more
                // the navbar is fully opaque and the floating back button fully transparent, and
                // at 0 the reverse. The int argument selects ImageView.setAlpha(int) with its 0 to
                // 255 range, while the navbar uses the float form.
                navBack.setAlpha(255 - scale);
            }
        });


        // Popup shown from imID clicks. Item positions follow the addAction order, so position 0
        // is the phone entry and 1 the chat entry; reordering the addAction calls changes what
        // each click does.
        bottomPopup = new BottomPopup(getActivity(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomPopup.addAction(new ActionItem(getActivity(), "客服电话", R.drawable.mm_title_btn_tel_normal));
        bottomPopup.addAction(new ActionItem(getActivity(), "客服 QQ", R.drawable.mm_title_btn_qq_normal));
        bottomPopup.setItemOnClickListener(new BottomPopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                if (position == 0) {
                    AppHelper.call(getActivity(), "012345678901");
                } else if (position == 1) {
                    // The chat entry builds a URI with a custom scheme and opens it with
                    // ACTION_VIEW, leaving it to whichever installed app handles that scheme.
                    String uin = "100000000";
                    String QQUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin;
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(QQUrl));
                    startActivity(i);
                }
            }
        });


        vpImage = (ViewPager) view.findViewById(R.id.vpImage);

        // Container for the indicator dots created by initHeadImage.
        group = (ViewGroup) view.findViewById(R.id.viewGroup);

        //商品名称
        goodsNameID = (TextView) view.findViewById(R.id.goodsNameID);
        //商品地图更新时间
        goodsTimeID = (TextView) view.findViewById(R.id.goodsTimeID);

        //商品浏览次数--
        mViewTimes = (TextView) view.findViewById(R.id.view_times);
        //商品类别名称
        goodsGCID = (TextView) view.findViewById(R.id.goodsGCID);

        //商品特别说明
        goodsJingleID = (TextView) view.findViewById(R.id.goodsJingleID);
        goodsPositionID = (TextView) view.findViewById(R.id.goodsPositionID);
        goodsAreaID = (TextView) view.findViewById(R.id.goodsAreaID);
        goodsAttr1ID = (TextView) view.findViewById(R.id.goodsAttr1ID);
        goodsAttr2ID = (TextView) view.findViewById(R.id.goodsAttr2ID);
        goodsAttr3ID = (TextView) view.findViewById(R.id.goodsAttr3ID);
        goodsAttr4ID = (TextView) view.findViewById(R.id.goodsAttr4ID);

        //商品定制类型
        goodsCustomID = (TextView) view.findViewById(R.id.goodsCustomID);
        goodsMediumID = (TextView) view.findViewById(R.id.goodsMediumID);
        //地图用途
        goodsUseForID = (TextView) view.findViewById(R.id.goodsUseForID);
        //商品销量
        goodsSalenumID = (TextView) view.findViewById(R.id.goodsSalenumID);
        goodsPriceID = (TextView) view.findViewById(R.id.goodsPriceID);
        tvGoodsMarketPrice = (TextView) view.findViewById(R.id.tvGoodsMarketPrice);
        tvGoodsType = (TextView) view.findViewById(R.id.tvGoodsType);

        btnGoodsFav = (ImageButton) view.findViewById(R.id.btnGoodsFav);
        // The favourite button has its own listener instead of going through the shared onClick
        // switch.
        btnGoodsFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnGoodsFavClick(v);
            }
        });

        llStoreO2o = (LinearLayout) view.findViewById(R.id.llStoreO2o);
        llStoreO2oItem = (LinearLayout) view.findViewById(R.id.llStoreO2oItem);
        tvStoreO2oName = (TextView) view.findViewById(R.id.tvStoreO2oName);
        // Reads storeId when tapped. It stays null until a detail reply with store_info sets it,
        // and that null is passed on to the store request.
        tvStoreO2oName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStoreGoodsListActivity(storeId);
            }
        });
        tvStoreO2oAddress = (TextView) view.findViewById(R.id.tvStoreO2oAddress);
        btnStoreO2oPhone = (ImageButton) view.findViewById(R.id.btnStoreO2oPhone);
        btnStoreO2oPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.call(getActivity(), "012345678901");
            }
        });

        //好评率
        tvEvaluateGoodPercent = (TextView) view.findViewById(R.id.tvEvaluateGoodPercent);
        //全部评价数
        tvEvaluateCount = (TextView) view.findViewById(R.id.tvEvaluateCount);
        //显示更多评价
        rlEvaluate = (RelativeLayout) view.findViewById(R.id.rlEvaluate);
        // The cast requires the host to be GoodsDetailsActivity; any other host throws
        // ClassCastException on tap, even though onAttach checks only for
        // OnFragmentInteractionListener.
        rlEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsDetailsActivity) getActivity()).showGoodsEvaluate();
            }
        });
        //评价LIST
        llEvaluateList = (LinearLayout) view.findViewById(R.id.llEvaluateList);

        imID = (TextView) view.findViewById(R.id.imID);

        showCartLayoutID = (TextView) view.findViewById(R.id.showCartLayoutID);

        //footer
        addCartID = (Button) view.findViewById(R.id.addCartID);
        buyStepID = (Button) view.findViewById(R.id.buyStepID);
        imageryBtn = view.findViewById(R.id.imagery_btn);
        vectorBtn = view.findViewById(R.id.vector_btn);

        // These six views share the fragment's onClick, which dispatches on the view id.
        addCartID.setOnClickListener(this);
        buyStepID.setOnClickListener(this);
        showCartLayoutID.setOnClickListener(this);
        imID.setOnClickListener(this);
        imageryBtn.setOnClickListener(this);
        vectorBtn.setOnClickListener(this);
    }


    /**
     * Requests details for goodsId, sending the session key from getKey when logged in and null
     * otherwise. The callback returns early when the activity is gone or destroyed, so views of a
     * screen already left are not touched. Each part of the reply (goods, store, favourite flag,
     * images, evaluations) is read on its own, so one missing part does not stop the others.
     */
    public void loadingGoodsDetailsData() {
        viewList.clear();
        String key = null;
        if (DataManager.getInstance().isLoggedIn()) {
            key = DataManager.getInstance().getMemberEntity().getKey();
        }

        ServiceGenerator.createService(MapGoods.class, Config.JEESITE_API_URL).
                AppGoodsDetail(key, goodsId, new Callback<BaseResponse>("Goods") {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        Activity activity = getActivity();

                        // getActivity returns null once the fragment is detached, and the reply
                        // can arrive after that.
                        if (activity == null || activity.isDestroyed()) {
                            return;
                        }

                        if (baseResponse.isSuccess()) {
                            GoodsDetails goodsInfo = baseResponse.dataToObject("goods_info", GoodsDetails.class);
                            if (goodsInfo != null) {
                                showGoodsInfo(goodsInfo);
                            }
                            GoodsDetails.StoreInfo storeInfo = baseResponse.dataToObject("store_info", GoodsDetails.StoreInfo.class);
                            if (storeInfo != null) {
                                // The storeId set here is what the store name click handler sends.
                                storeId = storeInfo.getStore_id();
                                tvStoreO2oName.setText(storeInfo.getStore_name());
                            }
                            try {
                                // Only a true value selects the button; false leaves the current
                                // state. A missing or non-boolean value makes getBoolean throw
                                // JSONException, which is caught and logged.
                                if (baseResponse.getDatas().getBoolean("is_favorate")) {
                                    btnGoodsFav.setSelected(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            //显示商品介绍图片
                            try {
                                // goods_image is one pipe-separated string of relative paths, and
                                // each path is prefixed with Config.JEESITE_URL. For example
                                // "a.jpg|b.jpg" becomes two URLs, two pages and two dots. split
                                // takes a regex, hence the escaped pipe. A missing key throws
                                // JSONException and leaves the header as it was.
                                String sp = (String) baseResponse.getDatas().get("goods_image");
                                String[] as = sp.split("\\|");
                                for (int i = 0; i < as.length; i++) {
                                    as[i] = Config.JEESITE_URL + as[i];
                                }
                                imageList = new ArrayList<String>(Arrays.asList(as));
                                initHeadImage();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            GoodsDetails.EvaluateInfo evaluateInfo = baseResponse.dataToObject("goods_evaluate_info", GoodsDetails.EvaluateInfo.class);
                            if (evaluateInfo != null) {
                                // Shows the total in parentheses, e.g. an all count of 12 becomes
                                // "(12人评价)".
                                tvEvaluateCount.setText("(" + evaluateInfo.getAll() + "人评价)");
                            }
                        }
                    }
                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is created without newInstance; goodsId then stays
        // null and the detail request is sent with a null id.
        if (getArguments() != null) {
            goodsId = getArguments().getString("goods_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates, binds and loads, so the detail request runs once per
        // fragment instance, not once per view creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_goods_detail, container, false);
            initViewID(rootView);
            loadingGoodsDetailsData();
        }
        return rootView;
    }

    /**
     * Forwards the URI to the host; the call is dropped when no listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps a detached fragment from calling into the old activity.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Cart, buy and cart-screen actions proceed only when isLoggedIn(getActivity()) passes;
        // the service popup needs no login.
        switch (v.getId()) {
            case R.id.addCartID:
                if (DataManager.getInstance().isLoggedIn(getActivity())) {
                    doAddToCart(goodsId);
                }
                break;

            case R.id.buyStepID:
                if (DataManager.getInstance().isLoggedIn(getActivity())) {
                    goToBuyStep();
                }
                break;

            case R.id.showCartLayoutID:
                if (DataManager.getInstance().isLoggedIn(getActivity())) {
                    goToMyCartActivity();
                }
                break;

            case R.id.imID:
                bottomPopup.show(imID);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The modulo keeps the dot index within the image count even if the pager reports a larger
        // position, e.g. position 4 with 3 images selects dot 1. It needs imageList to be
        // non-empty.
        setImageBackground(position % imageList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called from onButtonPressed with the URI it receives.
         */
        void onFragmentInteraction(Uri uri);
    }

    private String buildTransaction(final String type) {
        // With a null type the result is just the current time in milliseconds as text; otherwise
        // the type is followed by that time, e.g. "share" at 1700 gives "share1700".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    private void goToCustomBuy() {
        Intent intent = new Intent(getActivity(), CustomBuyActivity.class);
        // REORDER_TO_FRONT brings an existing CustomBuyActivity in the task to the front instead
        // of creating another; the current activity is then recorded as the last activity on the
        // application object.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        DrateVanApplication.getInstance().setLastActivity(getActivity());
    }

    private void goToMyCartActivity() {
        Intent intent = new Intent(getActivity(), MyCartActivity.class);
        startActivity(intent);
    }

    /**
     * Checks inventory for goodsId with the session key before the purchase flow. Only a
     * successful reply opens BuyStep1Activity; a failure toasts the server message. The isAdded
     * check stops the intent from being built with a null activity after the screen was left.
     */
    private void goToBuyStep() {
        String key = null;
        if (DataManager.getInstance().isLoggedIn()) {
            key = DataManager.getInstance().getMemberEntity().getKey();
        }

        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL)
                .MobileGoodsInventory(key, goodsId, new Callback<BaseResponse>("Trade") {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        // The screen may have been left before the reply arrived.
                        if (!isAdded()) {
                            return;
                        }
                        if (baseResponse.isSuccess()) {
                            Intent intent = new Intent(getActivity(), BuyStep1Activity.class);
                            intent.putExtra("ifcart", "0");
                            // cart_id is "id|quantity", e.g. goods "42" with goodsNum 1 gives
                            // "42|1"; ifcart is always the literal "0" here.
                            intent.putExtra("cart_id", goodsId + "|" + goodsNum);
                            startActivity(intent);
                        } else {
                            Toaster.showShort(baseResponse.getMessage());
                        }
                    }
                });
    }

    /**
     * Adds exactly one unit of the given goods to the cart with the session key. The parameter
     * shadows the field of the same name, and onClick passes that field. The reply only produces a
     * toast, success or failure.
     */
    private void doAddToCart(String goodsId) {
        String key = null;
        if (DataManager.getInstance().isLoggedIn()) {
            key = DataManager.getInstance().getMemberEntity().getKey();
        }

        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL)
                .AddCart(key, goodsId, 1, new Callback<BaseResponse>("Carts") {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        if (baseResponse.isSuccess()) {
                            Toaster.showShort("添加成功，可在购物车中结算");
                        } else {
                            Toaster.showShort(baseResponse.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches store info with a null key from its own base URL instead of Config.JEESITE_API_URL.
     * On success the parsed Store goes into the "store" extra of the GoodsListActivity intent; a
     * failed reply shows nothing. The parameter shadows the storeId field.
     */
    private void gotoStoreGoodsListActivity(String storeId) {
        ServiceGenerator.createService(MapStore.class, "http://203.0.113.10:8888/mobile")
                .StoreInfo(null, storeId, new Callback<BaseResponse>("Store") {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        if (baseResponse.isSuccess()) {
                            Store storeInfo = baseResponse.dataToObject("store_info", Store.class);

                            Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                            intent.putExtra("store", storeInfo);
                            startActivity(intent);
                        }
                    }
                });
    }
}
