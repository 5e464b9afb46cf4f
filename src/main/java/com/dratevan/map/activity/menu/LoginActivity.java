package com.dratevan.map.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.User;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.PrefUtil;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.utils.UiUtils;
import com.dratevan.map.widgets.NavigationBar;
import com.dratevan.map.widgets.SafeProgressDialog;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 登录：用户名或手机号 + 密码，成功后保存登录信息并返回调用者。
 * 忘记密码：同屏切换到手机号 + 验证码 + 新密码，校验验证码后重置密码
 */
public class LoginActivity extends BaseActivity {

    private NavigationBar mNavBar;
    private EditText mUsernameView;
    private EditText mPasswordView;
    private Button mLoginBtn;
    private TextView mRegisterView;
    private SafeProgressDialog mProgressDialog;
    private View mFormView;
    private View mForgotLayout;
    private TextView mForgotView;
    private EditText mForgotPhoneView;
    private Button mGetCodeBtn;
    private EditText mForgotCodeView;
    private EditText mNewPasswordView;
    private EditText mConfirmPasswordView;
    private Button mResetBtn;
    private int mCountDown;

    private final Runnable mCountDownTick = new Runnable() {
        @Override
        public void run() {
            if (mCountDown > 0) {
                mCountDown--;
                mGetCodeBtn.setText("获取(" + mCountDown + "s)");
                mGetCodeBtn.postDelayed(this, 1000);
            } else {
                mGetCodeBtn.setText("获取验证码");
                mGetCodeBtn.setEnabled(true);
            }
        }
    };

    @Override
    public void getIntents() {
    }

