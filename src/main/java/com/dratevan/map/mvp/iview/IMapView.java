/*
 * Callbacks through which a presenter hands goods pages, goods categories and load completion to
 * the map screen.
 */
package com.dratevan.map.mvp.iview;

import com.dratevan.map.network.beans.Goods;
import com.dratevan.map.network.beans.GoodsType;

import java.util.List;

public interface IMapView {


    void freshMapList(List<Goods> list,boolean isFresh,int totalCount);

    void freshMapType(List<GoodsType> list);
    void loadMapComplete();
}
