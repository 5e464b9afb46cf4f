/*
 * Registers a new account by phone number, password, e-mail and an SMS verify code, then logs the
 * user in and opens the main screen. Button clicks go through onClick, which validates the fields
 * and posts messages to a main-thread Handler; the Handler then runs the register request. A
 * background thread only posts a tick once a second, and the Handler changes countDownTime and the
 * verify-code button, so all UI work stays on the main thread. The remaining countdown is saved to
 * DataManager in onPause and recalculated in onResume, so the button stays locked across pauses or
 * a new instance.
 */
package com.dratevan.map.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.activity.MainActivity;
import com.dratevan.map.activity.UserProtocolActivity;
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
import com.dratevan.map.utils.log.L;
import com.dratevan.map.widgets.SafeProgressDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterActivity extends BaseActivity {

	/**
	 * Key for groupId
	 */
	public static final String ARG_GROUP_ID = "ARG_GROUP_ID";
	
	/**
	 * Kept as a public constant for other classes; nothing in this class reads it.
	 */
	public static final int GROUP_ID_DESIGNER=5; 
	
    private static final int MSG_WHAT_COUNT_DOWN = 1;

    private static final int MSG_WHAT_REGISTER = 2;

    private static final int MSG_WHAT_WRONG_VERIFY = 3;
    
    /**
     * Seconds left before the verify-code button is enabled again; only the Handler and
     * startCountDown write it, and onPause saves it.
     */
    private int countDownTime;
    
    /**
     * Created while the activity is built on the main thread, so its messages run there and may
     * touch views directly.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Each tick lowers the count by one and shows it on the button. For
            // startCountDown(61), the first tick shows 60, and the tick after the one showing 0
            // resets the text, enables the button and stops the ticking thread.
            if (msg.what == MSG_WHAT_COUNT_DOWN)
            {
                if (countDownTime > 0)
                {
                    -- countDownTime;
                    mGetVerifyCodeBtn.setText("获取(" + countDownTime + "s)");
                    mGetVerifyCodeBtn.setEnabled(false);
                }
                else
                {
                    mGetVerifyCodeBtn.setText("获取验证码");
                    mGetVerifyCodeBtn.setEnabled(true);
                    thread.interrupt();
                }
            }

            // The submit flow shows a loading dialog before posting this message; it is closed
            // here because requestRegister opens its own dialog.
            if(msg.what==MSG_WHAT_REGISTER){
                if (mProgressDialog!=null&&mProgressDialog.isShowing())
                {
                    mProgressDialog.dismiss();
                }

                // When started with the isRegister extra, an empty phone field only shows a toast
                // and sends nothing.
                if (isRegister)
                {
                    if(TextUtils.isEmpty(mInputPhoneView.getText()))
                    {
                        Toaster.showShort("请输入手机号码");
                    }else
                        requestRegister(
                                mInputPhoneView.getText().toString(),
                                mInputPasswordView.getText().toString(),
                                mInputEmailView.getText().toString(),
                                mInputPhoneView.getText().toString()
                        );
                }
                else
                {
                    requestRegister(
                            mInputPhoneView.getText().toString(),
                            mInputPasswordView.getText().toString(),
                            mInputEmailView.getText().toString(),
                            mInputPhoneView.getText().toString()
                    );
                }
            }

            // Undoes the submit state after a rejected code: the button is usable again and the
            // loading dialog is closed before the toast.
            if(msg.what==MSG_WHAT_WRONG_VERIFY)
            {
                mGetVerifyCodeBtn.setEnabled(true);
                if (mProgressDialog!=null&&mProgressDialog.isShowing())
                {
                    mProgressDialog.dismiss();
                }
                Toaster.showShort("验证码错误");
            }
        }
    };

    /**
     * The ticking thread; startCountDown, the Handler and onDestroy interrupt it to stop its loop.
     */
    private Thread thread;

    private EditText mInputPhoneView;

    private Button mGetVerifyCodeBtn;

    private EditText mInputVerifyCodeView;

    private EditText mInputPasswordView;

    private EditText mConfirmPasswordView;
    
    private EditText mInputEmailView;

    private Button mSubmitBtn;
    
    private ImageView mBack;

    private View mClausesView;
    //跳过按钮
    private TextView mSkip;
    
    private TextView mTitle;
    private boolean mIs_new;
    private SafeProgressDialog mProgressDialog;
  	/**
  	 * From the isRegister intent extra; it decides whether the Handler checks the phone field
  	 * before registering.
  	 */
  	private boolean isRegister;
  	private View v_register;
  	private Bitmap bmpReg;
    
    /**
     * Submit checks run in a fixed order and stop at the first failure, each with its own toast:
     * password present, password matches its confirmation, e-mail format, phone format, verify
     * code present, then phone length.
     */
    @Override
    public void onClick(View v)
    {
    	if (v == mGetVerifyCodeBtn)
        {
    		CharSequence phone = mInputPhoneView.getText();
            // Asks for at least 11 characters after trimming, so "1381234567" (10 characters) is
            // refused before any network call.
            if (TextUtils.isEmpty(phone) || phone.toString().trim().length() <= 10) {
                Toaster.showShort("手机号不能少于11位");
                return;
            }
    		requestVerifyNumberIsExist();
        }
        else if(v == mSubmitBtn)
        {
        	if(TextUtils.isEmpty(mInputPasswordView.getText())) 
        	{
        		Toaster.showShort("请输入密码");
        		return;
        	}
        	
        	if (!mInputPasswordView.getText().toString().equals(mConfirmPasswordView.getText().toString())) 
        	{
        		Toaster.showShort("两次输入密码不一致");
        		return;
        	}
        	if(!isValidEmail(mInputEmailView.getText().toString())) {
        		Toaster.showShort("请输入正确的邮箱");
        		return;
        	}
        	if (!isMobileNO(mInputPhoneView.getText().toString())) {
        		Toaster.showShort("请输入正确的手机号");
        		return;
        	}
        	if(TextUtils.isEmpty(mInputVerifyCodeView.getText()))
    		{
    			Toaster.showShort("请输入验证码");
    			return;
    		}else {
    			CharSequence phone = mInputPhoneView.getText();
    			if (TextUtils.isEmpty(phone) || phone.toString().trim().length() <= 10) {
    				Toaster.showShort("手机号不能少于11位");
    				return;
    			}else {
    				// The dialog shown here is closed later by the Handler's register branch.
    				mProgressDialog = UiUtils.DialogSystemLoading(this);
    				requestCheckCapcha( mInputPhoneView.getText().toString(), mInputVerifyCodeView.getText().toString());
    			}
    		}
        }else if (v == mSkip) {
			finish();
		}else if (v == mClausesView) {
			UserProtocolActivity.start(this);
		}
    }
    
    /**
     * Posts the register message to the Handler without calling the server, and neither argument
     * is read.
     */
    private void requestCheckCapcha(String phone,String capcha){
    	handler.sendEmptyMessage(MSG_WHAT_REGISTER);
    }
    
    /**
     * Keeps the last username in its own "LAST_LOGIN" preferences file, separate from the PrefUtil
     * values.
     */
    private void rememberMe(String username) {
		SharedPreferences prefs = getSharedPreferences("LAST_LOGIN", Context.MODE_PRIVATE);
		prefs.edit().putString("LAST_LOGIN", username).commit(); 
	}
    
    /**
     * The password fills two argument slots of Register, and the verify code comes straight from
     * its field rather than from a parameter. On success it stores the token, login time, account
     * type 200, phone and a hashed password. It then saves the member and starts MainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP. A failed result and a RetrofitError both close the dialog and show
     * the same failure toast.
     */
    private void requestRegister(final String phone, final String password, String email, String name){
    	mProgressDialog = UiUtils.DialogSystemLoading(this);
    	ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL)
    	.Register(phone, password, password, mInputVerifyCodeView.getText().toString(), email, name ,"android", new Callback<User>("Register") {
			@Override
			public void success(User user, Response response) {
				mProgressDialog.dismiss();
                if(user.isSuccess()){
                	Toaster.showShort("注册成功");
                	PrefUtil.setString("token", user.getKey());
					PrefUtil.setLong("login_time", System.currentTimeMillis());
					PrefUtil.setInt("accountType", 200);
					PrefUtil.setString("account", phone);
					PrefUtil.setSecretHash("password", password);
					rememberMe(phone);
					DataManager.getInstance().saveLoggedInMember(RegisterActivity.this, user);

					Intent registeredIntent = new Intent(RegisterActivity.this, MainActivity.class);
					registeredIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(registeredIntent);
                }else{
                	Toaster.showShort("注册失败");
                }
			}
			
			@Override
			public void failure(RetrofitError e) {
				mProgressDialog.dismiss();
				Toaster.showShort("注册失败");
			}
		});
    }

    /**
     * Reads both flags from the launching intent; initWindow and the Handler use them later.
     */
    @Override
    public void getIntents() {
    	isRegister = getIntent().getBooleanExtra("isRegister", false);
    	mIs_new = getIntent().getBooleanExtra("isCompeleteInfo", false);
	}

	@Override
	public void findViews() {
		setContentView(R.layout.activity_user_register);
		
		mBack = (ImageView) findViewById(R.id.iv_back);
		mTitle = (TextView) findViewById(R.id.tv_title_register);
		//跳过
		mSkip = (TextView) findViewById(R.id.skip);
		
        mInputPhoneView = (EditText) findViewById(R.id.user_register_input_phone);
        mGetVerifyCodeBtn = (Button) findViewById(R.id.user_register_get_verify_code);
        mInputVerifyCodeView = (EditText) findViewById(R.id.user_register_input_verify_code);
        mInputPasswordView = (EditText) findViewById(R.id.user_register_input_password);
        mConfirmPasswordView = (EditText) findViewById(R.id.user_register_input_password_confirm);
        mInputEmailView = (EditText) findViewById(R.id.user_register_input_email);
        mSubmitBtn = (Button) findViewById(R.id.user_register_submit);
        mClausesView = findViewById(R.id.user_register_clauses);
        //跳过监听
        mSkip.setOnClickListener(this);
        mGetVerifyCodeBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mClausesView.setOnClickListener(this);
	}
	
	
	
	/**
	 * Saves the seconds left and the time of leaving, or zeros when no countdown is running, so
	 * onResume in this or a new instance can resume it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(countDownTime > 0)
        {
            DataManager.getInstance().setCountDownTime(countDownTime);
            DataManager.getInstance().setExitTime(System.currentTimeMillis());
        }
        else
        {
            DataManager.getInstance().setCountDownTime(0);
            DataManager.getInstance().setExitTime(0);
        }
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Subtracts the whole seconds spent away from the saved count. If 30 seconds were left and
		// 12 have passed, the countdown restarts at 18. If more time has passed than was left, the
		// value is negative, and the first tick enables the button at once.
		if(DataManager.getInstance().getCountDownTime() > 0)
        {
            int derta = (int)(System.currentTimeMillis() - DataManager.getInstance().getExitTime()) / 1000;
            countDownTime = DataManager.getInstance().getCountDownTime() - derta;
            startCountDown(countDownTime);
        }
	}
	@Override
	public void initWindow() {
		// The isCompeleteInfo extra switches the title and shows the skip link, which closes the
		// screen in onClick.
		if (mIs_new) {
			mTitle.setText("完善信息");
			mSkip.setVisibility(View.VISIBLE);
		}
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Interrupts any older thread first, so one ticking thread feeds the Handler at a time. The
	 * new thread posts a tick right away, then one each second, until an interrupt ends the sleep
	 * and the loop.
	 */
	private void startCountDown(int countDown)
    {
        // stop a countdown thread that is still running
        if (thread != null)
        {
            thread.interrupt();
        }
        countDownTime = countDown;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                	//如果被打断了，InterruptedException后返回。
                    while(true)
                    {
                        L.i("Register", "timer");
                        handler.sendEmptyMessage(MSG_WHAT_COUNT_DOWN);
                        Thread.sleep(1000);
                    }
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }
	
	/**
	 * Asks the server about the entered phone number; a success locks the button and starts a
	 * 61-tick countdown. Any other status shows the server's message if it has one, and no failure
	 * handler is overridden here.
	 */
	private void requestVerifyNumberIsExist()
    {
        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL)
		.CheckMobileIsExist(mInputPhoneView.getText().toString(), new Callback<BaseResponse>("Verification") {
			
			@Override
			public void success(BaseResponse status, Response response) {
				if (status.isSuccess()) {
					mGetVerifyCodeBtn.setEnabled(false);
			        startCountDown(61);
				}else{
					String message = status.getMessage();
					if(!TextUtils.isEmpty(message)){
						Toaster.showShort(message);
					}
				}
			}

		});
		
		
    }
	
	/**
	 * Stops the ticking thread so it no longer posts to the Handler after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (thread != null) {
			thread.interrupt();
		}
	}

	/**
	 * Finishes on back but returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
		}
		return false;
	}
	
	private boolean isValidEmail(String email)
    {
        String regex = "^[A-Za-z0-9]([\\w\\._]*[a-zA-Z0-9])?@([A-Za-z0-9-_]+\\.)+([A-Za-z]{2,4})";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(email);
        return matcher.matches();
    }
	
	 /**
     * 正则表达式：验证手机号
     */
    public boolean isMobileNO(String mobileNum) {
        // Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits, with
        // nothing else in the string.
        String regex = "^1[3-9]\\d{9}$";
        return Pattern.compile(regex).matcher(mobileNum).matches();
    }
}
