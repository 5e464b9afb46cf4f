/*
 * Lazily created singleton holding session state. The logged-in User is mirrored field by field
 * into the private "member" preferences file, so loadLoggedInMember can rebuild it on the next
 * launch. The other values are plain in-memory fields shared between screens. initialize must run
 * before loadLoggedInMember, because it stores the Application whose preferences that method
 * reads. Login state is simply whether memberEntity is non-null, and saveLoggedInMember and
 * clearLoggedInMember change the file and the field together.
 */
package com.dratevan.map.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.dratevan.map.activity.menu.LoginActivity;
import com.dratevan.map.network.beans.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Holds the logged-in member (kept in preferences across launches), the register screen's
 * code countdown and the bitmap handed to the share screen.
 */
public class DataManager {
    private static final String PREF_MEMBER = "member";
    private static DataManager instance;

    private Application application;
    private User memberEntity;
    private int countDownTime;
    private long exitTime;
    private Bitmap bitmap;

    /**
     * synchronized, so two threads making the first call at the same moment cannot create two
     * instances.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void initialize(Application application) {
        this.application = application;
        // Gives the shared ImageLoader its default configuration, built from the application
        // context.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
        // Restores a member saved by an earlier launch, so isLoggedIn can answer true right after
        // startup.
        loadLoggedInMember();
    }

    public boolean isLoggedIn() {
        return memberEntity != null;
    }

    /**
     * When nobody is logged in, opens the login screen and answers false.
     */
    public boolean isLoggedIn(Context context) {
        if (isLoggedIn()) {
            return true;
        }
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because Android refuses to start an
        // activity from outside a task without it.
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    public User getMemberEntity() {
        return memberEntity;
    }

    public void saveLoggedInMember(Context context, User user) {
        // user must be non-null. apply writes in the background, but memberEntity is assigned
        // right after, so isLoggedIn turns true at once. A null field value passed to putString
        // removes that key.
        context.getSharedPreferences(PREF_MEMBER, Context.MODE_PRIVATE).edit()
                .putString("key", user.getKey())
                .putString("userid", user.getUserID())
                .putString("username", user.getUserName())
                .putString("avatar", user.getAvatar())
                .putString("mobile", user.getMobile())
                .putString("level", user.getLevel())
                .putString("points", user.getPoints())
                .apply();
        memberEntity = user;
    }

    public void loadLoggedInMember() {
        SharedPreferences prefs = application.getSharedPreferences(PREF_MEMBER, Context.MODE_PRIVATE);
        // Only "key" decides whether a member was saved. If getKey returned null at save time, the
        // key is absent and the next launch starts logged out.
        if (prefs.getString("key", null) == null) {
            memberEntity = null;
            return;
        }
        User user = new User();
        user.setKey(prefs.getString("key", null));
        user.setUserID(prefs.getString("userid", null));
        user.setUserName(prefs.getString("username", null));
        user.setAvatar(prefs.getString("avatar", null));
        user.setMobile(prefs.getString("mobile", null));
        user.setLevel(prefs.getString("level", null));
        user.setPoints(prefs.getString("points", null));
        memberEntity = user;
    }

    public void clearLoggedInMember(Context context) {
        // clear removes every entry in the member file, not only the seven keys written by
        // saveLoggedInMember.
        context.getSharedPreferences(PREF_MEMBER, Context.MODE_PRIVATE).edit().clear().apply();
        memberEntity = null;
    }

    /** Forgets the account values the login and register screens keep. */
    public static void clearUserData() {
        // Empties only PrefUtil's "user_pref" file; the "member" file and memberEntity are left as
        // they are, so this does not log the user out.
        PrefUtil.clear();
    }

    /**
     * This and the next two values live only in memory and are lost when the process ends.
     */
    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public long getExitTime() {
        return exitTime;
    }

    public void setExitTime(long exitTime) {
        this.exitTime = exitTime;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
