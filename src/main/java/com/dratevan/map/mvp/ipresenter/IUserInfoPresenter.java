/*
 * Declares the presenter calls for a user profile: loading the user, their posts or gallery by
 * page, paging the current list, following or unfollowing, and choosing the list type.
 */
package com.dratevan.map.mvp.ipresenter;

import com.dratevan.map.network.beans.UserInfo;

public interface IUserInfoPresenter {

    int TYPE_ANSWER = 0;//我的回答
    int TYPE_QUESTION = 1;//我的提问
    int TYPE_GALLERY = 2;//游记

    void loadUserInfo(String userID);
    void loadUserPost(String uid, int page);
    /**
     * page is the page of userId's gallery to load.
     */
    void loadGallery(String userId, int page);
    void loadFirstPage();
    void loadNextPage();

    void followUser(String follow_user_id, UserInfo userInfo);

    void cancleFollowUser(String follow_user_id, UserInfo userInfo);

    void setCurrentListType(int listType);

    int getCurrentListType();

}
