/*
 * Drives a user profile screen. Construction requests the profile and the first page of posts, and
 * later calls page through either the post lists or the gallery, depending on currentListType. A
 * successful profile reply is stored in the static user field and handed to the view. The post
 * lists share one page counter and the gallery has its own. loadFirstPage resets the counter for
 * the active type and loadNextPage advances it before each request. The post, gallery, follow and
 * unfollow methods build request parameter maps from the uid and the member's session key.
 */
package com.dratevan.map.mvp.presenter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dratevan.map.DrateVanApplication;
import com.dratevan.map.mvp.ipresenter.IUserInfoPresenter;
import com.dratevan.map.mvp.iview.IUserInfoView;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.UserInfo;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.log.L;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class UserInfoPresenter implements IUserInfoPresenter {
    /**
     * Written as the count parameter: 20 per post page, 30 per gallery page.
     */
    public static final int PAGE_SIZE = 20;
    public static final int GALLERY_SIZE = 30;

    private IUserInfoView iUserInfoView;
    /**
     * Both post list types share questionPage, while the gallery keeps mGalleryPage, so switching
     * type does not reset either counter.
     */
    private int questionPage;
    private int mGalleryPage;

    /**
     * Profile owner id from the constructor. With null, loadUserInfo and loadGallery fall back to
     * the logged-in member's own id, and loadUserPost leaves uid out.
     */
    private String mUid;
    private int mType;
    // 0 and 1 are post lists, 2 is the gallery
    private int currentListType = TYPE_QUESTION;

    /**
     * Built from the application context rather than from the view.
     */
    private RequestQueue mRequestQueue;

    /**
     * Static, so the last successful profile is shared by all instances and outlives this
     * presenter.
     */
    public static UserInfo user;

    /**
     * mType is stored as given. The profile request starts first, then page 1 of the default list
     * type.
     */
    public UserInfoPresenter(IUserInfoView iUserInfoView, String mUid,int mType) {
        this.iUserInfoView = iUserInfoView;
        this.mUid = mUid;
        this.mType = mType;
        mRequestQueue = Volley.newRequestQueue(DrateVanApplication.getInstance().getApplicationContext());
        loadUserInfo(mUid);
        loadUserPost(mUid, 1);
    }



    @Override
    public void loadUserInfo(String uid) {
        // A null uid needs a member entity, because its user id is read without a login check, and
        // session_id then stays null. With a uid, the session key is added only while logged in,
        // and only session_id is passed to the request.
        String session_id = null;

            if(uid == null){
                uid = DataManager.getInstance().getMemberEntity().getUserID();
            }else {
                if (DataManager.getInstance().isLoggedIn()) {
                    session_id = DataManager.getInstance().getMemberEntity().getKey();
                }
            }

        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL)
                .MobileUserInfo(
                        session_id,
                        new Callback<UserInfo>("UserInfo") {
                            @Override
                            public void success(UserInfo data, Response response) {
                                // Only a successful reply replaces user and reaches the view; a
                                // failed one is logged if it carries a message and otherwise
                                // dropped.
                                if (data.isSuccess()) {
                                    user = data;
                                    iUserInfoView.setUser(user);
                                } else if (data.getMessage() != null) {
                                    L.i("UserInfo","response: "+data.getMessage());
                                }
                            }
                        });
    }

    @Override
    public void loadUserPost(String uid, int page) {
        // The map holds uid only when given, session_id only when logged in, page and count
        // always, and tab set to forum for TYPE_QUESTION or forum_in for any other type.
        final Map<String, String> params = new HashMap<>();
        if (uid != null) {
            params.put("uid", uid);
        }
        if (DataManager.getInstance().isLoggedIn()) {
            params.put("session_id", DataManager.getInstance().getMemberEntity().getKey());
        }
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(PAGE_SIZE));
        if (currentListType == TYPE_QUESTION) {
            params.put("tab", "forum");
        } else {
            params.put("tab", "forum_in");
        }

        // The view hears completion right after the map is built, without waiting on any reply.
        iUserInfoView.refreshQuestionComplete();

    }

    @Override
    public void loadFirstPage() {
        // Resets only the counter of the active type; a type outside the three cases does nothing.
        switch (currentListType) {
            case TYPE_GALLERY:
                mGalleryPage = 1;
                loadGallery(mUid, mGalleryPage);
                break;
            case TYPE_QUESTION:
            case TYPE_ANSWER:
                questionPage = 1;
                loadUserPost(mUid, questionPage);
                break;
            default:

        }
    }

    @Override
    public void loadNextPage() {
        switch (currentListType) {
            case TYPE_GALLERY:
                // The pre-increment moves the counter before the call. After loadFirstPage the
                // counter is 1, so this asks for page 2, and it stays advanced whatever the load
                // returns.
                loadGallery(mUid, ++mGalleryPage);
                break;
            case TYPE_QUESTION:
            case TYPE_ANSWER:
                loadUserPost(mUid, ++questionPage);
                break;
            default:

        }
    }

    @Override
    public void followUser(String uid, UserInfo userInfo) {

        // Uses the presenter's mUid rather than the uid argument, and reads the session key
        // without checking login state.
        final Map<String, String> params = new HashMap<>();
        params.put("uid", mUid);
        params.put("session_id", DataManager.getInstance().getMemberEntity().getKey());

    }

    @Override
    public void loadGallery(String uid, int page) {
        final Map<String, String> params = new HashMap<>();
        // A null uid is replaced by the member's own id, and session_id is added only for an
        // explicit uid while logged in.
        if (uid == null) {
            uid = DataManager.getInstance().getMemberEntity().getUserID();
        }else {
            if (DataManager.getInstance().isLoggedIn()) {
                params.put("session_id", DataManager.getInstance().getMemberEntity().getKey());
            }

        }
        params.put("uid", uid);
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(GALLERY_SIZE));

    }

    @Override
    public void setCurrentListType(int currentListType) {
        this.currentListType = currentListType;
    }

    @Override
    public void cancleFollowUser(String uid, UserInfo userInfo) {
        // Builds the same parameters as followUser: mUid and the session key.
        final Map<String, String> params = new HashMap<>();
        params.put("uid", mUid);
        params.put("session_id", DataManager.getInstance().getMemberEntity().getKey());
    }

    @Override
    public int getCurrentListType() {
        return currentListType;
    }

}
