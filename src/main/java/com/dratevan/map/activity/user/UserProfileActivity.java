package com.dratevan.map.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.UserInfo;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.UiUtil;
import com.dratevan.map.utils.log.L;
import com.dratevan.map.widgets.ArrowPreferenceView;
import com.dratevan.map.widgets.NavigationBar;

import org.simple.eventbus.EventBus;

import retrofit.client.Response;

/**
 * 用户资料账户详情
 */
public class UserProfileActivity extends BaseActivity {

    private TextView title;

    private NavigationBar mNavBar;

    private ArrowPreferenceView mUserNameView;// 用户名

    private ArrowPreferenceView mTrueNameView;// 真实姓名

    private ArrowPreferenceView mWorkUnitView;// 所属单位

    private ArrowPreferenceView mSexView;// 性别

    private ArrowPreferenceView mEmailView;// 邮箱
    private View parent;
    private Uri mAvatarCroppedUri = null;

    private boolean isClick = true;

    private UserInfo userInfo;// 用户信息实体类

    private String name;

    private String sex;

    private String job;

    private String college;

    public static final int MODIFY_TRUENAME = 1;

    public static final int MODIFY_SEX = 2;

    public static final int MODIFY_BIRTHDAY = 3;

    public static final int MODIFY_WORKUNIT = 4;

    private String user_id;

    private ScrollView sv_profile;

    @Override
    public void findViews() {
        // Registered before the layout is set and unregistered in onDestroy; any early return
        // added here would leave the activity registered on the default bus.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_user_profile);
        mNavBar = (NavigationBar) findViewById(R.id.navigation_bar);
        mUserNameView = (ArrowPreferenceView) findViewById(R.id.profile_username);
        mTrueNameView = (ArrowPreferenceView) findViewById(R.id.profile_truename);
        mWorkUnitView = (ArrowPreferenceView) findViewById(R.id.profile_work_unit);
        mSexView = (ArrowPreferenceView) findViewById(R.id.profile_sex);
        mEmailView = (ArrowPreferenceView) findViewById(R.id.profile_email);
        sv_profile = (ScrollView) findViewById(R.id.sv_profile);
    }

    @Override
    public void initWindow() {
        mNavBar.setTitle("个人资料");
        mNavBar.setLeftBack();
        mNavBar.setListener(new NavigationBar.NavigationListener() {

            @Override
            public void onButtonClick(int which) {
                if (which == NavigationBar.BUTTON_LEFT) {
                    goBack();
                }
            }
        });

        mUserNameView.setPreferenceName("用户名");
        mTrueNameView.setPreferenceName("真实姓名");
        mSexView.setPreferenceName("性别");
        mWorkUnitView.setPreferenceName("所属单位");
        mEmailView.setPreferenceName("邮箱");
        mUserNameView.setOnClickListener(this);
        mTrueNameView.setOnClickListener(this);
        mWorkUnitView.setOnClickListener(this);
        mSexView.setOnClickListener(this);
        mEmailView.setOnClickListener(this);
        // All four arguments null means a plain fetch: the success callback then fills every field
        // from the server response instead of updating a single edited field.
        requestUserInfo(null, null, null, null);//请求网络数据
        // Forces the page to open at the top after the views are bound.
        sv_profile.scrollTo(0,0);
    }

