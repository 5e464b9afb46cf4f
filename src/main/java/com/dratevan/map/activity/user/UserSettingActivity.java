/*
 * Lets a signed-in user manage their account: change the avatar, open the profile, address and
 * cancel-account screens, change the login password, pay password or email, clear the cache, and
 * log out. onCreate reads the avatar URL from the launching intent, binds the views, then loads
 * the cached member from DataManager and wires every row to a click handler. A new avatar flows
 * through an action sheet, the gallery or the camera, a square Crop, optional compression in
 * handleCaptureImage, and then requestUploadAvator. Each secret change opens a UserSecretDialog
 * whose send button requests a code and starts a one-second countdown on a worker thread, with the
 * Handler redrawing the button on the main thread. goBack returns whether an avatar was uploaded,
 * plus its URL, to the caller.
 */
package com.dratevan.map.activity.user;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baoyz.actionsheet.ActionSheet;
import com.dratevan.map.R;
import com.dratevan.map.activity.BaseFragmentActivity;
import com.dratevan.map.activity.MainActivity;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.User;
import com.dratevan.map.network.utils.BitmapCache;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.BitmapUtils;
import com.dratevan.map.utils.CleanUtils;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.FileUtils;
import com.dratevan.map.utils.ImageUtil;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.utils.UiUtil;
import com.dratevan.map.utils.log.L;
import com.dratevan.map.widgets.ArrowPreferenceView;
import com.dratevan.map.widgets.CircleImageView;
import com.dratevan.map.widgets.ClearCacheWindow;
import com.dratevan.map.widgets.NavigationBar;
import com.dratevan.map.widgets.UserSecretDialog;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * The activity serves as the View.OnClickListener for every settings row and for the clear-cache
 * window, and as the listener for the photo action sheet.
 */
public class UserSettingActivity extends BaseFragmentActivity implements ActionSheet.ActionSheetListener {
    /**
     * Passed to CancelAccountActivity.start when the cancel-account row is tapped.
     */
    private static final int REQUEST_CODE_CANCEL_ACCOUNT = 1001;

    public static final String EXTRA_AVATAR_URL = "avatar_url";
    /**
     * Gallery pick. Its result is cropped, and the crop result arrives under Crop.REQUEST_CROP.
     */
    public static final int REQUEST_CODE_SELECT_PHOTO = 1;
    /**
     * Camera capture. The camera writes into photoUri, prepared in doTakePhoto.
     */
    public static final int REQUEST_CODE_CAPTURE = 2;
    private static final int MSG_WHAT_COUNT_DOWN = 1;
    private static final int MSG_WHAT_WRONG_VERIFY = 3;

    /**
     * MediaStore row created before the camera starts. It is used as the source image when the
     * camera result carries no data Uri.
     */
    private Uri photoUri; //拍照返回的图片

    private NavigationBar mNavBar;
    private View mAvatarView;
    private CircleImageView mAvatarImageView;
    private ArrowPreferenceView mProfileView;
    private ArrowPreferenceView mPasswordSettingView;
    private ArrowPreferenceView mEmailSettingView;
    private ArrowPreferenceView mCancelAccountSettingView;
    private ArrowPreferenceView mPaypwdSettingView;
    private ArrowPreferenceView mAddressView;
    private ArrowPreferenceView mQRCodeView;
    private ArrowPreferenceView mClearCacheView;
    private View mLogoutView;

    private RequestQueue mRequestQueue;
    private AlertDialog mSecretDialog;
    private ClearCacheWindow mClearCacheWindow;
    private AlertDialog alert;
    private ActionSheet actionImage;

    /**
     * Cache-dir target file for Crop. Each new pick or capture replaces it with a fresh random
     * name, so earlier crops are not overwritten.
     */
    private Uri mAvatarCroppedUri = null;
    private User user;
    private ImageLoader imageLoader;
    private ImageLoader.ImageListener imageListener;
    private String mAvatarUrl;
    /**
     * Set only after a successful upload, and reported to the caller by goBack under the "avatar"
     * extra.
     */
    private boolean mAvatarUploaded = false;

