/*
 * Callbacks for a user profile screen, covering profile data, list setup, follow state, refresh
 * completion and login navigation.
 */
package com.dratevan.map.mvp.iview;

import com.dratevan.map.network.beans.UserInfo;

public interface IUserInfoView {
    void setUser(UserInfo userInfo);
    void initHeadView();
    void initListView();
    void initGalleryGrid();
    void refreshQuestionComplete();
    void freshRelationShip(int relationShip);
    void goToLoginActivity();

}
