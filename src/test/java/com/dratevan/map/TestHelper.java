package com.dratevan.map;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevan.map.network.beans.User;
import com.dratevan.map.utils.DataManager;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared test helpers: server calls, login, waiting for async results, reading views. */
public final class TestHelper {
    /**
     * Added to the clock, so two calls within the same microsecond still give different numbers.
     */
    private static int sPhone = 0;

    private TestHelper() {}

    /** POSTs form fields to the stub server and returns the body. */
    public static String post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            if (form.length() > 0) form.append('&');
            // Fields come as name, value pairs and only values are URL-encoded; an odd count
            // throws ArrayIndexOutOfBoundsException.
            form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // The server base comes from the jeesite.url system property.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("jeesite.url") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // Answers of 400 and above are read from the error stream, so their body is still
        // returned.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return bytes.toString("UTF-8");
        }
    }

    /** A phone number no other test has used in this run. */
    public static String newPhone() {
        // Eight digits after 139: for nanoTime/1000 = 5000000123 and counter 1, 5000000124 %
        // 100000000 = 124 gives "13900000124".
        return String.format("139%08d", (System.nanoTime() / 1000 + ++sPhone) % 100000000);
    }

    /** The SMS code the server last sent to the phone (its test hook). */
    public static String smsCode(String phone) throws Exception {
        // The server answers with the code at datas.code.
        return new JSONObject(post("/test/code", "mobile", phone)).getJSONObject("datas").getString("code");
    }

    /** Registers a new member on the server and logs the app in as that member. */
    public static User login(Context context) throws Exception {
        String phone = newPhone();
        post("/mobile/MobileAppLogin/CheckMobileIsExist", "mobile", phone);
        post("/mobile/MobileAppLogin/Register", "username", phone, "password", "pw1234",
                "password_confirm", "pw1234", "checkCode", smsCode(phone), "email", phone + "@test.cn",
                "mobile", phone, "client", "android");
        return loginAs(context, phone, "pw1234");
    }

    public static User loginAs(Context context, String username, String password) throws Exception {
        String body = post("/mobile/MobileAppLogin/AppLogin", "username", username, "password", password,
                "client", "android", "mobileLogin", "true");
        User user = new Gson().fromJson(body, User.class);
        // A failed login ends the test with the server's body as the message.
        if (!user.isSuccess()) throw new AssertionError(body);
        DataManager.getInstance().saveLoggedInMember(context, user);
        return user;
    }

    /** Runs the main looper until the condition holds (network answers arrive there), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Callbacks posted to the main looper run only when it is idled here; the condition is
            // then checked on the test thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            // The condition is checked before the deadline, so one that holds on the last pass
            // still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Every visible text below the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Hidden subtrees (INVISIBLE or GONE) are skipped whole; empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
