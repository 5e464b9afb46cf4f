/*
 * Robolectric tests cover address add, edit, default, delete and pick, the About screen and its
 * intro pager, the consent dialog's two links, a help article, and the service agreement in start
 * mode. Each test starts a screen with launch and reads the intent that screen fired with next. It
 * then launches that intent, so screens are visited in the order a user would reach them. waitFor
 * polls until asynchronous loads have shown their result. TestHelper.post queries the server
 * directly, so the tests check stored data as well as the views.
 */
package com.dratevan.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dratevan.map.activity.MainActivity;
import com.dratevan.map.activity.PrivacyActivity;
import com.dratevan.map.activity.UserProtocolActivity;
import com.dratevan.map.activity.menu.AboutActivity;
import com.dratevan.map.activity.menu.HelpCenterActivity;
import com.dratevan.map.activity.menu.ServiceAgreementActivity;
import com.dratevan.map.activity.menu.StartActivity;
import com.dratevan.map.activity.shop.MapShopActivity;
import com.dratevan.map.activity.user.AddressAddActivity;
import com.dratevan.map.activity.user.AddressListActivity;
import com.dratevan.map.network.beans.Address;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.User;
import com.dratevan.map.utils.Config;
import com.dratevan.map.widgets.AddressDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

import static com.dratevan.map.StartupTest.launch;
import static com.dratevan.map.StartupTest.next;
import static com.dratevan.map.TestHelper.texts;
import static com.dratevan.map.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class AddressAboutTest {

    /**
     * The Robolectric application context, used to build intents and to log in.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fills the add/edit screen, picks the area with the dialog (city row index; 2 is 儋州市, which has
     * no districts, picked after 海口市's district), saves; returns the result to the list.
     */
    private void saveAddress(AddressListActivity list, Intent intent, String name, int city, boolean makeDefault) throws Exception {
        // The same intent is later handed back to the list with receiveResult, so it must be the
        // one the list fired.
        AddressAddActivity add = launch(intent, AddressAddActivity.class);
        // When the intent carries an address_id, the form is filled from the existing address
        // after it opens. Waiting for the name field to fill first makes the setText calls below
        // come after that fill.
        if (intent.hasExtra("address_id")) {
            waitFor(() -> ((TextView) add.findViewById(R.id.address_add_true_name)).length() > 0);
        }
        ((TextView) add.findViewById(R.id.address_add_true_name)).setText(name);
        ((TextView) add.findViewById(R.id.address_add_mob_phone)).setText("13612345678");
        ((TextView) add.findViewById(R.id.address_add_address)).setText(name + "路1号");
        ((CompoundButton) add.findViewById(R.id.address_add_default)).setChecked(makeDefault);
        // A negative city skips the area dialog and keeps the area already loaded. The 李四 edit
        // passes -1 so that only the default switch changes.
        if (city >= 0) {
            add.findViewById(R.id.address_add_area).performClick();
            AddressDialog dialog = (AddressDialog) ShadowDialog.getLatestDialog();
            // The dialog's first load is complete when the city spinner holds 3 rows and the
            // district spinner has a selected row. Only then is choosing a city meaningful.
            waitFor(() -> dialog.spinner_shiID.getCount() == 3 && dialog.spinner_quID.getSelectedView() != null);
            dialog.spinner_shiID.setSelection(city);
            // For city 2 the district row must hide. For any other city the district spinner must
            // hold 2 - city rows: city 0 gives 2 districts and city 1 gives 1.
            waitFor(() -> city == 2 ? !dialog.llQu.isShown() : dialog.spinner_quID.getCount() == 2 - city && dialog.spinner_quID.getSelectedView() != null);
            // The condition is already true, so this only lets waitFor run its wait step once more
            // before the confirm click.
            waitFor(() -> true);
            dialog.btu_on.performClick();
        }
        add.findViewById(R.id.address_add_save).performClick();
        waitFor(add::isFinishing);
        // Saving must finish the screen with result code 5. That code is then delivered to the
        // list on the intent that opened the screen.
        assertEquals(5, shadowOf(add).getResultCode());
        shadowOf(list).receiveResult(intent, 5, null);
    }

    /**
     * Only the rows currently laid out are searched. A name that is not on screen fails with an
     * AssertionError rather than returning null.
     */
    private static View row(ListView lv, String name) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView n = lv.getChildAt(i).findViewById(R.id.address_name);
            if (n != null && name.equals(n.getText().toString())) return lv.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole asset as
     * one UTF-8 string.
     */
    private static String asset(Activity a, String path) throws Exception {
        try (InputStream in = a.getAssets().open(path)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void addressesAddEditDefaultDeleteAndPick() throws Exception {
        // The user's key is kept for the direct server query after the delete.
        User user = TestHelper.login(context);
        AddressListActivity list = launch(new Intent(context, AddressListActivity.class), AddressListActivity.class);
        ListView lv = list.findViewById(R.id.list_view);
        // The nav bar's right button opens the add screen. 张三 takes city 0 and 李四 takes city 1.
        list.findViewById(R.id.widgets_nav_right).performClick();
        saveAddress(list, next(list), "张三", 0, false);
        list.findViewById(R.id.widgets_nav_right).performClick();
        saveAddress(list, next(list), "李四", 1, false);
        waitFor(() -> texts(lv).contains("李四"));
        // A row joins province, city and district with tabs, then a space and the street address.
        assertTrue(texts(lv).contains("海南省\t三亚市\t吉阳区 李四路1号"));

        // Edit 张三 (the first one, so the default) into 王五 in 儋州市; then make 李四 the default.
        row(lv, "张三").findViewById(R.id.address_edit).performClick();
        // City 2 has no districts, so the expected row text below ends after the city.
        saveAddress(list, next(list), "王五", 2, false);
        waitFor(() -> texts(lv).contains("海南省\t儋州市 王五路1号"));
        row(lv, "李四").findViewById(R.id.address_edit).performClick();
        Intent edit = next(list);
        // This intent is kept so that its address_id can be compared with the one the pick screen
        // returns.
        saveAddress(list, edit, "李四", -1, true);
        // After 李四 is made the default, the default badge must move off 王五.
        waitFor(() -> texts(lv).contains("王五") && row(lv, "李四").findViewById(R.id.address_default).isShown());
        assertFalse(row(lv, "王五").findViewById(R.id.address_default).isShown());

        row(lv, "王五").findViewById(R.id.address_delete).performClick();
        waitFor(() -> !texts(lv).contains("王五"));
        // Checks on the server that the delete was stored, not only that the row left the list.
        String server = TestHelper.post("/mobile/MobileAddress/findUserAddressList", "key", user.getKey());
        assertFalse(server.contains("王五"));
        assertTrue(server.contains("李四"));

        // Pick mode, as CustomBuyActivity opens it.
        Intent pickIntent = new Intent(context, AddressListActivity.class)
                .putExtra("addressFlag", "1").putExtra("navTitle", "委托人信息");
        // With addressFlag "1", a row click finishes the screen with result code 6 and puts the
        // address in the result extras, as asserted below.
        AddressListActivity pick = launch(pickIntent, AddressListActivity.class);
        ListView plv = pick.findViewById(R.id.list_view);
        waitFor(() -> texts(plv).contains("李四"));
        View r = row(plv, "李四");
        plv.performItemClick(r, plv.getPositionForView(r), 0);
        assertTrue(pick.isFinishing());
        assertEquals(6, shadowOf(pick).getResultCode());
        Intent data = shadowOf(pick).getResultIntent();
        // The picked record is the same one that was edited, matched by address_id. The extra
        // names tureName and addressInFo are the keys the screen uses.
        assertEquals(edit.getStringExtra("address_id"), data.getStringExtra("address_id"));
        assertEquals("李四", data.getStringExtra("tureName"));
        assertEquals("13612345678", data.getStringExtra("mobPhone"));
        assertEquals("海南省\t三亚市\t吉阳区", data.getStringExtra("addressInFo"));
        assertEquals("李四路1号", data.getStringExtra("address"));

        // A reply whose datas is missing or a list maps to no address rather than failing.
        assertNull(new Gson().fromJson("{\"code\":200}", BaseResponse.class).dataToObject("address_info", Address.class));
        assertNull(new Gson().fromJson("{\"code\":200,\"datas\":[]}", BaseResponse.class).dataToObject("address_info", Address.class));
    }

    @Test
    public void aboutShowsVersionAndOpensIntro() throws Exception {
        AboutActivity about = launch(new Intent(context, AboutActivity.class), AboutActivity.class);
        // The version text is built from BuildConfig.VERSION_NAME, so it follows the build's
        // version.
        assertTrue(texts(about.getWindow().getDecorView()).contains("版本 " + BuildConfig.VERSION_NAME));
        about.findViewById(R.id.about_introduce).performClick();
        StartActivity intro = launch(next(about), StartActivity.class);
        ViewPager pager = intro.findViewById(R.id.main_viewpager);
        // The enter button is looked up on the last pager page, so the pager is moved there first.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        waitFor(() -> true);
        StartupTest.enterButton(pager).performClick();
        assertTrue(intro.isFinishing());
        // Entering only closes the intro: no further activity is started.
        assertEquals(null, next(intro));
    }

    @Test
    public void consentDialogLinksOpenProtocolAndPrivacy() throws Exception {
        MapShopActivity shop = launch(new Intent(context, MapShopActivity.class), MapShopActivity.class);
        // Launching the shop shows the consent dialog at once, so it is the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans, in the order user protocol then privacy, matching pages and
        // files by index.
        assertEquals(2, links.length);
        Class<?>[] pages = {UserProtocolActivity.class, PrivacyActivity.class};
        String[] files = {BuildConfig.USER_PROTOCAL_FILE_PATH, BuildConfig.PRIVACY_FILE_PATH};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(message);
            Activity page = launch(next(shop), pages[i].asSubclass(Activity.class));
            WebView viewer = page.findViewById(R.id.viewer);
            assertEquals("file:///android_asset/" + files[i], shadowOf(viewer).getLastLoadedUrl());
            assertTrue(asset(page, files[i]).contains("<title>" + ((TextView) page.findViewById(R.id.title)).getText() + "</title>"));
        }
    }

    @Test
    public void helpArticleShown() throws Exception {
        HelpCenterActivity help = launch(new Intent(context, HelpCenterActivity.class).putExtra("article_id", "44"),
                HelpCenterActivity.class);
        String url = shadowOf((WebView) help.findViewById(R.id.help_center_web)).getLastLoadedUrl();
        // The article id from the extra is appended to the findArticle URL as a query parameter.
        assertEquals(Config.JEESITE_API_URL + "/mobile/MobileArticle/findArticle?article_id=44", url);
        // Removing the jeesite.url system property from the front leaves the path that
        // TestHelper.post expects.
        assertTrue(TestHelper.post(url.substring(System.getProperty("jeesite.url").length())).contains("帮助中心"));
    }

    /** Quit (System.exit(0)) is not tested: it would end the test JVM. */
    @Test
    public void serviceAgreementStartModeContinuesHome() throws Exception {
        // The start extra makes the screen show the quitApp button and the Continue button.
        ServiceAgreementActivity agreement = launch(new Intent(context, ServiceAgreementActivity.class)
                .putExtra("start", true), ServiceAgreementActivity.class);
        String url = shadowOf((WebView) agreement.findViewById(R.id.service_agreement_web)).getLastLoadedUrl();
        assertTrue(TestHelper.post(url.substring(System.getProperty("jeesite.url").length())).contains("服务协议"));
        assertTrue(agreement.findViewById(R.id.quitApp).isShown());
        agreement.findViewById(R.id.Continue).performClick();
        assertTrue(agreement.isFinishing());
        // Continue finishes the agreement and starts MainActivity.
        assertEquals(MainActivity.class.getName(), next(agreement).getComponent().getClassName());
    }
}
