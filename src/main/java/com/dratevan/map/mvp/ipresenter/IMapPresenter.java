/*
 * Declares the presenter calls for a list screen: setters for the category, store, keyword and
 * sort filters, and loads of types and list pages.
 */
package com.dratevan.map.mvp.ipresenter;

public interface IMapPresenter {

    void setCurrentClassifyId(int classify_id);

    void setCurrentClassifyAId(int classifya_id);

    void setStore_id(int store_id);

    void setKeyword(String keyword);

    void setCurrentSort(String sort);

    /**
     * 拉取分类
     */
    void loadMapType();

    void loadMapList(int pageIndex);

    void loadNextPageMapList();

    void loadFirstPageMapList();


}
