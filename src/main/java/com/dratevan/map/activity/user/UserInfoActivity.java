/*
 * Shows the signed-in user's profile header above a paged order list and routes taps to orders,
 * favourites, settings, about and logout. onCreate inflates the header in initHeadView before
 * initListView adds it to the list, then builds the presenter from the intent's uid and type. The
 * presenter feeds the screen through setUser and refreshQuestionComplete. Click handling reads the
 * static UserInfoPresenter.user and ignores taps until it is set. An avatar change reported back
 * by settings is recorded and passed to this screen's caller when it leaves through goBack.
 */
package com.dratevan.map.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dratevan.map.R;
import com.dratevan.map.activity.menu.AboutActivity;
import com.dratevan.map.activity.menu.LoginActivity;
import com.dratevan.map.activity.menu.MyFavouriteActivity;
import com.dratevan.map.activity.menu.MyOrderListActivity;
import com.dratevan.map.adapter.OrderListAdapter;
import com.dratevan.map.mvp.ipresenter.IUserInfoPresenter;
import com.dratevan.map.mvp.iview.IUserInfoView;
import com.dratevan.map.mvp.presenter.UserInfoPresenter;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.UserInfo;
import com.dratevan.map.network.utils.BitmapCache;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.utils.UiUtil;
import com.dratevan.map.utils.glide.GlideApp;
import com.dratevan.map.widgets.CircleImageView;
import com.dratevan.map.widgets.hilistview.HiListLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import retrofit.client.Response;

public class UserInfoActivity extends Activity implements IUserInfoView,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {



    /**
     * 与个人相关模块交互中携带个人用户ID，Key的参数名
     */
    public static final String ARG_UID = "ARG_UID";

    /**
     * 与个人相关模块交互中携带查询ID类型的参数名
     */
    public static final String ARG_TYPE = "ARG_TYPE";

    /**
     * 默认查询
     */
    public static final int TYPE_DEFAULT = 0;

    /**
     * 查询个人信息
     */
    public static final int TYPE_SELF_INFO = 1;

    /**
     * 查询设计师信息
     */
    public static final int TYPE_DESIGNER_INFO = 5;
    /**
     * 查询讲师信息
     */
    public static final int TYPE_LECTURER_INFO = 6;

    /**
     * Request code for the settings screen. onActivityResult matches on it.
     */
    private static final int AVATAR = 1;
    private ImageLoader imageLoader;


    private ListView listView;
    private HiListLayout hiLayout;
    IUserInfoPresenter iUserInfoPresenter;

    private View mHeaderView;


    private ImageView iv_header;
    private ImageView iv_back;

    private CircleImageView mAvatarView;
    private TextView mNameView;
    private TextView mLevelView;
    private TextView mOrderListTView;
    private ImageView order_nopay_tip;
    private ImageView order_nodeliver_tip;
    private ImageView order_noreceipt_tip;
    private ImageView order_noeval_tip;


    private RadioButton order_nopay;
    private RadioButton order_nodeliver;
    private RadioButton order_noreceipt;
    private RadioButton order_noeval;

    private TextView mFavGoodsView;
    private TextView mFavShopView;
    private View mGoodsFavView;
    private View mStoreFavView;
    private View mMySettingTView;
    private View mLogoutView;
    private View mMyAboutTView;

    private RadioGroup my_order;
    private OrderListAdapter mAdapter;

    private AlertDialog mEditDialog;

    /**
     * Becomes true only when settings reports a new avatar. goBack returns it as the "avatar"
     * extra.
     */
    private boolean mAvatarUploaded = false;

    /**
     * Defaults to TYPE_DEFAULT when the intent has no ARG_TYPE.
     */
    private int mType;
    /**
     * Null when the intent has no ARG_UID. It is passed as-is to the presenter.
     */
    private String mUid;
    // 我的用户名
    private String username;

    private ImageLoader.ImageListener imageListener;

    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
    private com.nostra13.universalimageloader.core.ImageLoader loader; // 图片加载类

