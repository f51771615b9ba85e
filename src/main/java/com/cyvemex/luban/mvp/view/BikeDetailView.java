package com.cyvemex.luban.mvp.view;

import com.cyvemex.luban.mvp.bean.BikeDetailInfoData;

/**
 * Bike detail screen; getBikeId supplies which bike to load.
 */
public interface BikeDetailView extends StateView, BaseView {

    void showBikeDetail(BikeDetailInfoData detailInfo);

    String getBikeId();

    void returnToMap(String text);

    void openRepairScreen();
}
