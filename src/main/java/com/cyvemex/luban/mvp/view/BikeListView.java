package com.cyvemex.luban.mvp.view;

import com.cyvemex.luban.mvp.bean.BikeData;

import java.util.ArrayList;

/**
 * Map screen of nearby bikes: markers, type picker, refresh spin, GPS tip, login and logout.
 */
public interface BikeListView extends BaseView {

    void showBikes(ArrayList<BikeData> list);

    void showTypePicker(Integer[] checkedPositions);

    void openLoginForResult(int requestCode);

    void showGpsTip();

    void showRefreshing();

    boolean isInForeground();

    void stopLocationService();

    void logout();

}