    /**
     * Copied from the static UserInfoPresenter.user in setUser and onClick. The settings and
     * logout branches read it.
     */
    private UserInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_detail2);
        // Must run before initListView, which adds mHeaderView as the list header.
        initHeadView();

        initGalleryGrid();
        initListView();

        imageLoader = new ImageLoader(Volley.newRequestQueue(this),
                new BitmapCache());

        // Caches images in memory and on disk, scales them exactly to the target size and fades
        // them in over 300 ms.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // Shared loader instance. onActivityResult evicts avatar entries from its caches.
        loader = com.nostra13.universalimageloader.core.ImageLoader
                .getInstance();

        Intent intent = getIntent();
        mType = intent.getIntExtra(ARG_TYPE, TYPE_DEFAULT);
        mUid = intent.getStringExtra(ARG_UID);

        DataManager.getInstance().getMemberEntity().getUserID();

        // Created last, after the page listeners that call it are registered. Those listeners read
        // this field when they fire, so a page load before this assignment would find it null.
        iUserInfoPresenter = new UserInfoPresenter(this, mUid, mType);

    }

    @Override
    public void initHeadView()
    {
        // Inflated with no parent and not attached, because the ListView takes it as a header
        // view.
        mHeaderView = LayoutInflater.from(UserInfoActivity.this).inflate(
                R.layout.view_header_user_detail, null, false);
        iv_header = (ImageView) mHeaderView.findViewById(R.id.user_header);
        iv_back = (ImageView) mHeaderView.findViewById(R.id.back);


        mAvatarView = (CircleImageView) mHeaderView
                .findViewById(R.id.user_detail_avatar);
        mNameView = (TextView) mHeaderView.findViewById(R.id.user_detail_name);
        mLevelView = (TextView) mHeaderView.findViewById(R.id.user_detail_level);
        mFavGoodsView = (TextView) mHeaderView
                .findViewById(R.id.user_goods_fav);
        mFavShopView = (TextView) mHeaderView.findViewById(R.id.user_shop_fav);
        mOrderListTView = (TextView) mHeaderView
                .findViewById(R.id.order_list_all);
        mMySettingTView = mHeaderView.findViewById(R.id.my_setting);
        mMyAboutTView = mHeaderView.findViewById(R.id.app_about);
        mLogoutView = mHeaderView.findViewById(R.id.profile_logout);
        mGoodsFavView = mHeaderView.findViewById(R.id.goods_fav);
        mStoreFavView = mHeaderView.findViewById(R.id.store_fav);
        my_order = (RadioGroup) mHeaderView.findViewById(R.id.my_order);
        order_nopay = (RadioButton) mHeaderView.findViewById(R.id.order_nopay);
        order_nodeliver = (RadioButton) mHeaderView
                .findViewById(R.id.order_nodeliver);
        order_noreceipt = (RadioButton) mHeaderView
                .findViewById(R.id.order_noreceipt);
        order_noeval = (RadioButton) mHeaderView
                .findViewById(R.id.order_noeval);
        order_nopay_tip = (ImageView) mHeaderView.findViewById(R.id.order_nopay_tip);
        order_nodeliver_tip = (ImageView) mHeaderView.findViewById(R.id.order_nodeliver_tip);
        order_noreceipt_tip = (ImageView) mHeaderView.findViewById(R.id.order_noreceipt_tip);
        order_noeval_tip = (ImageView) mHeaderView.findViewById(R.id.order_noeval_tip);

        GlideApp.with(UserInfoActivity.this).load(R.drawable.default_commodity_image).centerCrop().into(iv_header);

        // The activity handles every header click in onClick and order-status changes in
        // onCheckedChanged.
        iv_back.setOnClickListener(this);
        mOrderListTView.setOnClickListener(this);
        mMySettingTView.setOnClickListener(this);
        mMyAboutTView.setOnClickListener(this);
        mLogoutView.setOnClickListener(this);
        mGoodsFavView.setOnClickListener(this);
        mStoreFavView.setOnClickListener(this);
        my_order.setOnCheckedChangeListener(this);
    }

    @Override
    public void initListView()
    {
        hiLayout = (HiListLayout) findViewById(R.id.prlv_question);
        listView = hiLayout.list_view;

        // 顶部ListView头信息
        listView.addHeaderView(mHeaderView);
        // The header takes list position 0, so adapter rows start at position 1 in item-click
        // callbacks.
        mAdapter = new OrderListAdapter(this, false, 1);
        hiLayout.setHiAdapter(mAdapter, false);

        // HiListLayout asks for the first and next pages here, and both go straight to the
        // presenter. refreshQuestionComplete is the view hook that ends the loading state.
        hiLayout.setHiListViewListener(new HiListLayout.HiListViewListener()
        {
            @Override
            public void loadFirstPage()
            {
                iUserInfoPresenter.loadFirstPage();
            }

            @Override
            public void loadNextPage()
            {
                iUserInfoPresenter.loadNextPage();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {
                iUserInfoPresenter.getCurrentListType();

            }
        });

    }

    @Override
    public void setUser(UserInfo user)
    {


        // Stores the presenter's static user, while the user argument supplies the values shown
        // below.
        this.user = UserInfoPresenter.user;

        loadImage(user.getAvatar());


        // The name is set only when non-null, so an earlier name stays on screen.
        if (user.getUserName() != null) {
            username = user.getUserName();
            mNameView.setText(username);
        }
        mLevelView.setText(user.getLevel());


        mFavGoodsView.setText(user.getFavGoods());
        mFavShopView.setText(user.getFavStore());

        // Each badge appears when its count string is not "0". For example, "2" shows it and "0"
        // leaves it as it was. Nothing here hides a badge again.
        if (!user.getOrderNopay().toString().equals("0")) {
            order_nopay_tip.setVisibility(View.VISIBLE);

        }
        if (!user.getOrderNodeliver().toString().equals("0")) {
            order_nodeliver_tip.setVisibility(View.VISIBLE);

        }
        if (!user.getOrderNoreceipt().toString().equals("0")) {
            order_noreceipt_tip.setVisibility(View.VISIBLE);
        }
        if (!user.getOrderNoeval().toString().equals("0")) {
            order_noeval_tip.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v)
    {

        // Until the presenter holds a user, every click except back is dropped. This protects
        // branches such as settings and logout that read user.
        if (null == UserInfoPresenter.user && v.getId() != R.id.back) {
            return;
        }

        UserInfoActivity.this.user = UserInfoPresenter.user;

        switch (v.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.order_list_all:
                goToMyOrderListActivity("order_all");
                break;
            case R.id.goods_fav:
                goToMyFavouriteActivity("fav_goods");
                break;
            case R.id.app_about:
                goToAboutActivity();
                break;
            case R.id.store_fav:
                goToMyFavouriteActivity("fav_store");
                break;
            case R.id.profile_logout:
                // Asks for confirmation first. requestLogOut runs only when the user confirms.
                UiUtil.DialogEnquire(this, "确定要退出登录？", view -> requestLogOut());
                break;
            case R.id.my_setting:
                // Passes the current avatar URL to settings. The reply arrives in onActivityResult
                // under AVATAR.
                Intent intent = new Intent(this, UserSettingActivity.class);
                intent.putExtra("avatar_url", user.getAvatar());
                startActivityForResult(intent, AVATAR);
                break;


        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Each order-status button opens the order list with its own tag string, then unchecks
        // itself so it does not stay selected.
        switch (checkedId) {
            case R.id.order_nopay:
                goToMyOrderListActivity("order_nopay");
                order_nopay.setChecked(false);
                break;
            case R.id.order_nodeliver:
                goToMyOrderListActivity("order_nodeliver");
                order_nodeliver.setChecked(false);
                break;
            case R.id.order_noreceipt:
                goToMyOrderListActivity("order_noreceipt");
                order_noreceipt.setChecked(false);
                break;
            case R.id.order_noeval:
                goToMyOrderListActivity("order_noeval");
                order_noeval.setChecked(false);
                break;
        }
    }

    @Override
    public void refreshQuestionComplete()
    {
        // Ends the list's loading state and hides its empty-content view.
        hiLayout.loadComplete();
        hiLayout.hideNoContentView();
    }

    @Override
    public void initGalleryGrid()
    {
    }

    /**
     * Reachable only after the onClick guard, so user is set here. Clears the logged-in member and
     * stored user data, then leaves through goBack, so the caller still gets RESULT_OK with the
     * avatar flag.
     */
    private void requestLogOut()
    {
        Member member = ServiceGenerator.createService(Member.class, "http://203.0.113.10:8888/mobile");
        String userName = user.getUserName();
        String key = "";
        if (DataManager.getInstance().isLoggedIn()) {
            key = DataManager.getInstance().getMemberEntity().getKey();
        }
        DataManager.getInstance().clearLoggedInMember(UserInfoActivity.this);
        DataManager.clearUserData();

        goBack();

    }

    /**
     * Sends the text with the member key, or null when not logged in. On success it thanks the
     * user and dismisses mEditDialog, so that field must hold the open dialog. On failure it shows
     * the server message only when one is present, otherwise it stays silent.
     */
    private void requestFeedback(String feedback)
    {
        Member member = ServiceGenerator.createService(Member.class, "http://203.0.113.10:8888/mobile");
        String key = null;
        if (DataManager.getInstance().isLoggedIn()) {
            key = DataManager.getInstance().getMemberEntity().getKey();
        }

        member.FeedBack(key, feedback, new Callback<BaseResponse>("Feedback")
        {
            @Override
            public void success(BaseResponse baseResponse, Response response)
            {
                if (baseResponse.isSuccess()) {
                    Toaster.showShort("感谢您的反馈");
                    mEditDialog.dismiss();
                } else if (baseResponse.getMessage() != null) {
                    Toaster.showShort(baseResponse.getMessage());
                }
            }
        });
    }

    private void goToAboutActivity()
    {
        final Intent intent = new Intent(this,AboutActivity.class);
        startActivity(intent);
    }

    /**
     * The tag is "fav_goods" or "fav_store", depending on which header row was tapped.
     */
    private void goToMyFavouriteActivity(String type)
    {
        final Intent intent = new Intent(this, MyFavouriteActivity.class);
        intent.putExtra("tag", type);
        startActivity(intent);
    }

    /**
     * The tag is "order_all" or one of the order-status tags from onCheckedChanged.
     */
    private void goToMyOrderListActivity(String type)
    {
        final Intent intent = new Intent(this, MyOrderListActivity.class);
        intent.putExtra("tag", type);
        startActivity(intent);
    }
    @Override
    public void freshRelationShip(int relationShip)
    {
    }

    @Override
    public void goToLoginActivity()
    {
        final Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * The single exit used by the back button, the back key and logout. It always reports
     * RESULT_OK with whether the avatar changed.
     */
    private void goBack()
    {
        Intent intent = new Intent();
        intent.putExtra("avatar",mAvatarUploaded);
        setResult(RESULT_OK,intent);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Sends the back key through goBack so the result carries the avatar flag. The method
        // returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {     //监控/拦截/屏蔽返回键
            goBack();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case AVATAR:
                if (data != null) {
                    // Acts only when settings set its "avatar" flag. The new URL is read under the
                    // "AVatar" key.
                    if (data.getBooleanExtra("avatar", false)) {
                        mAvatarUploaded = true;
                        String loadurl = data.getStringExtra("AVatar");
                        imageLoader = new ImageLoader(Volley.newRequestQueue(this),
                                new BitmapCache());
                        // Evicts the old URL from the memory cache and the new URL from the disk
                        // cache before loading, so cached copies are not shown in place of the new
                        // avatar.
                        loader.getMemoryCache().remove(user.getAvatar());
                        loader.getDiskCache().remove(loadurl);
                        loadImage(loadurl);
                    }
                }
                break;
        }

    }

    private void loadImage(String url)
    {
        // Loads the bundled default avatar drawable into the circular view and skips Glide's disk
        // cache.
        GlideApp.with(UserInfoActivity.this).load(R.drawable.user_avatar_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(mAvatarView);
    }

}
