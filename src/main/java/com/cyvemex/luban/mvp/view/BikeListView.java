package com.cyvemex.luban.mvp.view;

import com.cyvemex.luban.mvp.bean.BikeData;

import java.util.ArrayList;

/**
 * Bike list screen with a selection mode entered and left through callbacks.
 */
public interface BikeListView extends BaseView {

    void showBikes(ArrayList<BikeData> list);

    void showBikeIds(Integer[] ids);

    void showBikeCount(int count);

    void showBikeLoading();

    void clearBikes();

    boolean isSelectionMode();

    void onSelectionStart();

    void onSelectionEnd();

}