    private enum Mode {
        AVATOR,
        PASSWORD
    }

    /**
     * Set to AVATOR before the action sheet opens. onActivityResult and doSelectPhoto branch on
     * it.
     */
    private Mode mMode = Mode.AVATOR;

    // 获取验证码
    private Button send_verify;
    /**
     * Seconds left on the verify-code button. It is written by startCountDown and decremented only
     * inside the Handler, so every change happens on the main thread.
     */
    private int countDownTime;
    /**
     * Worker thread that posts one tick per second. The Handler interrupts it when the count
     * reaches zero, which ends its loop.
     */
    private Thread thread;
    /**
     * Created on the main thread, so its messages run on the main looper. That lets the worker
     * thread's ticks safely update the send_verify button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WHAT_COUNT_DOWN) {
                // Each tick first decrements the count, then shows it. Starting from 61, the first
                // tick shows 60s, the 61st shows 0s, and the 62nd tick restores the label and
                // stops the thread.
                if (countDownTime > 0) {
                    countDownTime--;
                    send_verify.setText("获取(" + countDownTime + "s)");
                    send_verify.setEnabled(false);
                } else {
                    send_verify.setText("获取验证码");
                    send_verify.setEnabled(true);
                    thread.interrupt();
                }
            }
        }
    };
    /**
     * Filled in only by the second listener of the mobile-binding dialog.
     */
    private Button send_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initWindow loads mAvatarUrl and uses the views, so the intent must be
        // read and the views bound first.
        getIntents();
        findViews();
        initWindow();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields from findViews. The clear_cache branch
        // instead matches by id, because that button belongs to ClearCacheWindow, which was given
        // this activity as its listener.
        if (v == mAvatarView) {
            mMode = Mode.AVATOR;
            showActionView();
        } else if (v == mProfileView) {
            Intent profileIntent = new Intent(this, UserProfileActivity.class);
            // Relies on user having been loaded in initWindow. Every handler here dereferences it.
            profileIntent.putExtra("user_id", user.getUserID());
            startActivity(profileIntent);
        } else if (v == mEmailSettingView) {
            goPostBindEmail();
        } else if (v == mPaypwdSettingView) {
            goPostPayPwd();
        } else if (v == mQRCodeView) {

        } else if (v == mClearCacheView) {
            // A new window is created on each tap. The field keeps the latest one, so the
            // clear_cache branch can dismiss it.
            mClearCacheWindow = new ClearCacheWindow(this, this);
            mClearCacheWindow.show();
        } else if (v.getId() == R.id.clear_cache) {
            // 清理缓存
            CleanUtils.clearAllCache(this);
            // Recomputed after clearing so the row shows the remaining cache size, without an
            // arrow.
            mClearCacheView.setPreferenceValueWithNoArrow(CleanUtils.getTotalCacheSize(this));
            mClearCacheWindow.dismiss();
        } else if (v == mAddressView) {
            startActivity(new Intent(this, AddressListActivity.class));
        } else if (v == mPasswordSettingView) {
            goPostPassword();
        } else if (v == mLogoutView) {
            // Logout runs only after the user confirms in the dialog.
            UiUtil.DialogEnquire(this, "确定要退出登录？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestLogOut();
                }
            });
        }
    }

    private void goPostPassword() {
        String mobile = user.getMobile();
        // Null and empty are both rejected. The code request and the password change both rely on
        // the stored mobile number.
        if (mobile == null || mobile.equals("")) {
            Toaster.showShort("请先绑定手机号码");
            return;
        }

        // The dialog receives three listeners: send code, a second one passed as null here, and
        // submit. The submit view carries the typed values as tags keyed by the input view ids.
        mSecretDialog = UserSecretDialog.DialogSetting(this, mobile, UserSecretDialog.Mode.PWD, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the request so the Handler can update this exact button while
                // counting down.
                send_verify = (Button) v;

                requestSendAuthCode(v);
            }
        }, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verifyCode = v.getTag(R.id.verifyText).toString();
                String password = v.getTag(R.id.passwordText).toString();
                String confirm_password = v.getTag(R.id.confirm_passwordText).toString();

                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirm_password)) {
                    Toaster.showShort("请先绑定手机号码");
                    return;
                }

                // Passwords must match exactly. Only matching pairs reach the server, and both
                // copies are still sent.
                if (!password.equals(confirm_password)) {
                    Toaster.showShort("输入的密码不不一致");
                    return;
                }

                requestModifyPassword(verifyCode, password, confirm_password);
            }
        });
    }

    private void goPostPayPwd() {
        String mobile = user.getMobile();
        if (mobile == null || mobile.equals("")) {
            Toaster.showShort("请先绑定手机号码");
            return;
        }

        mSecretDialog = UserSecretDialog.DialogSetting(this, mobile, UserSecretDialog.Mode.PAYPWD, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_verify = (Button) v;

                requestSendAuthCode(v);
            }
        }, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay-password values go to the server without any local empty or match check.
                String verifyCode = v.getTag(R.id.verifyText).toString();
                String paypwd = v.getTag(R.id.paypwdText).toString();
                String confirm_paypwd = v.getTag(R.id.confirm_paypwdText).toString();

                requestModifyPaypwd(verifyCode, paypwd, confirm_paypwd);
            }
        });
    }

    private void goPostBindEmail() {
        String mobile = user.getMobile();
        if (mobile == null || mobile.equals("")) {
            Toaster.showShort("请先绑定手机号码");
            return;
        }

        mSecretDialog = UserSecretDialog.DialogSetting(this, mobile, UserSecretDialog.Mode.EMAIL, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_verify = (Button) v;

                requestSendAuthCode(v);
            }
        }, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verifyCode = v.getTag(R.id.verifyText).toString();
                // The email goes with the code, and the server pairs it with the stored mobile in
                // requestModifyEmail.
                String email = v.getTag(R.id.emailText).toString();

                requestModifyEmail(verifyCode, email);
            }
        });
    }

    private void goPostBindMobile() {
        // Unlike the other dialogs, this one takes the new number typed by the user from the
        // button's tag, and sends the code to that number.
        mSecretDialog = UserSecretDialog.DialogSetting(this, user.getMobile(), UserSecretDialog.Mode.MOBILE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_verify = (Button) v;
                String mobileNow = v.getTag(R.id.mobileText).toString();

                requestSendAuthCodeNew(mobileNow, v);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener only remembers the pressed button in send_email.
                send_email = (Button) v;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNow = v.getTag(R.id.mobileText).toString();
                String verifyCode = v.getTag(R.id.verifyText).toString();

                requestModifyMobile(verifyCode, mobileNow);
            }
        });
    }

    public void getIntents() {
        // The URL may be absent. It is passed to the ImageLoader in initWindow as it is.
        mAvatarUrl = getIntent().getStringExtra(EXTRA_AVATAR_URL);
    }

    public void findViews() {
        // The layout must be set before any findViewById below, or the lookups return null.
        setContentView(R.layout.activity_user_setting);

        mNavBar = (NavigationBar) findViewById(R.id.navigation_bar);
        mAvatarView = findViewById(R.id.avatar_layout);
        mAvatarImageView = (CircleImageView) findViewById(R.id.setting_avatar);
        mProfileView = (ArrowPreferenceView) findViewById(R.id.setting_myprofile);
        mPasswordSettingView = (ArrowPreferenceView) findViewById(R.id.setting_password);
        mEmailSettingView = (ArrowPreferenceView) findViewById(R.id.setting_email);
        mCancelAccountSettingView = (ArrowPreferenceView) findViewById(R.id.setting_cancel_account);
        mPaypwdSettingView = (ArrowPreferenceView) findViewById(R.id.setting_paypwd);
        mAddressView = (ArrowPreferenceView) findViewById(R.id.setting_myaddress);
        mQRCodeView = (ArrowPreferenceView) findViewById(R.id.setting_myqrcode);
        mClearCacheView = (ArrowPreferenceView) findViewById(R.id.setting_clearcache);
        mLogoutView = findViewById(R.id.profile_logout);
    }

    public void initWindow() {
        mNavBar.setTitle("用户设置");
        mNavBar.setLeftBack();
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int id) {
                if (id == NavigationBar.BUTTON_LEFT) {
                    goBack();
                    return;
                }
            }
        });

        // The member snapshot is taken once here and refreshed only after an avatar upload. Later
        // edits made elsewhere are not reflected until the activity is recreated.
        user = DataManager.getInstance().getMemberEntity();
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        imageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
        // Binds Volley results to the avatar view. The zeros mean no default or error image
        // resource is set.
        imageListener = ImageLoader.getImageListener(mAvatarImageView, 0, 0);
        imageLoader.get(mAvatarUrl, imageListener);

        mProfileView.setPreferenceName("个人资料");
        mProfileView.setPreferenceContent("个人姓名、单位等详细资料");
        mPasswordSettingView.setPreferenceName("登录密码");
        mPasswordSettingView.setPreferenceContent("建议您定期更改密码以保护账户安全");
        mEmailSettingView.setPreferenceName("邮箱验证");
        mEmailSettingView.setPreferenceContent("若您的邮箱出现问题，请立即修改更换");
        mCancelAccountSettingView.setPreferenceName(getString(R.string.settings_cancel_account_label));
        mCancelAccountSettingView.setPreferenceContent(getString(R.string.settings_cancel_account_description));
        mPaypwdSettingView.setPreferenceName("支付密码");
        mPaypwdSettingView.setPreferenceContent("建议您设置复杂的支付密码保护账户金额安全");
        mAddressView.setPreferenceName("收货地址");
        mAddressView.setPreferenceContent("管理您的常用收货地址");
        mQRCodeView.setPreferenceName("我的二维码");
        mQRCodeView.setPreferenceContent("可添加好友或扫描二维码");
        mClearCacheView.setPreferenceName("清除缓存");
        mClearCacheView.setPreferenceContent("清理系统运行过程中产生的缓存文件");
        mClearCacheView.setPreferenceValueWithNoArrow(CleanUtils.getTotalCacheSize(this));

        mAvatarView.setOnClickListener(this);
        mProfileView.setOnClickListener(this);
        mPasswordSettingView.setOnClickListener(this);
        mEmailSettingView.setOnClickListener(this);
        mPaypwdSettingView.setOnClickListener(this);
        mAddressView.setOnClickListener(this);
        mQRCodeView.setOnClickListener(this);
        mClearCacheView.setOnClickListener(this);
        mLogoutView.setOnClickListener(this);
        // This row uses its own lambda, not the shared onClick, and opens cancellation for a
        // result.
        mCancelAccountSettingView.setOnClickListener(v -> {
            CancelAccountActivity.start(this, REQUEST_CODE_CANCEL_ACCOUNT);
        });
    }

    private void goBack() {
        Intent i = new Intent();
        // The caller reads the upload flag under "avatar" and the current URL under "AVatar". The
        // keys differ only in case.
        i.putExtra("avatar", mAvatarUploaded);
        i.putExtra("AVatar", mAvatarUrl);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a crop the user backs out of leaves the old
        // avatar in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_PHOTO) {
                try {
                    Uri uri = data.getData();
                    if (mMode == Mode.AVATOR) {
                        // Gallery image is cropped to a square into a new cache file. Any
                        // exception, for example a null data intent, is only logged.
                        mAvatarCroppedUri = Uri.fromFile(new File(getCacheDir(), UUID.randomUUID() + ".jpg"));
                        Crop.of(uri, mAvatarCroppedUri).asSquare().start(this);
                    }
                } catch (Exception e) {
                    L.e("eee", e.getMessage());
                }
            } else if (requestCode == REQUEST_CODE_CAPTURE) {
                String attachPath = "";
                Uri dealImageUri = null;
                Bundle extras = null;

                // Some camera apps return a Uri and extras, while others write only to
                // EXTRA_OUTPUT and return nothing. The fallback is photoUri from doTakePhoto.
                if (data != null && data.getData() != null) { //有附带属性
                    dealImageUri = data.getData();
                    extras = data.getExtras();
                } else {
                    dealImageUri = photoUri;
                }

                if (mMode == Mode.AVATOR) {
                    mAvatarCroppedUri = Uri.fromFile(new File(getCacheDir(), UUID.randomUUID() + ".jpg"));
                    // With no extras, the full image at the Uri is cropped directly. The early
                    // return skips the bitmap path below.
                    if (extras == null) {
                        Crop.of(dealImageUri, mAvatarCroppedUri).asSquare().start(this);
                        return;
                    }
                    // The extras bitmap is rotated by the EXIF angle read from the file behind
                    // dealImageUri, so the photo appears upright before cropping.
                    Bitmap bitmap = (Bitmap) extras.get("data");
                    //拍摄的照片角度正常显示
                    Bitmap rotateBitmap = BitmapUtils.rotateBitmap(BitmapUtils.readPictureDegree(FileUtils.getRealFilePath(this, dealImageUri)), bitmap);
                    // Only the original bitmap is recycled. The rotated copy is still needed by
                    // insertImage.
                    bitmap.recycle();

                    // Crop takes a Uri, so the rotated bitmap is saved to MediaStore to obtain
                    // one.
                    dealImageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), rotateBitmap, null, null));
                    Crop.of(dealImageUri, mAvatarCroppedUri).asSquare().start(this);
                } else { // 拍照
                    // The non-avatar branch skips cropping and sends the real file path straight
                    // to compression and upload.
                    attachPath = FileUtils.getRealFilePath(this, dealImageUri);
                    handleCaptureImage(attachPath);
                }
            } else if (requestCode == Crop.REQUEST_CROP) {
                Uri uri = Crop.getOutput(data);
                try {
                    handleCaptureImage(new File(new URI(uri.toString())).getPath());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getMimeType(String url) {
        String type = null;
        // For example, ".../abc.jpg" gives extension "jpg", which maps to "image/jpeg". A null
        // result makes the upload fall back to "image/jpg".
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    private void requestUploadAvator(File file) {
        Member api = ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL);
        String userKey = user.getKey();
        String mime = getMimeType(file.getPath());
        // An unknown extension still uploads, labelled "image/jpg".
        TypedFile typedFile = mime != null ? new TypedFile(mime, file) : new TypedFile("image/jpg", file);

        api.UploadAvatar(userKey, typedFile, new Callback<BaseResponse>("Avatar") {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                // On success the member is reloaded so user holds the new avatar. The new URL is
                // then fetched into the same imageListener, which is still bound to the avatar
                // view.
                if (baseResponse.isSuccess()) {
                    Toaster.showShort(baseResponse.getMessage());
                    DataManager.getInstance().loadLoggedInMember();
                    user = DataManager.getInstance().getMemberEntity();

                    mAvatarUrl = baseResponse.getAvatar();
                    mRequestQueue = Volley.newRequestQueue(getApplicationContext());
                    imageLoader = new ImageLoader(Volley.newRequestQueue(UserSettingActivity.this), new BitmapCache());
                    imageLoader.get(mAvatarUrl, imageListener);
                    // Only set here, so goBack reports true only after the server accepted an
                    // upload.
                    mAvatarUploaded = true;
                } else {
                    Toaster.showShort(baseResponse.getMessage());
                }
            }
        });
    }

    private void requestModifyEmail(String verify, String email) {
        Member api = ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL);
        String userKey = user.getKey();
        String mobile = user.getMobile();

        // The email change is authorised by the stored key and mobile plus the typed code. The
        // server message is shown whenever present.
        api.ModifyEmail(userKey, mobile, verify, email, new Callback<BaseResponse>("Email") {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                if (baseResponse.isSuccess()) {
                    Toaster.showShort(baseResponse.getMessage());

                    mSecretDialog.dismiss();
                }
                if (baseResponse.getMessage() != null) {
                    Toaster.showShort(baseResponse.getMessage());
                }
            }
        });
    }

    private void requestModifyMobile(String verify, String mobile) {
        String baseURL = "http://203.0.113.10:8888/mobile";
        // Mobile, pay-password, logout and new-number code calls use this fixed base URL, not
        // Config.JEESITE_API_URL.
        Member api = ServiceGenerator.createService(Member.class, baseURL);
        String userKey = user.getKey();

        // The dialog closes only on success. On failure it stays open with the server message
        // shown, so the user can retry.
        api.ModifyMobile(userKey, verify, mobile, new Callback<BaseResponse>("Mobile") {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                if (baseResponse.isSuccess()) {
                    Toaster.showShort(baseResponse.getMessage());
                    mSecretDialog.dismiss();
                } else {
                    Toaster.showShort(baseResponse.getMessage());
                }
            }
        });
    }

    private void requestModifyPassword(String verify, String password, String confirm_password) {
        Member api = ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL);
        String userKey = user.getKey();
        String mobile = user.getMobile();

        api.ModifyPassword(userKey, mobile, verify, password, confirm_password, new Callback<BaseResponse>("Password") {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                if (baseResponse.isSuccess()) {
                    Toaster.showShort(baseResponse.getMessage());
                    mSecretDialog.dismiss();
                } else {
                    Toaster.showShort(baseResponse.getMessage());
                }
            }
        });
    }

    private void requestModifyPaypwd(String verify, String paypwd, String confirm_paypwd) {
        String baseURL = "http://203.0.113.10:8888/mobile";
        Member api = ServiceGenerator.createService(Member.class, baseURL);
        String userKey = user.getKey();
        // Unlike the password change, the mobile number is not sent, only the key and the code.
        api.ModifyPayPwd(userKey, verify, paypwd, confirm_paypwd, new Callback<BaseResponse>("Password") {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                if (baseResponse.isSuccess()) {
                    Toaster.showShort(baseResponse.getMessage());

                    mSecretDialog.dismiss();
                }
                if (baseResponse.getMessage() != null) {
                    Toaster.showShort(baseResponse.getMessage());
                }
            }
        });
    }

    private void requestLogOut() {
        String baseURL = "http://203.0.113.10:8888/mobile";
        Member api = ServiceGenerator.createService(Member.class, baseURL);
        String userName = user.getUserName();
        String key = user.getKey();

        // Logout is identified by user name and key, with the platform tag "android".
        api.Logout(userName, key, "android", new Callback<BaseResponse>("Login") {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                // The local session is cleared as soon as any response arrives, whether or not the
                // server reports success. Only success opens MainActivity.
                DataManager.getInstance().clearLoggedInMember(UserSettingActivity.this);
                DataManager.clearUserData();

                if (baseResponse.isSuccess()) {
                    DataManager.getInstance().clearLoggedInMember(UserSettingActivity.this);
                    DataManager.clearUserData();
                    Intent intent = new Intent(UserSettingActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                if (baseResponse.getMessage() != null) {
                    Toaster.showShort(baseResponse.getMessage());
                }
            }
        });
    }

    private void handleCaptureImage(String attachPath) {
        // The threshold is 400 * 1024 = 409600 bytes. A positive result from isBitmapLargerThan
        // picks the forced-compression path, and anything else uses the original file.
        int threash = 400 * 1024;
        long len = BitmapUtils.isBitmapLargerThan(this, attachPath, threash);
        File file;
        if (len > 0) {
            file = ImageUtil.getPhotoFileListForceCompress(this, attachPath);
        } else {
            file = ImageUtil.getPhotoFileListOriginal(this, attachPath);
        }
        // Either ImageUtil path may fail to produce a file. In that case the user is told the
        // image could not be read, and nothing is uploaded.
        if (file == null) {
            Toaster.showShort("图片读取失败");
            return;
        }
        requestUploadAvator(file);
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if (actionSheet == actionImage) {
            // Indexes follow setOtherButtonTitles: 0 is the camera entry and 1 is the gallery
            // entry. The cancel button is reported through onDismiss instead.
            if (index == 1) {
                doSelectPhoto();
            } else if (index == 0) {
                doTakePhoto();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through goBack so the caller still receives the avatar result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * show action sheet
     */
    public void showActionView() {
        // The theme is applied before the builder runs, so the sheet is created with the
        // ActionSheet style.
        setTheme(R.style.ActionSheetStyleIOS7);
        actionImage = ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles("拍照", "从相册中选择")
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
    }

    private void doSelectPhoto() {
        if (mMode == Mode.AVATOR) {
            // ACTION_GET_CONTENT returns a content Uri, which Crop reads directly in
            // onActivityResult.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO);
        }
    }

    private void doTakePhoto() {
        // The camera is started only while external storage is mounted, because the photo row
        // lives in external MediaStore storage. Otherwise the user is asked to insert an SD card.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            String filename = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA).format(new Date());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, filename);
            // An empty image row is inserted first, titled with a timestamp in the form
            // year_month_day_hour_minute_second. Its Uri is kept in photoUri for use when the
            // result arrives.
            photoUri = UserSettingActivity.this.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // Asks the camera to write the full-size photo to that row rather than returning only
            // a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            UserSettingActivity.this.startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        } else {
            Toaster.showLong("请确认已经插入SD卡");
        }
    }

    private void startCountDown(int time) {
        // The count is set before the thread starts, so the first tick already sees the full
        // value.
        countDownTime = time;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends only when the thread is interrupted, either while sleeping or just
                // before, which the Handler does at zero.
                while (true) {
                    try {
                        L.i("Verification", "timer");
                        // The thread only posts ticks. All counting and button updates happen on
                        // the main thread in the Handler.
                        handler.sendEmptyMessage(MSG_WHAT_COUNT_DOWN);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        });
        thread.start();
    }

    private void requestSendAuthCode(View v) {
        Member api = ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL);
        String mobile = user.getMobile();

        // Uses the stored mobile. A success response disables the pressed button and starts a
        // 61-tick countdown, and the Handler re-enables it at zero.
        api.CheckMobileIsExist(mobile, new Callback<BaseResponse>("Verification") {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                if (baseResponse.isSuccess()) {
                    v.setEnabled(false);
                    startCountDown(61);
                } else {
                    Toaster.showShort(baseResponse.getMessage());
                }
            }
        });
    }

    private void requestSendAuthCodeNew(String mobile, View v) {
        String baseURL = "http://203.0.113.10:8888/mobile";
        Member api = ServiceGenerator.createService(Member.class, baseURL);

        // Sends a code to the number typed in the mobile dialog. The countdown matches
        // requestSendAuthCode, and a failure only shows the server message.
        api.GetCapcha(mobile, "4", new Callback<BaseResponse>("Verification") {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                if (baseResponse.isSuccess()) {
                    v.setEnabled(false);
                    startCountDown(61);
                } else {
                    Toaster.showShort(baseResponse.getMessage());
                }
            }
        });
    }
}
