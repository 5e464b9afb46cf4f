/*
 * Logs a member in with a username or phone number and a password. After both fields are checked,
 * AppLogin runs behind a progress dialog. On success it stores the token, login time, account
 * type, account name and a hash of the password through PrefUtil, remembers the name under
 * LAST_LOGIN, and gives the user to DataManager. It then returns RESULT_OK to the caller.
 * initWindow reads the same LAST_LOGIN entry to prefill the name field.
 */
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
 * 登录：用户名或手机号 + 密码，成功后保存登录信息并返回调用者
 */
public class LoginActivity extends BaseActivity {

    private NavigationBar mNavBar;
    private EditText mUsernameView;
    private EditText mPasswordView;
    private Button mLoginBtn;
    private TextView mRegisterView;
    /**
     * A new dialog is created for each login attempt and dismissed in both the success and failure
     * callbacks.
     */
    private SafeProgressDialog mProgressDialog;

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
        mLoginBtn.setOnClickListener(this);
        mRegisterView.setOnClickListener(this);
    }

    @Override
    public void initWindow() {
        mNavBar.setTitle("登录");
        mNavBar.setLeftBack();
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int buttonId) {
                if (buttonId == NavigationBar.BUTTON_LEFT) {
                    finish();
                }
            }
        });
        // "LAST_LOGIN" is used both as the preferences file and as the key inside it; the success
        // callback writes to the same pair.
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
            // Tells the caller the member is logged in, just as a normal login does.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginBtn) {
            // The username is trimmed but the password is not, so spaces in a password are sent as
            // typed.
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
            // The isRegister flag opens the register screen in registration mode; onRestart checks
            // the outcome when the user comes back.
            intent.putExtra("isRegister", true);
            startActivity(intent);
        }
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
                            // The password goes through setSecretHash instead of setString, unlike
                            // the other stored values.
                            PrefUtil.setSecretHash("password", password);
                            // commit() writes synchronously, so the name is on disk before the
                            // screen closes.
                            getSharedPreferences("LAST_LOGIN", Context.MODE_PRIVATE).edit()
                                    .putString("LAST_LOGIN", username).commit();
                            DataManager.getInstance().saveLoggedInMember(LoginActivity.this, user);
                            Toaster.showShort("登录成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // An empty or missing server message falls back to a generic failure
                            // text.
                            String message = user.getMessage();
                            Toaster.showShort(TextUtils.isEmpty(message) ? "登录失败" : message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError e) {
                        // The base Callback handling runs first; then the dialog is closed and a
                        // generic failure text is shown.
                        super.failure(e);
                        mProgressDialog.dismiss();
                        Toaster.showShort("登录失败");
                    }
                });
    }
}