    @Override
    public void findViews() {
        setContentView(R.layout.activity_login);
        mNavBar = (NavigationBar) findViewById(R.id.login_navigation_bar);
        mUsernameView = (EditText) findViewById(R.id.login_input_username);
        mPasswordView = (EditText) findViewById(R.id.login_input_password);
        mLoginBtn = (Button) findViewById(R.id.login_submit);
        mRegisterView = (TextView) findViewById(R.id.login_register);
        mFormView = findViewById(R.id.login_form);
        mForgotLayout = findViewById(R.id.login_forgot_layout);
        mForgotView = (TextView) findViewById(R.id.login_forgot);
        mForgotPhoneView = (EditText) findViewById(R.id.login_forgot_phone);
        mGetCodeBtn = (Button) findViewById(R.id.login_forgot_get_code);
        mForgotCodeView = (EditText) findViewById(R.id.login_forgot_code);
        mNewPasswordView = (EditText) findViewById(R.id.login_forgot_password);
        mConfirmPasswordView = (EditText) findViewById(R.id.login_forgot_password_confirm);
        mResetBtn = (Button) findViewById(R.id.login_forgot_submit);
        mLoginBtn.setOnClickListener(this);
        mRegisterView.setOnClickListener(this);
        mForgotView.setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);
        mResetBtn.setOnClickListener(this);
    }

    @Override
    public void initWindow() {
        mNavBar.setTitle("登录");
        mNavBar.setLeftBack();
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int buttonId) {
                if (buttonId == NavigationBar.BUTTON_LEFT) {
                    if (mForgotLayout.getVisibility() == View.VISIBLE) {
                        showForgot(false);
                    } else {
                        finish();
                    }
                }
            }
        });
        String last = getSharedPreferences("LAST_LOGIN", Context.MODE_PRIVATE).getString("LAST_LOGIN", null);
        if (last != null) {
            mUsernameView.setText(last);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Registering from here logs the member in too.
        if (DataManager.getInstance().isLoggedIn()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginBtn) {
            String username = mUsernameView.getText().toString().trim();
            String password = mPasswordView.getText().toString();
            if (TextUtils.isEmpty(username)) {
                Toaster.showShort("请输入用户名或手机号");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                Toaster.showShort("请输入密码");
                return;
            }
            requestLogin(username, password);
        } else if (v == mRegisterView) {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("isRegister", true);
            startActivity(intent);
        } else if (v == mForgotView) {
            showForgot(true);
        } else if (v == mGetCodeBtn) {
            String phone = mForgotPhoneView.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toaster.showShort("请输入手机号码");
                return;
            }
            requestForgotCode(phone);
        } else if (v == mResetBtn) {
            String phone = mForgotPhoneView.getText().toString().trim();
            String code = mForgotCodeView.getText().toString().trim();
            String password = mNewPasswordView.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                Toaster.showShort("请输入手机号码");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                Toaster.showShort("请输入验证码");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                Toaster.showShort("请输入新密码");
                return;
            }
            if (!password.equals(mConfirmPasswordView.getText().toString())) {
                Toaster.showShort("两次输入密码不一致");
                return;
            }
            requestResetPassword(phone, code, password);
        }
    }

    private void showForgot(boolean forgot) {
        mFormView.setVisibility(forgot ? View.GONE : View.VISIBLE);
        mForgotLayout.setVisibility(forgot ? View.VISIBLE : View.GONE);
        mNavBar.setTitle(forgot ? "忘记密码" : "登录");
    }

    private static void toastMessage(BaseResponse status, String fallback) {
        String message = status.getMessage();
        Toaster.showShort(TextUtils.isEmpty(message) ? fallback : message);
    }

    private void requestForgotCode(String phone) {
        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL)
                .CheckMobileIsExistWhenForgotPassword(phone, new Callback<BaseResponse>("ForgotCode") {
                    @Override
                    public void success(BaseResponse status, Response response) {
                        if (status.isSuccess()) {
                            mGetCodeBtn.setEnabled(false);
                            mCountDown = 61;
                            mCountDownTick.run();
                        } else {
                            toastMessage(status, "获取验证码失败");
                        }
                    }
                });
    }

    /** CheckCode first; only a right code goes on to ResetPassword. */
    private void requestResetPassword(final String phone, final String code, final String password) {
        mProgressDialog = UiUtils.DialogSystemLoading(this);
        final Member member = ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL);
        member.CheckCode(phone, code, new Callback<BaseResponse>("CheckCode") {
            @Override
            public void success(BaseResponse status, Response response) {
                if (!status.isSuccess()) {
                    mProgressDialog.dismiss();
                    toastMessage(status, "验证码错误");
                    return;
                }
                member.ResetPassword(phone, code, password, new Callback<BaseResponse>("ResetPassword") {
                    @Override
                    public void success(BaseResponse status, Response response) {
                        mProgressDialog.dismiss();
                        toastMessage(status, status.isSuccess() ? "密码重置成功" : "密码重置失败");
                        if (status.isSuccess()) {
                            showForgot(false);
                            mUsernameView.setText(phone);
                            mPasswordView.setText("");
                        }
                    }

                    @Override
                    public void failure(RetrofitError e) {
                        super.failure(e);
                        mProgressDialog.dismiss();
                        Toaster.showShort("密码重置失败");
                    }
                });
            }

            @Override
            public void failure(RetrofitError e) {
                super.failure(e);
                mProgressDialog.dismiss();
                Toaster.showShort("密码重置失败");
            }
        });
    }

    private void requestLogin(final String username, final String password) {
        mProgressDialog = UiUtils.DialogSystemLoading(this);
        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL)
                .AppLogin(username, password, "android", "true", new Callback<User>("Login") {
                    @Override
                    public void success(User user, Response response) {
                        mProgressDialog.dismiss();
                        if (user.isSuccess()) {
                            PrefUtil.setString("token", user.getKey());
                            PrefUtil.setLong("login_time", System.currentTimeMillis());
                            PrefUtil.setInt("accountType", 200);
                            PrefUtil.setString("account", username);
                            PrefUtil.setString("password", password);
                            getSharedPreferences("LAST_LOGIN", Context.MODE_PRIVATE).edit()
                                    .putString("LAST_LOGIN", username).commit();
                            DataManager.getInstance().saveLoggedInMember(LoginActivity.this, user);
                            Toaster.showShort("登录成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            String message = user.getMessage();
                            Toaster.showShort(TextUtils.isEmpty(message) ? "登录失败" : message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError e) {
                        super.failure(e);
                        mProgressDialog.dismiss();
                        Toaster.showShort("登录失败");
                    }
                });
    }
}
