/*
 * Robolectric tests that drive the account screens through their views: registration, logout and
 * login, the drawer header and user centre, profile editing, password and email changes, avatar
 * upload, cache clearing and account cancellation. Each test sets its login state with DataManager
 * or TestHelper.login, opens screens with launch, follows the intents they start with next() or
 * started(), and checks state through post() calls to the app's mobile endpoints. Dialogs are
 * found through ShadowDialog and toasts through ShadowToast. Results that arrive later are awaited
 * with waitFor on a condition rather than asserted at once.
 */
package com.dratevan.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dratevan.map.activity.MainActivity;
import com.dratevan.map.activity.UserProtocolActivity;
import com.dratevan.map.activity.menu.LoginActivity;
import com.dratevan.map.activity.menu.RegisterActivity;
import com.dratevan.map.activity.shop.MapShopActivity;
import com.dratevan.map.activity.user.CancelAccountActivity;
import com.dratevan.map.activity.user.UserInfoActivity;
import com.dratevan.map.activity.user.UserProfileActivity;
import com.dratevan.map.activity.user.UserSettingActivity;
import com.dratevan.map.network.beans.User;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.UiUtil;
import com.dratevan.map.widgets.ArrowPreferenceView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static com.dratevan.map.StartupTest.launch;
import static com.dratevan.map.StartupTest.next;
import static com.dratevan.map.StartupTest.started;
import static com.dratevan.map.TestHelper.post;
import static com.dratevan.map.TestHelper.texts;
import static com.dratevan.map.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class AccountTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Finds the view on either an Activity or a Dialog, so the same helper fills fields on screens
     * and in dialogs. Any other root type throws ClassCastException on the Dialog cast.
     */
    private static void type(Object root, int id, String text) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((Dialog) root).findViewById(id);
        ((TextView) view).setText(text);
    }

    /**
     * Same root rule as type: clicks a view found on an Activity or a Dialog.
     */
    private static void click(Object root, int id) {
        (root instanceof Activity ? ((Activity) root).findViewById(id) : ((Dialog) root).findViewById(id)).performClick();
    }

    /**
     * Polls until the latest toast shown has exactly the given text.
     */
    private static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the value text shown on the right of an ArrowPreferenceView row, which the settings
     * and profile tests compare.
     */
    private static String pref(Activity activity, int id) {
        return ((ArrowPreferenceView) activity.findViewById(id)).getPreferenceValueText();
    }

    /** The settings screen, started as the user centre starts it. */
    private UserSettingActivity settings(User user) {
        // Passes the user's current avatar URL under the avatar_url key.
        Intent intent = new Intent(app, UserSettingActivity.class).putExtra("avatar_url", user.getAvatar());
        return launch(intent, UserSettingActivity.class);
    }

    @Test
    public void registerNewPhoneFromLoginGoesHome() throws Exception {
        // Starts logged out, so the login screen is shown and registration is reached from it.
        DataManager.getInstance().clearLoggedInMember(app);
        LoginActivity login = launch(new Intent(app, LoginActivity.class), LoginActivity.class);
        click(login, R.id.login_register);
        // Launches the activity from the intent that the register click produced.
        RegisterActivity reg = launch(next(login), RegisterActivity.class);
        click(reg, R.id.user_register_clauses);
        // The clauses link must start the user protocol screen, checked by the class name of the
        // started intent.
        assertEquals(UserProtocolActivity.class.getName(), next(reg).getComponent().getClassName());
        String phone = "166" + TestHelper.newPhone().substring(3);   // a 166 number and a one-letter, subdomain email are valid
        type(reg, R.id.user_register_input_phone, phone);
        Button code = reg.findViewById(R.id.user_register_get_verify_code);
        code.performClick();
        // The button's label switches to the 60 s countdown text and the button is disabled, which
        // shows the code request was accepted.
        waitFor(() -> code.getText().toString().equals("获取(60s)"));
        assertFalse(code.isEnabled());

        type(reg, R.id.user_register_input_verify_code, TestHelper.smsCode(phone));
        type(reg, R.id.user_register_input_password, "pw1234");
        // The differing confirmation makes the first submit fail with the mismatch toast and
        // leaves the user logged out.
        type(reg, R.id.user_register_input_password_confirm, "pw9999");
        type(reg, R.id.user_register_input_email, "a@m" + phone + ".test.cn");
        click(reg, R.id.user_register_submit);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(DataManager.getInstance().isLoggedIn());

        // With a matching confirmation the second submit succeeds, logging in and starting
        // MainActivity.
        type(reg, R.id.user_register_input_password_confirm, "pw1234");
        click(reg, R.id.user_register_submit);
        Intent home = started(reg);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(phone, DataManager.getInstance().getMemberEntity().getUserName());
        // A server login with the same credentials confirms the account really exists with this
        // password.
        assertTrue(post("/mobile/MobileAppLogin/AppLogin", "username", phone, "password", "pw1234").contains("登录成功"));
        // Reads what the app stored locally under user_pref/password after registering.
        String kept = app.getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("password", "");
        assertTrue(kept.contains(":") && !kept.contains("pw1234"));   // only a salted hash is kept
    }

    @Test
    public void logoutFromSettingsAndUserCentreThenLogInAgain() throws Exception {
        User user = TestHelper.login(app);
        UserSettingActivity settings = settings(user);
        // Logs out from settings through the confirm button of the dialog that opens.
        click(settings, R.id.profile_logout);
        click(ShadowDialog.getLatestDialog(), R.id.confirm);
        assertEquals(MainActivity.class.getName(), started(settings).getComponent().getClassName());
        assertFalse(DataManager.getInstance().isLoggedIn());
        // The old key is refused by the server afterwards, so logout ends the server session as
        // well as local state.
        assertTrue(post("/mobile/MobileUser/MobileUserInfo", "key", user.getKey()).contains("请登录"));

        // A fresh login gives a new key for the second logout path, through the user centre.
        user = TestHelper.login(app);
        Intent intent = new Intent(app, UserInfoActivity.class)
                .putExtra(UserInfoActivity.ARG_UID, user.getUserID()).putExtra(UserInfoActivity.ARG_TYPE, UserInfoActivity.TYPE_SELF_INFO);
        UserInfoActivity centre = launch(intent, UserInfoActivity.class);
        String name = user.getUserName();
        // Waits for the user centre to show the name, which is used below to log in by name.
        waitFor(() -> name.equals(((TextView) centre.findViewById(R.id.user_detail_name)).getText().toString()));
        click(centre, R.id.profile_logout);
        click(ShadowDialog.getLatestDialog(), R.id.confirm);
        // Here logout finishes the user centre rather than starting MainActivity as settings does.
        assertTrue(centre.isFinishing());
        assertFalse(DataManager.getInstance().isLoggedIn());

        LoginActivity login = launch(new Intent(app, LoginActivity.class), LoginActivity.class);
        type(login, R.id.login_input_username, name);
        type(login, R.id.login_input_password, "wrong");
        click(login, R.id.login_submit);
        // A wrong password must show the error toast and leave the user logged out.
        waitForToast("用户名或密码错误");
        assertFalse(DataManager.getInstance().isLoggedIn());
        type(login, R.id.login_input_password, "pw1234");
        click(login, R.id.login_submit);
        // A successful login finishes LoginActivity with RESULT_OK and logs in the same user.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(name, DataManager.getInstance().getMemberEntity().getUserName());
    }

    @Test
    public void drawerHeaderShowsNameAndOpensUserCentreWithCounts() throws Exception {
        User user = TestHelper.login(app);
        // Adds one goods favourite on the server, so the user centre must show 1 for goods and 0
        // for shops.
        post("/mobile/MobileMapCollect/AddGoodsCollect", "key", user.getKey(), "goods_id", "1");
        // Sets the user_protocol_privacy_agreement flag in the misc preferences with commit before
        // the shop screen launches, so it starts with the agreement already recorded.
        app.getSharedPreferences("misc", Context.MODE_PRIVATE).edit().putBoolean("user_protocol_privacy_agreement", true).commit();
        MapShopActivity shop = launch(new Intent(app, MapShopActivity.class), MapShopActivity.class);
        // The drawer's first header view holds the name TextView.
        TextView name = ((NavigationView) shop.findViewById(R.id.nav)).getHeaderView(0).findViewById(R.id.name);
        assertEquals(user.getUserName(), name.getText().toString());

        // Tapping the header name must open the user centre with the counts.
        name.performClick();
        UserInfoActivity centre = launch(next(shop), UserInfoActivity.class);
        TextView favGoods = centre.findViewById(R.id.user_goods_fav);
        waitFor(() -> "1".equals(favGoods.getText().toString()));
        assertEquals("0", ((TextView) centre.findViewById(R.id.user_shop_fav)).getText().toString());
        assertEquals(user.getUserName(), ((TextView) centre.findViewById(R.id.user_detail_name)).getText().toString());
    }

    @Test
    public void profileFieldsAreSavedAndShownAgain() throws Exception {
        UserSettingActivity settings = settings(TestHelper.login(app));
        click(settings, R.id.setting_myprofile);
        Intent intent = next(settings);
        UserProfileActivity profile = launch(intent, UserProfileActivity.class);
        // A fresh profile shows the default sex text 保密 before any edit. Waiting for it also means
        // the profile data has loaded.
        waitFor(() -> "保密".equals(pref(profile, R.id.profile_sex)));

        // Each text field is edited through the latest dialog's content field and confirm button,
        // and the row must then show the saved value.
        click(profile, R.id.profile_truename);
        type(ShadowDialog.getLatestDialog(), R.id.content, "张三");
        click(ShadowDialog.getLatestDialog(), R.id.confirm);
        waitFor(() -> "张三".equals(pref(profile, R.id.profile_truename)));
        click(profile, R.id.profile_work_unit);
        type(ShadowDialog.getLatestDialog(), R.id.content, "测绘一院");
        click(ShadowDialog.getLatestDialog(), R.id.confirm);
        waitFor(() -> "测绘一院".equals(pref(profile, R.id.profile_work_unit)));
        click(profile, R.id.profile_sex);
        RadioGroup group = ShadowDialog.getLatestDialog().findViewById(R.id.radio_group_container);
        // Picks the second radio button, after which the row must read 女.
        group.getChildAt(1).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.confirm);
        waitFor(() -> "女".equals(pref(profile, R.id.profile_sex)));

        // Relaunching from the same intent shows the three values again, proving they persist
        // beyond the first screen instance.
        UserProfileActivity again = launch(intent, UserProfileActivity.class);
        waitFor(() -> "女".equals(pref(again, R.id.profile_sex)));
        assertEquals("张三", pref(again, R.id.profile_truename));
        assertEquals("测绘一院", pref(again, R.id.profile_work_unit));

        // An edit dialog whose confirm opens the next one: closing the first leaves the next open.
        AlertDialog[] following = new AlertDialog[1];
        UiUtil.DialogEdit(again, "编辑真实姓名", v -> following[0] = UiUtil.DialogEdit(again, "编辑所属单位", w -> { }));
        click(ShadowDialog.getLatestDialog(), R.id.confirm);
        // A condition that is always true, used only for the waiting step before checking the
        // second dialog.
        waitFor(() -> true);
        assertTrue(following[0].isShowing());
    }

    @Test
    public void changePasswordThenLogInWithItAndChangeEmail() throws Exception {
        User user = TestHelper.login(app);
        UserSettingActivity settings = settings(user);
        click(settings, R.id.setting_password);
        // The password dialog is the latest dialog after tapping the setting row.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button getCode = dialog.findViewById(R.id.user_get_verify_code);
        getCode.performClick();
        // Waiting for the disabled button confirms the code request went out before the fields are
        // typed.
        waitFor(() -> !getCode.isEnabled());
        // A wrong code first, expected to be refused with the code-error toast while the dialog
        // stays usable.
        type(dialog, R.id.verify, "999999");
        type(dialog, R.id.password, "new999");
        type(dialog, R.id.password_confirm, "new999");
        click(dialog, R.id.confirm);
        waitForToast("验证码错误");
        // The real code for the user's mobile number, after which the change succeeds and the
        // dialog closes.
        type(dialog, R.id.verify, TestHelper.smsCode(user.getMobile()));
        click(dialog, R.id.confirm);
        waitForToast("密码修改成功");
        assertFalse(dialog.isShowing());
        // Logging in with the new password proves the change reached the server.
        TestHelper.loginAs(app, user.getUserName(), "new999");

        click(settings, R.id.setting_email);
        Dialog email = ShadowDialog.getLatestDialog();
        type(email, R.id.verify, TestHelper.smsCode(user.getMobile()));
        type(email, R.id.change_email, "new@test.cn");
        click(email, R.id.confirm);
        waitForToast("邮箱修改成功");
        // Checks the server's user info text for the new email as a JSON field.
        assertTrue(post("/mobile/MobileUser/MobileUserInfo", "key", user.getKey()).contains("\"member_email\":\"new@test.cn\""));
    }

    @Test
    public void avatarPickedCroppedAndUploaded() throws Exception {
        User user = TestHelper.login(app);
        UserSettingActivity settings = settings(user);
        click(settings, R.id.avatar_layout);
        // The picture-source sheet appears later, so the test waits until a showing dialog exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        View gallery = null;
        // The gallery button is found among the sheet's touchable views by its exact label. If
        // none matches, gallery stays null and the next line throws.
        for (View v : sheet.getTouchables()) if (v instanceof Button && ((Button) v).getText().toString().equals("从相册中选择")) gallery = v;
        gallery.performClick();
        waitFor(() -> true);

        // Picking from the gallery must start an ACTION_GET_CONTENT request for a result.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 96x64 image that is not square, so the later square check shows that the avatar came
        // from the crop output rather than from the picked file.
        File picked = image(new File(app.getFilesDir(), "picked.png"), 96, 64);
        // Returning the picked file's URI makes the screen start a crop request, whose output
        // location is read from EXTRA_OUTPUT.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A crop output that is no image (which decodes to null, as on a device) is refused with a message.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Files.write(new File(out.getPath()).toPath(), "not an image".getBytes("UTF-8"));
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        waitForToast("图片读取失败");
        // Replaces the invalid bytes with a valid 64x64 PNG and delivers the same crop result
        // again, which now uploads.
        image(new File(out.getPath()), 64, 64);
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        waitForToast("头像上传成功");

        String info = post("/mobile/MobileUser/MobileUserInfo", "key", user.getKey());
        // Extracts the avatar value from the JSON text with a regex. If the key is missing,
        // replaceAll returns the whole text unchanged, the endsWith check fails, and that text is
        // printed as the message.
        String url = info.replaceAll(".*\"avatar\":\"([^\"]*)\".*", "$1");
        assertTrue(url, url.endsWith("?v=1"));
        ImageView avatar = settings.findViewById(R.id.setting_avatar);
        // Waits until the displayed avatar is a square bitmap, that is, the 64x64 crop rather than
        // the 96x64 pick.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth()
                == ((BitmapDrawable) avatar.getDrawable()).getBitmap().getHeight());
        // The left navigation button closes settings and sets its result intent.
        click(settings, R.id.widgets_nav_left);
        // The result must carry the new URL under the key AVatar and a true avatar flag; these key
        // spellings must match what the settings screen puts in.
        assertEquals(url, shadowOf(settings).getResultIntent().getStringExtra("AVatar"));
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("avatar", false));
    }

    /**
     * Writes a blank ARGB_8888 bitmap of the given size as a PNG, creating parent folders first,
     * and returns the same file.
     */
    private static File image(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void cacheSizeShownAndCleared() throws Exception {
        // 5000 bytes in the cache directory, so the size shown before clearing is not zero.
        File junk = new File(app.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[5000]);
        }
        UserSettingActivity settings = settings(TestHelper.login(app));
        // The shown size text doubles as the failure message, so a wrong value is printed when the
        // assertion fails.
        assertTrue(pref(settings, R.id.setting_clearcache), !pref(settings, R.id.setting_clearcache).startsWith("0"));
        click(settings, R.id.setting_clearcache);
        // The clear action sits in a popup window, not a dialog, so it is reached through the
        // application's latest popup.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.clear_cache).performClick();
        assertFalse(junk.exists());
        // After clearing, the junk file is gone and the size reads exactly 0 B.
        assertEquals("0 B", pref(settings, R.id.setting_clearcache));
    }

    @Test
    public void cancelAccountNeedsProtocolThenConfirms() throws Exception {
        UserSettingActivity settings = settings(TestHelper.login(app));
        click(settings, R.id.setting_cancel_account);
        CancelAccountActivity cancel = launch(next(settings), CancelAccountActivity.class);
        // Without the protocol box ticked, the cancel button only shows the protocol toast and
        // opens no dialog.
        click(cancel, R.id.cancel_account);
        assertEquals(app.getString(R.string.msg_cancel_account_protocol), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Ticking the box lets the next click open the confirmation dialog.
        click(cancel, R.id.protocol_box);
        click(cancel, R.id.cancel_account);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // texts collects the dialog's visible strings, which must include the start-cancelling
        // message.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.msg_start_cancelling_account)));
        dialog.findViewById(R.id.positive).performClick();
        // Confirming finishes the screen with RESULT_OK.
        assertTrue(cancel.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
    }
}