    private void goBack() {
        // Always reports RESULT_OK with an empty intent, whether or not anything was edited, so
        // the caller cannot tell from the result alone if the profile changed.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mWorkUnitView) {
            UiUtil.DialogEdit(this, "编辑所属单位", null, mWorkUnitView.getPreferenceValueText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit dialog hands back the entered text through the clicked view's tag;
                    // a null tag would throw here.
                    String workUnit = v.getTag().toString();
                    refreshUserInfo(MODIFY_WORKUNIT, workUnit);//刷新
                }
            });
        } else if (v == mTrueNameView) {
            String trueName = mTrueNameView.getPreferenceValueText();
            UiUtil.DialogEdit(this, "编辑真实姓名", null, mTrueNameView.getPreferenceValueText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String trueName = v.getTag().toString();
                    refreshUserInfo(MODIFY_TRUENAME, trueName);
                }
            });
        } else if (v == mSexView) {
            String[] sexArray = new String[]{"男", "女", "保密"};
            String sex = mSexView.getPreferenceValueText();
            // Maps the displayed value to the radio index in sexArray; any other text, including
            // an empty value, leaves the first option ("男") preselected.
            int checkedIndex = 0;
            // Throws if getPreferenceValueText returns null, which can happen before the profile
            // has loaded.
            if (sex.equals("男")) {
                checkedIndex = 0;
            } else if (sex.equals("女")) {
                checkedIndex = 1;
            } else if (sex.equals("保密")) {
                checkedIndex = 2;
            }
            UiUtil.DialogRadioGroup(this, checkedIndex, sexArray, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String selectedSex = v.getTag().toString();
                    refreshUserInfo(MODIFY_SEX, selectedSex);
                }
            });

        }

    }

    /**
     * 请求网络数据
     *
     * @param true_name
     * @param work_unit
     * @param birthday
     * @param sex
     */
    private void requestUserInfo(final String true_name, final String work_unit, final String birthday, final String sex) {

        // Assumes a logged-in member; unlike the adapters, there is no isLoggedIn check, so a
        // missing member entity fails here.
        String key = DataManager.getInstance().getMemberEntity().getKey();

        // Argument order differs from this method's parameters: the API takes sex before work_unit
        // and birthday last.
        ServiceGenerator.createService(Member.class,Config.JEESITE_API_URL).MobileUserProfile(key, true_name, sex, work_unit, birthday, new Callback<UserInfo>("UserInfo") {

            @Override
            public void success(UserInfo user, Response response) {
                if (user.isSuccess()) {
                    // Only the all-null request replaces userInfo; an edit updates just the one
                    // view and leaves userInfo holding the earlier values.
                    if (true_name == null && work_unit == null && sex == null && birthday == null) {
                        userInfo = user;

                        mUserNameView.setPreferenceValueWithNoArrow(userInfo.getUserName());
                        mEmailView.setPreferenceValueWithNoArrow(userInfo.getMemberEmail());
                        mTrueNameView.setPreferenceValue(userInfo.getMenberTruename());
                        mWorkUnitView.setPreferenceValue(userInfo.getMemberCompany());
                        mSexView.setPreferenceValue(userInfo.getMemberSex());
                    } else if (true_name != null) {
                        mTrueNameView.setPreferenceValue(true_name);
                    } else if (work_unit != null) {
                        mWorkUnitView.setPreferenceValue(work_unit);
                    } else if (sex != null) {
                        mSexView.setPreferenceValue(sex);
                    }
                } else {
                    // Failures are only logged, so the user sees no change and no message when an
                    // edit is rejected.
                    if (user.getMessage() != null) {
                        L.i("UserInfo", "response: " + user.getMessage());
                    }
                }
            }

        });
    }

    /**
     * 传值
     *
     * @param type  传递标志
     * @param value 传递的值
     */
    public void refreshUserInfo(int type, String value) {
        String true_name = null;
        String work_unit = null;
        String sex = null;
        String birthday = null;
        if (type == MODIFY_TRUENAME) {
            true_name = value;
        } else if (type == MODIFY_WORKUNIT) {
            work_unit = value;
        } else if (type == MODIFY_SEX) {
            sex = value;
        } else if (type == MODIFY_BIRTHDAY) {
            // No view shows a birthday, so a successful MODIFY_BIRTHDAY update changes nothing on
            // screen.
            birthday = value;
        }
        requestUserInfo(true_name, work_unit, birthday, sex);//刷新页面
    }
    @Override
    public void getIntents() {
        user_id = getIntent().getStringExtra("user_id");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        // Returning false for every key, back included, still lets the system apply its default
        // handling after goBack.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
